/*
 * Static text screen whose toolbar title and body are both chosen by a single boolean extra.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

/**
 * Terms of service ("is_terms_of_services" true) or privacy policy (false), opened from PrivacyDialog.
 */
public class ServiceTermsActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_terms);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));
        // If the extra is missing, the default false applies and the privacy policy is shown.
        boolean isTerms = getIntent().getBooleanExtra("is_terms_of_services", false);
        CustomToolbar customToolbar = findViewById(R.id.custom_toolbar);
        customToolbar.setTitle(isTerms ? R.string.terms_of_services : R.string.privacy_policy);
        customToolbar.setLeftIcon(R.drawable.back);
        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onSearch(String text) {
            }

            @Override
            public void onRightIconClick() {
            }
        });
        TextView contentView = findViewById(R.id.tv_terms_content);
        // The body uses the same boolean as the title, so the title and text always belong
        // together.
        contentView.setText(isTerms ? R.string.terms_of_services_content : R.string.privacy_policy_content);
    }
}
