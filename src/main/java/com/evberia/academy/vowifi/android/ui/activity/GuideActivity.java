/*
 * Three-page intro pager with a row of dot indicators. Swiping or tapping a dot moves the pager,
 * and updateDots makes the dots follow, tracking the shown page in currentPage. The button on the
 * last page opens a login screen. When the activity pauses, the first-open flag is saved as false
 * and the activity finishes.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.adapter.ViewPagerAdapter;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.zenrimex.rcs.JRAccount;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends SimpleActivity implements View.OnClickListener {

    private static final int pageLayouts[] = {R.layout.view_guide1, R.layout.view_guide2, R.layout.view_guide3};
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private ImageView enterButton;
    private ImageView[] dotViews;
    private List<View> pageViews;
    private int currentPage;

    private void setPage(int page) {
        if (page >= 0 && page < pageLayouts.length) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Out-of-range pages and the page already marked are ignored, so when onClick and
     * onPageSelected both report the same page the second call does nothing. Example: from page 0,
     * a tap on dot 2 enables dot 2, disables dot 0 and sets currentPage to 2.
     */
    private void updateDots(int page) {
        if (page < 0 || page >= pageLayouts.length) {
            return;
        }

        if (currentPage == page) {
            return;
        }

        dotViews[page].setEnabled(true);
        dotViews[currentPage].setEnabled(false);
        currentPage = page;
    }

    private void navigateToLogin() {
        Intent intent;

        // Every branch opens NewLoginActivity, except a release build with saved accounts, which
        // opens the local SIP login (LoginActivity) in "login_mode".
        if (JRAccount.getInstance().getAccountList().isEmpty()) {
            intent = new Intent(this, NewLoginActivity.class);
        } else {

            if (!AppConstants.IS_RELEASE) {
                intent = new Intent(this, NewLoginActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("login_mode", "login_mode");
            }
        }

        // This activity is not finished here: starting the login screen pauses it, and onPause
        // then finishes it.
        startActivity(intent);
    }

    /**
     * The first three children of ll_dots must be ImageViews. Each one gets its page index as a
     * tag for onClick, all start disabled, and then only the first is enabled.
     */
    private void initDots() {
        LinearLayout dotLayout = findViewById(R.id.ll_dots);
        dotViews = new ImageView[pageLayouts.length];
        for (int i = 0; i < pageLayouts.length; i++) {
            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setEnabled(false);
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);
        }
        currentPage = 0;
        dotViews[currentPage].setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The enter button's tag is the String enter, while a dot's tag is an Integer that never
        // equals it, so dot taps fall through to the cast.
        if (v.getTag().equals("enter")) {
            navigateToLogin();
            return;
        }

        int page = (Integer) v.getTag();
        setPage(page);
        updateDots(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.viewpager);
        pageViews = new ArrayList<>();

        for (int i = 0; i < pageLayouts.length; i++) {
            // Only the last page layout is searched for btn_enter.
            View view = LayoutInflater.from(this).inflate(pageLayouts[i], null);
            if (i == pageLayouts.length - 1) {
                enterButton = view.findViewById(R.id.btn_enter);
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }
            pageViews.add(view);
        }
        // Adapter
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        initDots();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when the app goes to the background, so any pause ends the guide and
        // saves the flag.
        SpUtils.put(this, "is_first_open", false);
        finish();
    }
}
