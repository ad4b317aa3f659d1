/*
 * Lets the user reorder either the audio or the video codec preference list by dragging rows, and
 * writes the new order back to the RcsAccount singleton when leaving the screen. The "codec_type"
 * intent extra picks the list, the toolbar title and which setter runs on exit: 0 for audio and 1
 * for video. loadCodecs must fill the lists before onCreate hands the chosen one to the adapter.
 * onDragged then reorders that same list object in place, and onBackPressed saves it.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.DragListView;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.zenrimex.cmcc.app.lemon.MtcCallDb;
import com.zenrimex.rcs.RcsAccount;

import java.util.ArrayList;
import java.util.List;

public class CodecActivity extends SimpleActivity implements DragListView.OnDragListener {

    /**
     * loadCodecs replaces these ordered lists with the account's current arrays. The unused lists
     * collect codecs that the call database supports but that are absent from the current order.
     */
    protected ArrayList<String> audioCodecs = new ArrayList<String>();
    protected ArrayList<String> unusedAudioCodecs = new ArrayList<String>();
    protected ArrayList<String> videoCodecs = new ArrayList<String>();
    protected ArrayList<String> unusedVideoCodecs = new ArrayList<String>();
    private CodecAdapter codecAdapter;
    private DragListView dragListView;
    private int codecType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codec);
        ToolbarUtils.initToolbar(this, findViewById(R.id.toolbar));
        CustomToolbar customToolbar = findViewById(R.id.custom_toolbar);
        // A missing extra defaults to 0, meaning audio. Any value other than 0 or 1 leaves the
        // title unset, shows the video list, makes drags only refresh the rows and saves nothing
        // on back.
        codecType = getIntent().getIntExtra("codec_type", 0);
        if (codecType == 0) {
            customToolbar.setTitle(R.string.title_codec_audio);
        } else if (codecType == 1) {
            customToolbar.setTitle(R.string.title_codec_video);
        }

        customToolbar.setLeftIcon(R.drawable.back);
        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onSearch(String query) {
            }

        });
        // This must run before the adapter is built, because loadCodecs swaps in new list objects.
        // An adapter created earlier would keep the old, empty lists.
        loadCodecs();
        dragListView = findViewById(R.id.drag_list);
        ArrayList<String> codecs = codecType == 0 ? audioCodecs : videoCodecs;
        // The adapter wraps the very list that onDragged mutates, so a notifyDataSetChanged call
        // is enough to show the new order.
        codecAdapter = new CodecAdapter(this, codecs);
        dragListView.setAdapter(codecAdapter);
        dragListView.setDragCallBack(this);
        registerForContextMenu(dragListView);

    }


    /**
     * Moves one element by removing it and inserting it at endIndex in the shortened list. For
     * example, [A,B,C] dragged from 0 to 2 becomes [B,C] after the removal and then [B,C,A] after
     * the insert.
     */
    @Override
    public void onDragged(int startIndex, int endIndex) {
        String ele;
        if (codecType == 0) {
            ele = audioCodecs.get(startIndex);
            audioCodecs.remove(startIndex);
            audioCodecs.add(endIndex, ele);

        } else if (codecType == 1) {
            ele = videoCodecs.get(startIndex);
            videoCodecs.remove(startIndex);
            videoCodecs.add(endIndex, ele);
        }

        codecAdapter.notifyDataSetChanged();
    }

    public void loadCodecs() {
        audioCodecs = RcsAccount.getInstance().getMtcAudioCodecArray();

        // Membership is tested with String.equals, so each supported codec is added to the unused
        // list at most once per call, provided the database returns no duplicates.
        for (int i = 0; i < MtcCallDb.Mtc_CallDbGetSuptAudioCodecCount(); ++i) {
            String codec = MtcCallDb.Mtc_CallDbGetSuptAudioCodec(i);
            if (!audioCodecs.contains(codec)) {
                unusedAudioCodecs.add(codec);
            }
        }

        videoCodecs = RcsAccount.getInstance().getMtcVideoCodecArray();
        for (int i = 0; i < MtcCallDb.Mtc_CallDbGetSuptVideoCodecCount(); ++i) {
            String codec = MtcCallDb.Mtc_CallDbGetSuptVideoCodec(i);
            if (!videoCodecs.contains(codec)) {
                unusedVideoCodecs.add(codec);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the list for the type being edited is saved. The other list is loaded but never
        // written back.
        if (codecType == 0) {
            RcsAccount.getInstance().setMtcAudioCodecArray(audioCodecs);
        } else if (codecType == 1) {
            RcsAccount.getInstance().setMtcVideoCodecArray(videoCodecs);
        }

        super.onBackPressed();
    }

    public static class CodecAdapter extends ArrayAdapter<String> {


        public CodecAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            // A recycled row is reused, and a new one is inflated only when none is supplied.
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_codec, null);
            }
            // The divider is hidden on the first row only. VISIBLE is set explicitly for the other
            // rows because a recycled view may previously have been row 0.
            if (position == 0) {
                contentView.findViewById(R.id.view_divid).setVisibility(View.GONE);
            } else {
                contentView.findViewById(R.id.view_divid).setVisibility(View.VISIBLE);
            }
            TextView callName = contentView.findViewById(R.id.drag_list_item_text);
            String codec = getItem(position);
            callName.setText(codec);
            return contentView;
        }

    }

}
