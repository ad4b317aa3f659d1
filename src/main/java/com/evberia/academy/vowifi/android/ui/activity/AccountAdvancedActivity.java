/*
 * Hosts one advanced settings page for a single account. The integer extra account_advanced_key
 * picks the toolbar title, and with the advanced_account string it also picks the content of the
 * JRAccountAdvancedPreference fragment placed in fl_content. The toolbar's left icon goes back,
 * and its search and right icon callbacks do nothing.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.os.Bundle;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.preference.JRAccountAdvancedPreference;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

public class AccountAdvancedActivity extends SimpleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ToolbarUtils.setupToolbar(this,findViewById(R.id.toolbar));
        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        // A missing extra reads as 0, the SIP page. Values outside 0 to 3 match no case and leave
        // the toolbar title unset, but they are still passed to the fragment.
        int key = getIntent().getIntExtra(
                "account_advanced_key", 0);
        switch (key) {
            case 0:
                toolbar.setTitle(R.string.advanced_sip);
                break;
            case 1:
                toolbar.setTitle(R.string.advanced_audio);
                break;
            case 2:
                toolbar.setTitle(R.string.advanced_video);
                break;
            case 3:
                toolbar.setTitle(R.string.advanced_transport);
                break;
        }
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                AccountAdvancedActivity.this.onBackPressed();
            }

            @Override
            public void onSearch(String key) {

            }

            @Override
            public void onRightIconClick() {

            }
        });
        String jrAccount = getIntent().getStringExtra("advanced_account");
        JRAccountAdvancedPreference fragment = JRAccountAdvancedPreference.newInstance(key,jrAccount);
        // replace swaps out any fragment already in fl_content, so only this page's fragment is
        // shown there.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment).commit();
    }
}
