/*
 * Receives each outgoing action from DefaultDoodleActionCodec.send, without encoding.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud;

public interface DoodleActionConsumer {
    void accept(DoodleAction action);
}
