/*
 * A callback that reports either a typed result to onSuccess or a message to onFailure.
 */
package com.evberia.academy.vowifi.android.model;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(String message);
}
