package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Import contract: one callback per outcome, plus a result tip and a status line.
 */
public interface ImportView extends MvpView {
    void onImportStart();
    void onImportSuccess();
    void onImportFailed();
    void onImportCancelled();
    void showImportResult(int type, String tip);
    void setStatus(String status);
}
