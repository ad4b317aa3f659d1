/*
 * Abstract messaging API for text, file and geolocation messages, shared through a single
 * instance. getInstance builds a JRMessageImpl on first use and returns that same object
 * afterwards.
 */
package com.zenrimex.rcs;

import java.util.Map;

public abstract class JRMessage {
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static JRMessage sMesaage;

    public abstract void addCallback(JRMessageCallback callback);

    public abstract boolean fetchGeoMessage(JRMessageItem item);

    public abstract boolean pauseFileMessage(JRMessageItem item);

    public abstract void removeCallback(JRMessageCallback callback);

    public abstract JRMessageItem sendFileMessage(String recvNumber, JRMessageConstants.Type type, String filePath, String thumbnailPath, Map<String, String> action);

    public abstract JRMessageItem sendGeoMessage(String recvNumber, double latitude, double longitude, float radius, String label, Map<String, String> action);

    public abstract JRMessageItem sendTextMessage(String recvNumber, String message, Map<String, String> action);

    public abstract void setThumbDir(String dir);

    public abstract boolean transferFileMessage(JRMessageItem item);

    public static JRMessage getInstance() {
        if (sMesaage == null) {
            sMesaage = new JRMessageImpl();
        }
        return sMesaage;
    }
}
