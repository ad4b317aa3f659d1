package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Multi-call log contract: shows date, duration and the member list.
 */
public interface MultiCallMemberView extends MvpView{
    void showDate(String date);
    void showCallDuration(String duration);
    void setMembers(List<MultiCallMember> datas);
}
