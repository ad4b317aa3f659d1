// Stand-in for the native media engine's Java side: the audio front that pairs with ZmfVideo.
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Device control goes to the Audio backend picked by Audio.create; captured and played data goes
 * back to the engine through the Zmf natives.
 */
public final class ZmfAudio {
    private static Audio sAudio = null;

    /**
     * Like ZmfVideo.initialize: Zmf is initialized (reference counted) and the backend is created
     * once; later calls return 0.
     */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            logError("android context is null");
            return -1;
        }
        if (sAudio == null) {
            if (Zmf.initialize(context) != 0) {
                return -1;
            }
            logInfo("initialize Audio");
            sAudio = Audio.create(context.getApplicationContext());
        }
        return 0;
    }

    public static int inputStart(String id, int rate, int channels, int aec, int agc) {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        logInfo("inputStart: " + id + "," + rate + "," + channels + "," + aec + "," + agc);
        return sAudio.inputStart(id, rate, channels, aec, agc);
    }

    public static int inputStop(String id) {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        logInfo("inputStop: " + id);
        return sAudio.inputStop(id);
    }

    public static int inputStopAll() {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        return sAudio.inputStopAll();
    }

    public static int inputGetCount() {
        if (sAudio == null) {
            logError("audio not initialized");
            return 0;
        }
        return sAudio.inputGetCount();
    }

    /**
     * name needs two slots: id and name.
     */
    public static int inputGetName(int index, String[] name) {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        return sAudio.inputGetName(index, name);
    }

    public static int outputStart(String id, int rate, int channels) {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        logInfo("outputStart: " + id + "," + rate + "," + channels);
        return sAudio.outputStart(id, rate, channels);
    }

    public static int outputStop(String id) {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        logInfo("outputStop: " + id);
        return sAudio.outputStop(id);
    }

    public static int outputStopAll() {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        return sAudio.outputStopAll();
    }

    public static int outputGetCount() {
        if (sAudio == null) {
            logError("audio not initialized");
            return 0;
        }
        return sAudio.outputGetCount();
    }

    public static int outputGetName(int index, String[] name) {
        if (sAudio == null) {
            logError("audio not initialized");
            return -1;
        }
        return sAudio.outputGetName(index, name);
    }

    public static void onInput(String id, int rate, int channels, ByteBuffer data, int length, int dbSPL, int quality) {
        Zmf.onAudioInput(id, rate, channels, data, length, dbSPL, quality);
    }

    public static void onInputDidStop(String id) {
        Zmf.onAudioInputDidStop(id);
    }

    public static void onOutput(String id, int rate, int channels, ByteBuffer data) {
        Zmf.onAudioOutput(id, rate, channels, data);
    }

    public static void onOutputDidStop(String id) {
        Zmf.onAudioOutputDidStop(id);
    }

    public static void logInfo(String info) {
        Zmf.zmfLog(Zmf.LOG_INFO, info);
    }

    public static void logError(String error) {
        Zmf.zmfLog(Zmf.LOG_ERROR, error);
    }

    /*
     * Engine events, posted by Zmf after its observers have been told. The engine starts and stops
     * the devices itself through Zmf.audioInputStart and the like, so these only log.
     */

    static void inputRequestStart(String id, int rate, int channels, int aec, int agc) {
        logInfo("inputRequestStart: " + id + "," + rate + "," + channels + "," + aec + "," + agc);
    }

    static void inputRequestStop(String id) {
        logInfo("inputRequestStop: " + id);
    }

    static void inputDidStart(String id, int rate, int channels) {
        logInfo("inputDidStart: " + id + "," + rate + "," + channels);
    }

    static void outputRequestStart(String id, int rate, int channels) {
        logInfo("outputRequestStart: " + id + "," + rate + "," + channels);
    }

    static void outputRequestStop(String id) {
        logInfo("outputRequestStop: " + id);
    }

    static void outputDidStart(String id, int rate, int channels) {
        logInfo("outputDidStart: " + id + "," + rate + "," + channels);
    }

    static void audioErrorOccurred(String error) {
        // Zmf.audioErrorOccurred has already logged it at error level.
    }
}
