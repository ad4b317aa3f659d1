package com.evberia.academy.vowifi.android.ui.weidgets.call;

/**
 * Button callbacks of the call panels.
 */
public interface CallActionListener {
    void keyboard();

    void mute();

    void speaker();

    void addMember();

    void videoToAudio();

    void switchFrontRear();

    void switchItem();
}
