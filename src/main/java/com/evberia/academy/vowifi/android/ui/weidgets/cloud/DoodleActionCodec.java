/*
 * Abstract codec with one lazily created process-wide instance: the first getInstance call fixes
 * the consumer, and later calls return the same DefaultDoodleActionCodec and ignore their
 * argument.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud;

public abstract  class DoodleActionCodec {
    private static DoodleActionCodec instance;

    public static DoodleActionCodec getInstance(DoodleActionConsumer consumer) {
        if (instance == null) {
            instance = new DefaultDoodleActionCodec(consumer, DoodleActionManager.getInstance());
        }
        return instance;
    }

    abstract public void setReceiver(DoodleActionReceiver receiver);
    abstract public String encode(DoodleAction doodleAction);
    abstract public DoodleAction parse(String text);
    abstract public void send(DoodleAction doodleAction);
}
