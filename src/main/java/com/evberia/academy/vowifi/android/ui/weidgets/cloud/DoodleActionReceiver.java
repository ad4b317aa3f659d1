/*
 * Called by DefaultDoodleActionCodec.parse with each action it decodes successfully.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud;

public interface DoodleActionReceiver {
    void receive(DoodleAction doodleAction);
}
