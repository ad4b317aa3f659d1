/*
 * Holds a view reference and a set of subscriptions between attach and detach. The lifecycle hooks
 * default to no-ops, so subclasses override only the ones they need.
 */
package com.evberia.academy.vowifi.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<T extends MvpView> {

    protected T view;
    protected CompositeDisposable disposables;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void initialize();

    public void attachView(T view) {
        this.view = view;
        // A fresh container on each attach, so a presenter reattached after onDestroy can add
        // subscriptions again.
        disposables = new CompositeDisposable();
    }

    public abstract void loadData();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (disposables != null) {
            // clear disposes the current items but leaves the container usable, unlike dispose.
            disposables.clear();
        }
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void detachView() {
        this.view = null;
    }

}
