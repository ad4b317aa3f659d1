package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Multi-call member list contract: sets title, subtitle and the member list.
 */
public interface MultiCallMemberView extends MvpView{
    void setTitle(String group);
    void setSubtitle(String name);
    void setMembers(List<MultiCallMember> datas);
}
