package com.evberia.academy.vowifi.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

public class AboutActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ToolbarUtils.setupToolbar(this,findViewById(R.id.toolbar));
        String version = ColorUtils.getVersionName();

        // The version code is shown without its first four digits
        String clientVersion = ColorUtils.getVersionCode() + "";
        // The version code needs at least four digits, or substring throws. For example, version
        // name 2.1 and code 12345678 give 5678 here and the label 2.1(5678).
        String showClientVersion = clientVersion.substring(4,clientVersion.length());
        StringBuilder builder = new StringBuilder();
        builder.append(version);
        builder.append("(");
        builder.append(showClientVersion);
        builder.append(")");
        TextView tvVersion = findViewById(R.id.textView_version);

        TextView tvCopyright = findViewById(R.id.textView_copyright);
        tvCopyright.setText("");
        tvVersion.setText(builder.toString());
    }

    public void onClickAbout(View view) {
        onBackPressed();
    }

}
