/*
 * Ringtone picker screen that sets up a back-only toolbar and fills a ListView with a
 * RingtoneAdapter, which handles the row taps itself. Apart from that, the activity only stops the
 * adapter's playback when the screen pauses.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.adapter.RingtoneAdapter;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

/**
 * Ringtone choice. Tapping a row previews the tone and saves it through the adapter
 * (SettingsPrefs.setRingtone); leaving the screen stops the preview.
 */
public class RingActivity extends SimpleActivity {

    private RingtoneAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));
        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(R.string.title_ring);
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onSearch(String key) {
            }

            @Override
            public void onRightIconClick() {
            }
        });
        adapter = new RingtoneAdapter(this);
        ListView ringList = findViewById(R.id.lv_ring);
        ringList.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        // onPause also runs when another screen or app covers this one, so the preview stops then
        // as well, not only on exit.
        adapter.stopPlayback();
        super.onPause();
    }
}
