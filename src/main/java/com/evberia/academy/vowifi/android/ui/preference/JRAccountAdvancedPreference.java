/*
 * Builds a preference screen in code for one account and one key group, both chosen by the
 * fragment arguments. Each row's value is read from JRAccount when the screen is built and written
 * back through JRAccount on edit, so no row keeps its own stored copy. The audio and video groups
 * get an extra row that starts CodecActivity.
 */
package com.evberia.academy.vowifi.android.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.activity.CodecActivity;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRAccountConstants;

import java.util.EnumSet;

import static com.zenrimex.rcs.JRAccountConstants.*;

/**
 * One account's advanced keys, one group per key (0 SIP, 1 audio, 2 video, 3 transport). Each
 * JRAccountConstants key of the group is a text row read and written through JRAccount; the audio
 * and video groups end with a row that opens CodecActivity.
 */
public class JRAccountAdvancedPreference extends PreferenceFragment {

    /**
     * First and last key of each group, in declaration order of JRAccountConstants.
     */
    private static final JRAccountConstants[][] GROUPS = {
            {JRAccountConfigKeyRegNoDigest, JRAccountConfigKeyUseTelUri},
            {JRAccountConfigKeyAudioCode, JRAccountConfigKeyFec},
            {JRAccountConfigKeyVideoCode, JRAccountConfigKeyBem},
            {JRAccountConfigKeySrtpType, JRAccountConfigKeyStunServerPort}};

    /**
     * key indexes GROUPS (0 to 3), and account names the account whose config is read and written.
     * Both go into the arguments Bundle, so they survive the fragment being recreated.
     */
    public static JRAccountAdvancedPreference newInstance(int key, String account) {
        Bundle args = new Bundle();
        args.putInt("key", key);
        args.putString("account", account);
        JRAccountAdvancedPreference fragment = new JRAccountAdvancedPreference();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int key = getArguments().getInt("key");
        final String account = getArguments().getString("account");
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        // EnumSet.range includes both ends and follows declaration order, so every constant
        // declared between a group's first and last key gets a row.
        for (final JRAccountConstants configKey : EnumSet.range(GROUPS[key][0], GROUPS[key][1])) {
            EditTextPreference preference = new EditTextPreference(getActivity());
            // Because the row is not persistent, the framework does not write the text to
            // SharedPreferences, and JRAccount holds the value.
            preference.setPersistent(false);
            // The title is the constant name without its shared prefix:
            // JRAccountConfigKeyUseTelUri becomes UseTelUri.
            preference.setTitle(configKey.name().substring("JRAccountConfigKey".length()));
            String value = JRAccount.getInstance().getAccountConfig(account, configKey);
            preference.setText(value);
            // The summary shows the current value next to the title. Below, it is updated only
            // after a successful write.
            preference.setSummary(value);
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The row keeps its old value when JRAccount refuses the write.
                    boolean saved = JRAccount.getInstance().setAccountConfig(account, configKey, (String) newValue);
                    if (saved) {
                        preference.setSummary((String) newValue);
                    }
                    return saved;
                }
            });
            screen.addPreference(preference);
        }
        if (key == 1 || key == 2) {
            Preference codec = new Preference(getActivity());
            codec.setTitle(key == 1 ? R.string.title_codec_audio : R.string.title_codec_video);
            // codec_type is key - 1, so the audio group passes 0 and the video group passes 1.
            codec.setIntent(new Intent(getActivity(), CodecActivity.class).putExtra("codec_type", key - 1));
            screen.addPreference(codec);
        }
        setPreferenceScreen(screen);
    }
}
