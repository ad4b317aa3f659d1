/*
 * Reads and writes the codec order for the current account. Each getter first tries the stored
 * comma-joined list. When none is stored it builds the list from the engine's supported codecs but
 * does not save it. Both getters and setters depend on JRClient for the context and the account
 * name, which form the preference file and the key.
 */
package com.zenrimex.rcs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenrimex.cmcc.app.lemon.MtcCallDb;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Enabled codec order of the current account, audio and video. Until set, the order is the
 * engine's supported list. The lists are kept per account in the preference file "rcs_codec".
 */
public class RcsAccount {
    private static final RcsAccount sInstance = new RcsAccount();

    public static RcsAccount getInstance() {
        return sInstance;
    }

    public ArrayList<String> getMtcAudioCodecArray() {
        // load returns null both when nothing is stored and when JRClient has no context yet, and
        // either case falls back to the engine list.
        ArrayList<String> codecs = load("audio");
        if (codecs == null) {
            codecs = new ArrayList<>();
            // The supported-codec count is read again on every loop iteration.
            for (int i = 0; i < MtcCallDb.Mtc_CallDbGetSuptAudioCodecCount(); i++) {
                codecs.add(MtcCallDb.Mtc_CallDbGetSuptAudioCodec(i));
            }
        }
        return codecs;
    }

    public void setMtcAudioCodecArray(ArrayList<String> codecs) {
        save("audio", codecs);
    }

    public ArrayList<String> getMtcVideoCodecArray() {
        ArrayList<String> codecs = load("video");
        if (codecs == null) {
            codecs = new ArrayList<>();
            for (int i = 0; i < MtcCallDb.Mtc_CallDbGetSuptVideoCodecCount(); i++) {
                codecs.add(MtcCallDb.Mtc_CallDbGetSuptVideoCodec(i));
            }
        }
        return codecs;
    }

    public void setMtcVideoCodecArray(ArrayList<String> codecs) {
        save("video", codecs);
    }

    private SharedPreferences prefs() {
        Context context = JRClient.getInstance().getContext();
        // With no context, load returns null and save quietly does nothing.
        return context == null ? null : context.getSharedPreferences("rcs_codec", Context.MODE_PRIVATE);
    }

    private ArrayList<String> load(String kind) {
        SharedPreferences prefs = prefs();
        // The key joins the account and the kind. For example, account "13800000001" and kind
        // "audio" give "13800000001_audio", so switching accounts switches lists.
        String value = prefs == null ? null : prefs.getString(JRClient.getInstance().getCurAccount() + "_" + kind, null);
        if (value == null) {
            return null;
        }
        // An empty stored string means the user saved an empty list. This is kept apart from null,
        // which falls back to the engine list. For example, "PCMU,PCMA" gives [PCMU, PCMA] and ""
        // gives [].
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private void save(String kind, ArrayList<String> codecs) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes in the background. Saving an empty list stores "", which load reads
            // back as an empty list.
            prefs.edit().putString(JRClient.getInstance().getCurAccount() + "_" + kind, TextUtils.join(",", codecs)).apply();
        }
    }
}
