/*
 * Static helper that runs call audio through ZmfAudio and Android's AudioManager, with all
 * settings kept in static fields. init stores the context, sample rate, channel count, device ids
 * and the business-deal flag, and startAudio must come after it. startAudio sets the audio mode
 * and voice-call focus, then starts the output device and, unless the flag is set, the input
 * device on a background task. With the flag set, callers push captured audio through setAudioData
 * instead. stopAudioAsync stops the devices, releases focus and restores normal mode.
 */
package com.zenrimex.rcs.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zenrimex.cmcc.app.lemon.MtcMedia;
import com.zenrimex.cmcc.app.zmf.ZmfAudio;

import java.nio.ByteBuffer;

public class MtcAudioUtils {

    private static Context sContext;

    private static String sOutputDevice;

    private static String sInputDevice;

    private static int sSamplingRate;

    private static int sChannelCount;

    /**
     * When true, the input device is never started, setAudioData supplies the input, and stopping
     * reports onInputDidStop rather than stopping all inputs.
     */
    private static boolean sNeedBusinessDeal;

    private static AudioManager sAudioManager;

    /**
     * Initialize audio manager
     *
     * @param context
     * @param sampleRate                音频采样率
     * @param channel                   音频通道数
     * @param deviceId                  output设备ID
     * @param inputDeviceId             input设备ID
     * @param needBusinessDeal          需要业务处理音频数据
     */
    public static void init(Context context,
                            int sampleRate,
                            int channel,
                            String deviceId,
                            String inputDeviceId,
                            boolean needBusinessDeal) {
        sContext = context;
        sSamplingRate = sampleRate;
        sChannelCount = channel;
        sOutputDevice = deviceId;
        sInputDevice = inputDeviceId;
        sNeedBusinessDeal = needBusinessDeal;
    }

    /**
     * Empty device ids fall back to the devices MtcMedia reports; AEC and AGC are read on the
     * calling thread before the task runs.
     */
    private static void prepareAudio() {
        if (TextUtils.isEmpty(sOutputDevice)) {
            sOutputDevice = MtcMedia.Mtc_MdmGetAndroidAudioOutputDevice();
        }
        if (TextUtils.isEmpty(sInputDevice)) {
            sInputDevice = MtcMedia.Mtc_MdmGetAndroidAudioInputDevice();
        }
        final boolean aec = MtcMedia.Mtc_MdmGetOsAec();
        final boolean agc = MtcMedia.Mtc_MdmGetOsAgc();
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                synchronized (this) {
                    Integer r = ZmfAudio.outputStart(sOutputDevice, 0, 0);
                    // Input starts only after outputStart returns 0, and its own result is
                    // ignored.
                    if (r == 0) {
                        if (!sNeedBusinessDeal) {
                            ZmfAudio.inputStart(sInputDevice, 0, 0, aec ? 1 : 0, agc ? 1 : 0);
                        }
                    }
                    return r;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A nonzero output result triggers one retry on the main thread: stop everything,
                // reset the mode to normal, then start again; the retry result is only logged.
                if (result != 0) {
                    ZmfAudio.outputStopAll();
                    ZmfAudio.inputStopAll();
                    if (sAudioManager != null && sAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                        sAudioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                    Integer r2 = ZmfAudio.outputStart(sOutputDevice, 0, 0);
                    if (r2 == 0) {
                        if (!sNeedBusinessDeal) {
                            ZmfAudio.inputStart(sInputDevice, 0, 0, MtcMedia.Mtc_MdmGetOsAec() ? 1 : 0, MtcMedia.Mtc_MdmGetOsAgc() ? 1 : 0);
                        }
                    }
                    Log.e("devlog", "doInBackground2: " + r2);
                }
            }
        }.execute();
    }

    public static void setAudioData(ByteBuffer buffer, int remaining) {
        // Uses the rate and channel count stored by init, so calls before init pass zeros and a
        // null device.
        ZmfAudio.onInput(sInputDevice, sSamplingRate, sChannelCount, buffer, remaining, 0, 0);
    }

    /**
     * 设置扬声器是否开启
     *
     * @param on
     */
    public static void setSpeakerOn(boolean on) {
        // Does nothing until startAudio has created the manager.
        if (null == sAudioManager) return;

        sAudioManager.setSpeakerphoneOn(on);
    }

    /**
     * Start audio manager
     */
    public static void startAudio() {
        // Without a prior init the context is null, so no mode, focus or device is set up.
        if (null == sContext) return;

        if (sAudioManager == null) {
            sAudioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        }

        int mode = MtcMedia.Mtc_MdmGetAndroidAudioMode();
        // The manager mode follows the mode MtcMedia reports and is set only when it differs.
        if (mode != sAudioManager.getMode()) {
            sAudioManager.setMode(mode);
        }
        // A null listener means later focus changes are not reported to this class.
        sAudioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        prepareAudio();
    }

    /**
     * Stop audio manager
     */
    public static void stopAudioAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                synchronized (this) {
                    ZmfAudio.outputStopAll();
                    // Mirrors prepareAudio: in business-deal mode no input device was started, so
                    // only the end of pushed input is signalled.
                    if (sNeedBusinessDeal) {
                        ZmfAudio.onInputDidStop(sInputDevice);
                    } else {
                        ZmfAudio.inputStopAll();
                    }
                    // The manager is still null if startAudio never got past its context check.
                    if (sAudioManager != null) {
                        sAudioManager.abandonAudioFocus(null);
                        if (sAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                            sAudioManager.setMode(AudioManager.MODE_NORMAL);
                        }
                    }
                    return null;
                }

            }
        }.execute();
    }
}
