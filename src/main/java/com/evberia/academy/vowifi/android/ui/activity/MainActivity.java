/*
 * Hosts four tab fragments in one container and switches among them from the bottom navigation
 * bar. Each fragment is added to the container when first shown and is afterwards only hidden and
 * shown. initView creates all four, shows the call log tab, and selects the first menu item. A
 * floating keyboard button opens DialActivity and ignores rapid repeat clicks.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.MainPresenter;
import com.evberia.academy.vowifi.android.ui.fragment.CallLogsFragment;
import com.evberia.academy.vowifi.android.ui.fragment.ContactsFragment;
import com.evberia.academy.vowifi.android.ui.fragment.DialpadFragment;
import com.evberia.academy.vowifi.android.ui.fragment.UserCenterFragment;
import com.evberia.academy.vowifi.android.ui.views.StatusView;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseActivity implements StatusView {

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private CallLogsFragment callLogsFragment;
    private ContactsFragment contactsFragment;
    private UserCenterFragment userCenterFragment;
    private DialpadFragment dialpadFragment;

    /**
     * Hides the current fragment and shows the target in one transaction. Fragments are never
     * removed or replaced, so their state survives tab changes. Picking the tab already shown does
     * nothing. currentFragment must be non-null here, which is why initView sets it before the
     * first call.
     */
    public void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            // 切换当前Fragment，未添加过的先添加到容器
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                ft.add(R.id.fragment_container, fragment);
            }
            ft.show(fragment).commit();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public MainPresenter newPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initView() {
        // 获取Fragment管理器
        fragmentManager = getSupportFragmentManager();
        // 底部导航栏
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(navigationListener);
        navView.setItemIconTintList(null);

        // 键盘按钮
        ImageView ivKeyboard = findViewById(R.id.iv_keyboard);
        // Raised above its sibling views so it draws and takes touches on top of them.
        ivKeyboard.bringToFront();
        ivKeyboard.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            startActivity(new Intent(MainActivity.this, DialActivity.class));
        });

        // 初始化UI 默认展示第一个
        callLogsFragment = CallLogsFragment.newInstance();
        contactsFragment = ContactsFragment.newInstance();
        userCenterFragment = UserCenterFragment.newInstance();
        dialpadFragment = DialpadFragment.newInstance();
        // Seeds currentFragment with a different fragment so the first switchFragment call passes
        // its inequality check and has a fragment to hide.
        currentFragment = userCenterFragment;

        // 默认展示通话记录页面
        switchFragment(callLogsFragment);

        // 当前选中的item项
        Menu menu = navView.getMenu();
        MenuItem item = menu.getItem(0);
        // Selecting the first item also fires the listener. If that item is the call log tab,
        // switchFragment finds it already current and does nothing.
        navView.setSelectedItemId(item.getItemId());

    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_calllogs:
                    switchFragment(callLogsFragment);
                    break;
                // 联系人
                case R.id.navigation_contacts:
                    switchFragment(contactsFragment);
                    break;
                // 拨号盘
                case R.id.navigation_dialpad:
                    switchFragment(dialpadFragment);
                    break;
                // 个人中心
                case R.id.navigation_mine:
                    switchFragment(userCenterFragment);
                    break;
                default:
                    // Unknown item ids return false, so the bar does not show them as selected.
                    return false;
            }
            return true;
        }
    };

}
