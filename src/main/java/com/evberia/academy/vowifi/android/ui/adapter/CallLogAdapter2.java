/*
 * Shows one row per CallLog on top of BaseListAdapter, with date, direction icon, status, type and
 * a name text. The name text is produced on the io scheduler and applied on the main thread only
 * if the name view's tag still holds the same CallLog, which bindItem sets before the work starts.
 * Whether or not a contact matches, the row shows item.phone and the add-contact icon stays
 * hidden. No click listeners are attached.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.utils.DurationFormatter;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.base.utils.TimeUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRCall;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter2 extends BaseListAdapter<CallLog> {

    public CallLogAdapter2(Context context) {
        super(context, new ArrayList<>(), R.layout.list_item_calllogs);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int type, int position, CallLog item) {
        ImageView directionIcon = holder.getView(R.id.iv_call_direction);
        TextView displayName = holder.getView(R.id.tv_display_name);
        TextView callDate = holder.getView(R.id.tv_call_date);
        TextView callDuration = holder.getView(R.id.tv_call_duration);
        TextView callType = holder.getView(R.id.tv_call_type);
        callDate.setText(TimeUtils.formatDate(item.beginTime, Utils.getApp().getString(R.string.call_date_fmt)));
        // The icon is hidden at once, and both lookup branches keep it hidden.
        holder.setVisibility(R.id.iv_add_contact, View.GONE);
        // Tagging the name view with this item lets the asynchronous callback detect that the row
        // was rebound in the meantime.
        displayName.setTag(R.id.tv_display_name, item);
        Observable.create((ObservableOnSubscribe<String>) e -> {
            List<Contact> contacts = ContactEngine.getInstance().getContactsByPhone(item.phone);
            if (contacts.isEmpty()) {
                e.onNext(item.phone);
                holder.itemView.post(()->holder.setVisibility(R.id.iv_add_contact,View.GONE));
            } else {
                e.onNext(item.phone);
                holder.itemView.post(()->holder.setVisibility(R.id.iv_add_contact,View.GONE));
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Reference comparison: a recycled row now tagged with another CallLog ignores
                // this result.
                if (displayName.getTag(R.id.tv_display_name) != item) {
                    return;
                }
                displayName.setText(s);
            }
        });
        // The color is picked together with the icon and applied once; an incoming call with
        // status 3 gets the missed icon and the warning color.
        int color;
        if (item.isIncoming) {
            if (item.callStatus == 3) {
                directionIcon.setImageResource(R.drawable.missed_call);
                color = ColorUtils.getColor(R.color.dialog_warn_color);
            } else {
                directionIcon.setImageResource(R.drawable.call_in);
                color = ColorUtils.getColor(R.color.calllog_item_phone_color);
            }
        } else {
            directionIcon.setImageResource(R.drawable.call_out);
            color = ColorUtils.getColor(R.color.calllog_item_phone_color);
        }
        displayName.setTextColor(color);
        // Statuses other than 1, 2, 3 and 7 leave the duration label unchanged.
        switch (item.callStatus) {
            case 1:
                String duration = DurationFormatter.formatDuration(item.duration);
                callDuration.setText(duration);
                break;
            case 2:
                callDuration.setText(R.string.Canceled);
                break;
            case 3:
                callDuration.setText(R.string.Missed);
                break;
            case 7:
                callDuration.setText(R.string.Decline);
                break;
        }
        switch (item.callType) {
            case JRCall.ONE_AUDIO:
                callType.setText(R.string.one2one_voice);
                break;
            case JRCall.ONE_VIDEO:
                callType.setText(R.string.one2one_video);
                break;
            case JRCall.MULTI_AUDIO:
                callType.setText(R.string.multiple_voice);
                break;
            case JRCall.MULTI_VIDEO:
                callType.setText(R.string.multiple_video);
                break;

        }
        // isConference overrides the label chosen from callType with the multi voice label.
        if (item.isConference) {
            callType.setText(R.string.multiple_voice);
        }
    }


    @Override
    public void setItems(List<CallLog> items) {
        // The base class stores the new list first; refresh is then called on the base adapter.
        super.setItems(items);
        refresh();
    }
}
