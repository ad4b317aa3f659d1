package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact edit contract: save outcome callbacks plus display of group members.
 */
public interface ContactEditView extends MvpView {
    void onSaveFailed();

    void onSaveSuccess();

    void showGroupMembers(List<Contact> list);
}
