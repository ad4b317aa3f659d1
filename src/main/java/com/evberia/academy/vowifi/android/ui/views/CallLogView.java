/*
 * Callbacks the call log presenter uses to fill the list, end refreshing and drop a row.
 */
package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.bean.CallLog;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

public interface CallLogView extends MvpView {
    void showCallLogs(List<CallLog> data);

    void hideRefresh();

    void onDeleteError(int pos);
}
