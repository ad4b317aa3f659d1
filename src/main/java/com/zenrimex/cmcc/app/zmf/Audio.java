/*
 * Chooses an audio backend at runtime and keeps one shared table of speaker streams and microphone
 * sources, keyed by name. Audio.create checks the trait string from Zmf.zmfTraits() and each
 * backend's native init result, falling back to AudioStd. The base class turns a device name into
 * an Android stream type or audio source, so the names from outputGetName and inputGetName are the
 * keys that outputGetStreamType and inputGetAudioSource accept. Subclasses supply only the start
 * and stop calls.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

abstract class Audio
{
    /**
     * Tries native, then OpenSL ES, then AudioStd; a backend is used only if its trait is listed
     * and its init returns 0.
     */
    static Audio create(Context context) {
        String traits = Zmf.zmfTraits();
        
        // The match includes the trailing " |", so a backend name must be followed by that
        // separator in the trait string to be enabled.
        if (traits.contains("AudioNative |")) {
            try {
                if (AudioNative.nvInit(context.getApplicationInfo().nativeLibraryDir, Build.VERSION.SDK_INT) == 0) {
                    return new AudioNative();    
                }
            }
            catch (Exception e) {}
        }
        
        if (traits.contains("AudioOpenSLES |")) {
            try {
                // OpenSL ES is tried only on API 9 or later and only when the device reports
                // low-latency audio; otherwise slInit is never called.
                if (Build.VERSION.SDK_INT >= 9 &&
                        context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)) {
                    if (AudioOpenSLES.slInit(context.getApplicationInfo().nativeLibraryDir, Build.VERSION.SDK_INT) == 0) {
                        return new AudioOpenSLES(context);    
                    }
                }
            }
            catch (Exception e) {}
        }
        
        // Reached whenever neither native backend initialised, so create never returns null.
        return new AudioStd(context);
    }
    
    /**
     * Parallel to _spkName: index i in one array matches index i in the other, so a new stream
     * must be added at the same position in both.
     */
    static final int _spkStream[] = new int[] {
        AudioManager.STREAM_VOICE_CALL,
        AudioManager.STREAM_SYSTEM,
        AudioManager.STREAM_RING,
        AudioManager.STREAM_MUSIC,
        AudioManager.STREAM_ALARM,
        AudioManager.STREAM_NOTIFICATION,
        AudioManager.STREAM_DTMF
    };
    static final String _spkName[] = new String[] {
        "STREAM_VOICE_CALL",
        "STREAM_SYSTEM",
        "STREAM_RING",
        "STREAM_MUSIC",
        "STREAM_ALARM",
        "STREAM_NOTIFICATION",
        "STREAM_DTMF",
    };
    
    /**
     * Parallel to _micName in the same way; the lookup in inputGetAudioSource depends on matching
     * positions.
     */
    @SuppressLint("InlinedApi")
    static final int _micSource[] = new int[] {
        MediaRecorder.AudioSource.DEFAULT,
        MediaRecorder.AudioSource.MIC,
        MediaRecorder.AudioSource.VOICE_UPLINK,
        MediaRecorder.AudioSource.VOICE_DOWNLINK,
        MediaRecorder.AudioSource.VOICE_CALL,
        MediaRecorder.AudioSource.CAMCORDER,
        MediaRecorder.AudioSource.VOICE_RECOGNITION,
        MediaRecorder.AudioSource.VOICE_COMMUNICATION
    };
    static final String _micName[] = new String[] {
        "DEFAULT",
        "MIC",
        "VOICE_UPLINK",
        "VOICE_DOWNLINK",
        "VOICE_CALL",
        "CAMCORDER",
        "VOICE_RECOGNITION",
        "VOICE_COMMUNICATION"
    };
    
    int outputGetCount() {
        return _spkName.length;
    }
    
    /**
     * The caller must pass an array of length 2 or more and an index in [0, outputGetCount()), or
     * an ArrayIndexOutOfBoundsException is thrown; the id is the same string as the name.
     */
    int outputGetName(int index, String[] name) {
        /* id and name */
        name[1] = name[0] = _spkName[index];
        return 0;
    }
    
    /**
     * Linear, case-sensitive search: "STREAM_MUSIC" matches index 3 and returns
     * AudioManager.STREAM_MUSIC, while an unknown or null name gives -1.
     */
    int outputGetStreamType(String name) {
        for (int i = 0; i < _spkName.length; i++) {
            if (_spkName[i].equals(name)) {
                return _spkStream[i];
            }
        }
        
        return -1;
    }
    
    int inputGetCount() {
        return _micName.length;
    }
    
    /**
     * Same array and index rules as outputGetName, but using _micName.
     */
    int inputGetName(int index, String[] name) {
        /* id and name */
        name[1] = name[0] = _micName[index];
        return 0;
    }
    
    /**
     * For example, "MIC" is index 1 and maps to MediaRecorder.AudioSource.MIC; a name not in
     * _micName returns -1.
     */
    int inputGetAudioSource(String name) {
        for (int i = 0; i < _micName.length; i++) {
            if (_micName[i].equals(name)) {
                return _micSource[i];
            }
        }
        
        return -1;
    }
    
    abstract int outputStart(String spkName, int spkSampleRate, int spkFrameSize);
    abstract int outputStop(String spkName);
    abstract int outputStopAll();
    abstract int inputStart(String micName, int micSampleRate, int micFrameSize, int micStartLevel, int micStartBoost);
    abstract int inputStop(String micName);
    abstract int inputStopAll();
}
