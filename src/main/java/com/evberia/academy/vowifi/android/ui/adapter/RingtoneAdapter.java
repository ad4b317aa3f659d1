/*
 * Backs a list of ringtones with a radio button per row and plays a preview when one is tapped.
 * The twelve ringtones, each a raw resource id with its title, are built once in a static list
 * shared by all instances. getView checks the radio button of the ringtone whose id equals
 * SettingsPrefs.getRingtone(), and both the row and its radio button call an ItemClickListener for
 * that position. The listener plays through the single MediaPlayer in mediaPlayer. For a newly
 * chosen ringtone it also saves the choice to SettingsPrefs and redraws the list, and stopPlayback
 * stops and releases the player.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds at most one preview player; it is null before the first preview and after
     * stopPlayback.
     */
    private MediaPlayer mediaPlayer;

    private static class RingtoneItem {

        public int ringId;
        public String title;

        public RingtoneItem(int ringId, String title) {
            this.ringId = ringId;
            this.title = title;
        }
    }

    private static List<RingtoneItem> RINGTONES = new ArrayList<>();

    static {
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_music_box,
                Utils.getApp().getString(R.string.Music_box)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_waking_up,
                Utils.getApp().getString(R.string.Wake_up)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_beating_fingertip,
                Utils.getApp().getString(R.string.Beating_fingertip)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_a_journey,
                Utils.getApp().getString(R.string.A_journey)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_morning,
                Utils.getApp().getString(R.string.Morning)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_happy_holiday,
                Utils.getApp().getString(R.string.Happy_holiday)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_blossom_fragrance,
                Utils.getApp().getString(R.string.Bossom_fragrance)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_dream,
                Utils.getApp().getString(R.string.Dream)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_spring_ding_dong,
                Utils.getApp().getString(R.string.Spring_ding_dong)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_bloom,
                Utils.getApp().getString(R.string.Bloom)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_rain_in_march,
                Utils.getApp().getString(R.string.Rain_in_march)));
        RINGTONES.add(new RingtoneItem(R.raw.ringtone_moonlight_shimmer,
                Utils.getApp().getString(R.string.Moonlight_shimmer)));
    }

    public RingtoneAdapter(Context context) {
        this.context = context;
    }

    public void stopPlayback() {
        // Does nothing when no player exists. Otherwise it stops the player if it is playing,
        // releases it and clears the field so the next preview creates a new player.
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getCount() {
        return RINGTONES.size();
    }

    @Override
    public Object getItem(int position) {
        return RINGTONES.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_ring, null);
        }

        // Only the first row hides its divider; the else branch is needed because a view recycled
        // from row 0 may be reused at a later position.
        if (position == 0) {
            convertView.findViewById(R.id.view_divid).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.view_divid).setVisibility(
                    View.VISIBLE);
        }

        TextView tvContent = convertView.findViewById(R.id.textView_ring);
        RadioButton rdo = (RadioButton) convertView
                .findViewById(R.id.radioButton_choose);

        tvContent.setText(RINGTONES.get(position).title);
        rdo.setOnClickListener(null);
        // Check the ringtone that is currently saved in the settings
        if (RINGTONES.get(position).ringId == SettingsPrefs.getRingtone()) {
            rdo.setChecked(true);
        } else {
            rdo.setChecked(false);
        }
        // New listeners are set on every bind because recycled views move between positions; a
        // listener kept from an earlier bind would act on the old ringtone.
        convertView.findViewById(R.id.ring_item).setOnClickListener(new ItemClickListener(position));
        rdo.setOnClickListener(new ItemClickListener(position));

        return convertView;
    }

    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Tapping the saved ringtone's row toggles the preview. It stops a playing preview, or
            // otherwise creates a fresh player and starts it.
            if (RINGTONES.get(position).ringId == SettingsPrefs.getRingtone()) {
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    stopPlayback();
                } else {
                    stopPlayback();
                    mediaPlayer = MediaPlayer.create(
                            context, RINGTONES.get(position).ringId);
                    mediaPlayer.start();
                }
            } else {
                // Choosing a different ringtone always plays it, saves its id and calls
                // notifyDataSetChanged so the radio check moves to it. For example, with Dream
                // saved, tapping Bloom plays Bloom and saves it, and tapping Bloom again then
                // stops that preview.
                stopPlayback();
                mediaPlayer = MediaPlayer.create(
                        context, RINGTONES.get(position).ringId);
                mediaPlayer.start();
                SettingsPrefs.setRingtone(RINGTONES.get(position).ringId);
                notifyDataSetChanged();
            }
        }
    }
}
