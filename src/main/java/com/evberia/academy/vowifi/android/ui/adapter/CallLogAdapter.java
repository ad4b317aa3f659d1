/*
 * Shows call-log entries in a RecyclerView and turns each entry's phone field into contact names
 * on the io scheduler, showing the result on the main thread. Each holder keeps the CallLog it was
 * last bound to in boundLog. Every asynchronous callback checks it before touching views, so
 * results that arrive after the row was recycled for another entry are dropped. A phone field with
 * several comma-separated numbers is treated as multi-party: the add-contact icon is hidden, up to
 * two names are joined, and the type label is forced to multi voice. Taps, long-presses and the
 * swipe button report the holder's position at event time, while the add-contact icon reports the
 * CallLog itself.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.android.utils.DurationFormatter;
import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.base.utils.TimeUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zenrimex.rcs.JRCall;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private ItemDeleteListener deleteListener;
    private ItemAddContactListener addContactListener;

    /**
     * The adapter owns this list; setData copies entries into it instead of keeping the caller's
     * list.
     */
    private List<CallLog> callLogs;
    private ItemCallListener callListener;


    public CallLogAdapter(Context context) {
        this.context = context;
        this.callLogs = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Called from onCreateViewHolder; type is ignored because every row uses one layout.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.list_item_calllog, parent, false);
        return new RecyclerViewHolder(view);
    }

    public CallLog getItem(int position){
        return callLogs.get(position);
    }

    public void setOnAddContactListener(ItemAddContactListener addContactListener) {
        this.addContactListener = addContactListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnItemDeleteListener(ItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

   /**
    * Not an override: onBindViewHolder casts the holder and delegates here.
    */
   public void bindViewHolder(RecyclerViewHolder holder,int position) {
        CallLog log = callLogs.get(position);
        // Set first so that callbacks started by this bind can tell whether the holder still shows
        // the same log.
        holder.boundLog = log;
        String dateText = TimeUtils.formatDate(log.beginTime, Utils.getApp().getString(R.string.call_date_fmt));
        holder.callDate.setText(dateText);
        List<String> phones = new ArrayList<>();
        // A comma marks a multi-party entry. Empty pieces from leading, trailing or doubled commas
        // are skipped, so "111,,222," gives two numbers.
        if (log.phone.contains(",")) {
            holder.addContactIcon.setVisibility(View.GONE);
            for (String item : log.phone.split(",")) {
                if (!TextUtils.isEmpty(item)) {
                    phones.add(item);
                }
            }
            // A phone field made only of commas gives no numbers; binding stops here after the
            // date, without setting the remaining views or listeners.
            if (phones.isEmpty())
                return;
            // resolve at most two names; more numbers are marked with a trailing "等"
            Observable<String>[] observables = new Observable[phones.size() > 2 ? 2 : phones.size()];
            for (int i = 0; i < observables.length; i++) {
                // Each lookup maps a number to the display name of the first matching contact, or
                // keeps the number when no contact matches.
                observables[i] = Observable.just(phones.get(i)).flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) {
                        List<Contact> contacts = ContactEngine.getInstance().getContactsByPhone(s);
                        return Observable.just(contacts.isEmpty() ? s : contacts.get(0).getDisplayName());
                    }
                });
            }
            final StringBuffer names = new StringBuffer();
            // concatArray subscribes to the lookups one after another, so the names arrive in the
            // same order as the numbers, each followed by a comma.
            Observable.concatArray(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String name) {
                    names.append(name).append(",");
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    if (holder.boundLog != log) return;
                    // The trailing comma is either replaced or trimmed. With three numbers and
                    // names n1 and n2, names holds "n1,n2," and becomes "n1,n2等"; with exactly two
                    // numbers it becomes "n1,n2".
                    String showNames = phones.size() > 2 ?
                            names.replace(names.length() - 1, names.length(), "等").toString() :
                            names.substring(0, names.length() - 1);
                    Log.e("tvDisplayName", "onComplete: " + log);
                    holder.displayName.setText(showNames);
                }
            });
        } else {
            // Single number: the lookup runs on io, and the add-contact icon is shown only when no
            // contact matches. The visibility changes are posted to the view because this block
            // runs off the main thread.
            Observable.create((ObservableOnSubscribe<String>) e -> {
                List<Contact> contacts = ContactEngine.getInstance().getContactsByPhone(log.phone);
                if (contacts.isEmpty()) {
                    e.onNext(log.phone);
                    holder.contentView.post(()->{if (holder.boundLog == log) holder.addContactIcon.setVisibility(View.VISIBLE);});
                } else {
                    e.onNext(contacts.get(0).getDisplayName());
                    holder.itemView.post(()->{if (holder.boundLog == log) holder.addContactIcon.setVisibility(View.GONE);});
                }
                e.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) {
                    if (holder.boundLog == log)
                        holder.displayName.setText(s);
                }
            });
        }
        // Status 3 on an incoming call, which the switch below labels as missed, gets the missed
        // icon and the warning text color. Other incoming calls and all outgoing calls use the
        // normal color.
        if (log.isIncoming) {
            if (log.callStatus == 3) {
                holder.directionIcon.setImageResource(R.drawable.missed_call);
                holder.displayName.setTextColor(ContextCompat.getColor(context, R.color.dialog_warn_color));
            } else {
                holder.directionIcon.setImageResource(R.drawable.call_in);
                holder.displayName.setTextColor(ColorUtils.getColor(R.color.calllog_item_phone_color));
            }
        } else {
            holder.directionIcon.setImageResource(R.drawable.call_out);
            holder.displayName.setTextColor(ColorUtils.getColor(R.color.calllog_item_phone_color));
        }
        // Only statuses 1, 2, 3 and 7 set the duration label; any other value leaves it unchanged.
        switch (log.callStatus) {
            case 1:
                // Status 1 is the only case that shows a formatted duration.
                String duration = DurationFormatter.formatDuration(log.duration);
                holder.callDuration.setText(duration);
                break;
            case 2:
                holder.callDuration.setText(R.string.Canceled);
                break;
            case 3:
                holder.callDuration.setText(R.string.Missed);
                break;
            case 7:
                holder.callDuration.setText(R.string.Decline);
                break;
        }
        switch (log.callType) {
            case JRCall.ONE_AUDIO:
                holder.callType.setText(R.string.one2one_voice);
                break;
            case JRCall.ONE_VIDEO:
                holder.callType.setText(R.string.one2one_video);
                break;
            case JRCall.MULTI_AUDIO:
                holder.callType.setText(R.string.multiple_voice);
                break;
            case JRCall.MULTI_VIDEO:
                holder.callType.setText(R.string.multiple_video);
                break;

        }
        // A multi-number entry overrides the label taken from callType with the multi voice label.
        if (phones.size() > 1){
            holder.callType.setText(R.string.multiple_voice);
        }

       // Each listener may be unset, so every callback checks for null before forwarding.
       holder.addContactIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (ClickThrottle.isRapidClick()) return;
               if (addContactListener != null)
                   addContactListener.onAddContact(log);
           }
       });
       holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               if (deleteListener != null)
                    deleteListener.onItemLongClick(holder.contentView, 0, holder.getAdapterPosition());
               return true;
           }});
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null)
                    itemClickListener.onItemClick(holder.contentView,phones.size() >1,holder.getAdapterPosition());
            }
        });
        // This swipe-menu button reports to the call listener, not to the delete listener.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callListener != null)
                    callListener.onCall(holder.getAdapterPosition());
            }
        });
    }

    public void setOnItemCallListener(ItemCallListener callListener) {
        this.callListener = callListener;
    }

    /**
     * Replaces the contents of the adapter's own list rather than its reference, then redraws
     * every row.
     */
    public void setData(List<CallLog> callLogs) {
        this.callLogs.clear();
        this.callLogs.addAll(callLogs);
        notifyDataSetChanged();
    }

    /**
     * When the removed row was not the last one, the rows after it are rebound. For example,
     * removing position 2 of 5 leaves 4 rows and rebinds positions 2 and 3.
     */
    public void removeItem(int position){
        callLogs.remove(position);
        notifyItemRemoved(position);
        if (position != callLogs.size())
            notifyItemRangeChanged(position,callLogs.size() - position);
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }


    /**
     * Looks up the row's views once; boundLog is the one field reassigned on every bind.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        TextView displayName;
        ImageView addContactIcon;
        ImageView directionIcon;
        TextView callDate;
        TextView callDuration;
        TextView callType;
        TextView deleteView;
        SwipeMenuLayout swipeLayout;
        CallLog boundLog;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            directionIcon = itemView.findViewById(R.id.iv_call_direction);
            displayName = itemView.findViewById(R.id.tv_display_name);
            callDate = itemView.findViewById(R.id.tv_call_date);
            callDuration = itemView.findViewById(R.id.tv_call_duration);
            callType = itemView.findViewById(R.id.tv_call_type);
            swipeLayout = itemView.findViewById(R.id.swipelayout);
            addContactIcon = itemView.findViewById(R.id.iv_add_contact);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, final int position) {
        RecyclerViewHolder holder = (RecyclerViewHolder) _holder;
        bindViewHolder(holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent,type);
    }

    /**
     * Callbacks forwarded from row events; each is optional and is set through its own setter.
     */
    public interface ItemClickListener{
        void onItemClick(View v , boolean isGroupChat,int position);
    }
    public interface ItemDeleteListener{
        void onItemLongClick(View v , int type,int position);
    }
    public interface ItemCallListener{
        void onCall(int position);
    }
    public interface ItemAddContactListener{
        void onAddContact(CallLog callLog);
    }
}
