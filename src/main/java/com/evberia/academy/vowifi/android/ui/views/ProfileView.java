package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Profile contract: reads nickname, gender and birthday and opens the matching pickers.
 */
public interface ProfileView extends MvpView{
    String getNickname();
    String getGender();
    String getBirthday();

    void setName(String name);

    void onShowAvatarPicker();
    void onShowDatePicker();
    void onShowGenderPicker();
}
