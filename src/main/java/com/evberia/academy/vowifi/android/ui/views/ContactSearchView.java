package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Search contract: results and a loading flag are pushed separately.
 */
public interface ContactSearchView extends MvpView {
    void showSearchResults(List<Contact> data);

    void setLoading(boolean isLoading);
}
