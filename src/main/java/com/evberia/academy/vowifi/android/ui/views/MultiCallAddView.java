package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Member picker contract: reads the member ids and adds the chosen members.
 */
public interface MultiCallAddView extends MvpView {
    void addMembers(List<MultiCallMember> datas);
    String getMemberIds();
}
