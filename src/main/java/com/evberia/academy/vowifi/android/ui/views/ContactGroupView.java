package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact group contract: reads the group name and shows the group list.
 */
public interface ContactGroupView extends MvpView {
    String getGroupName();
    void showGroups(List<Contact> data);
}
