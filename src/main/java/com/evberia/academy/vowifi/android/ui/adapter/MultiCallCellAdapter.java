/*
 * Binds call members into the cells of a call-switching strip, in one of two modes chosen by
 * setMode. Each bind loads the avatar and starts a background lookup of the member's contact name.
 * It then sets the state text, background and Chronometer from the member's JRCallItem in single
 * mode, or from sessState and the call direction in group mode. Name lookups run on an io thread
 * and are tracked in a CompositeDisposable, and the row's view tag holds its latest lookup so a
 * rebind cancels the older one. The delete button forwards the member to OnHangupListener.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;

import androidx.core.content.ContextCompat;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.image.ImageLoader;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallMember;
import com.zenrimex.rcs.JRCallStorage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部滑动条的 Adapter (Multi 表示包含多方通话)
 */

public class MultiCallCellAdapter extends BaseListAdapter<MultiCallMember> {


    private String tag = "MultiCallCellAdapter";
    /**
     * Holds the name lookups still running; each finished one is deleted from it, and dispose()
     * clears all that remain.
     */
    protected CompositeDisposable disposables;
    private int mode;
    private Context context;

    /**
     * 用户进入通话页面的类型： MODE_SINGLE_CALL ：二方固话
     * MODE_GROUP_CALL ：多方固话
     * */
    public static final int MODE_SINGLE_CALL = 1;
    public static final int MODE_GROUP_CALL = 2;

    public MultiCallCellAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.view_item_multi_cell);
        this.context = context;
        // Single mode is the default until setMode is called.
        mode =MODE_SINGLE_CALL;
        disposables = new CompositeDisposable();
    }


    public void switchActiveCall() {
        // Only single mode cycles calls; other modes return without doing anything.
        if (mode != MODE_SINGLE_CALL) {
            return;
        }
        //切换二方通话
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem != null) {
            // Snapshot of the stored call items in the map's value iteration order, which sets the
            // order in which calls are cycled.
            List<JRCallItem> items = new ArrayList<>(JRCallStorage.getInstance().getItemMap().values());
            int pos = items.indexOf(curItem);
            // Wraps to the first item after the last: with 3 items and the current one at index 2,
            // (2 + 1) % 3 gives 0. If the current item is not among the values, indexOf gives -1
            // and index 0 is chosen.
            int nextIndex = (pos + 1) % (items.size());
            JRCall.getInstance().becomeActive(items.get(nextIndex));
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Rebinds every row so each cell switches to the other mode's layout and state logic.
        notifyDataSetChanged();
    }


    public void setListener(OnHangupListener listener) {
        this.listener = listener;
    }




    /**
     * Each bind starts a fresh name lookup and sets the avatar, state text, timer, background and
     * delete listener again for the member now in this cell.
     */
    @Override
    public void bindItem(BaseViewHolder holder,int viewType, int position, final MultiCallMember member) {

        // 设置头像
        CircleImageView cv = (CircleImageView) holder.getView(R.id.civ_avatar);
        // TextUtils.isEmpty covers both null and an empty string, so either falls back to the
        // default head image.
        if (TextUtils.isEmpty (member.avatarUri)) {
            // 默认头像
            ImageLoader.getInstance ().load (R.drawable.head_image).into(cv);
        } else {
            ImageLoader.getInstance ().load (Uri.parse(member.avatarUri)).into(cv);
        }


        // 获取成员的显示名称
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        //联系人存在且有名称时显示联系人名称，否则显示号码
                        List<Contact> contactList = ContactEngine.getInstance().getContactsByPhoneExact(member.phoneNumber);
                        String displayName;
                        if (contactList.isEmpty() || TextUtils.isEmpty(contactList.get(0).getDisplayName())) {
                            displayName = member.phoneNumber;
                        } else {
                            displayName = contactList.get(0).getDisplayName();
                        }
                        emitter.onNext(displayName);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // The row's tag holds the lookup started by its last bind. remove disposes
                        // that lookup as well as dropping it, so a slower old lookup cannot
                        // overwrite the name of a rebound row.
                        Object previous = holder.itemView.getTag(R.id.tv_display_name);
                        if (previous instanceof Disposable) {
                            disposables.remove((Disposable) previous);
                        }
                        holder.itemView.setTag(R.id.tv_display_name, d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String displayName) {
                        holder.setText(R.id.tv_display_name, displayName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // delete drops the finished lookup from the set without disposing it,
                        // since it has already ended.
                        disposables.delete(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposables.delete(disposable);
                    }
                });


        // Only group mode with sessState 0 uses this text.
        int beginTextId = R.string.connecting;

        switch (mode) {
            case MODE_SINGLE_CALL: {
                // 4 is View.INVISIBLE, so in single mode the delete button keeps its space in the
                // cell but cannot be seen.
                holder.setVisibility(R.id.iv_delete, 4);
                holder.setVisibility(R.id.tv_call_duration, View.VISIBLE);//有时间
                Chronometer chronometer = (Chronometer) holder.getView(R.id.tv_call_duration);//计时器
                // This default state text is replaced only in the states the switches below
                // handle.
                holder.setText(R.id.tv_call_state, CuApp.appContext.getResources().getString(R.string.hold));// 保留；默认的

                // A current call item must have at least one member, since its first member's
                // number is read without a guard. Without a current item no row is highlighted.
                // The row whose number matches gets the highlighted background.
                JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
                // The highlight set here is a default. In TALKING state the branches below
                // overwrite it from the hold flags, so a held call is transparent and an active
                // one half-transparent whichever item is current.
                if (curItem == null || !TextUtils.equals(member.phoneNumber, ((JRCallMember) curItem.getMemberList().get(0)).getNumber())) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparency));//当前位置颜色为透明色
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.half_trans_white));// 当前位置为半透明白色
                }

                switch (member.callItem.getCallState()) { //关联呼叫的状态：呼出等待过程、入局等待过程、挂断呼叫过程、通话中、
                    case CONNECTING://通话状态，以下两种情况使用同一种通话状态
                    case ALERTED:
                        holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                        holder.setText(R.id.tv_call_state, CuApp.appContext.getResources().getString(R.string.connecting));//连接中
                        chronometer.stop();//通话计时器停止
                        break;

                    case TALKING:
                        /**通话状态为：TALKING
                         * talkingBeginTime 当前呼叫开始通话时间
                         * 计算方法：当前系统时间 - 开始通话时间
                         * 得出：当前已经通话时长
                         * ｛
                         *      1、当前选中的通话对象设置为：半透明底纹
                         *      2、没选中的通话对象为：全透明底纹
                         * ｝*/
                        if (member.callItem.getTalkingBeginTime() != 0) //获取通话开始时间
                        {
                            // getTalkingBeginTime is taken as wall-clock milliseconds. The elapsed
                            // talk time is subtracted from elapsedRealtime to give the Chronometer
                            // a base on its own clock. For a call that began 90,000 ms ago, the
                            // base is elapsedRealtime minus 90,000 and the timer shows 01:30.
                            long baseUSeconds = System.currentTimeMillis() - member.callItem.getTalkingBeginTime();
                            long baseSeconds = SystemClock.elapsedRealtime() - baseUSeconds;//开机以来的毫秒数（含休眠）
                            chronometer.setBase(baseSeconds);
                            chronometer.start();
                        }

                        // isHold is checked before isHeld, so a call with both flags set shows the
                        // hold text.
                        if (member.callItem.isHold()) {
                            holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                            String displayName = CuApp.appContext.getResources().getString(R.string.hold);
                            holder.setText(R.id.tv_call_state, displayName);
                            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparency));
                        } else if (member.callItem.isHeld()){
                            holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                            String displayName = CuApp.appContext.getResources().getString(R.string.held);
                            holder.setText(R.id.tv_call_state, displayName);
                            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparency));
                        }else{
                            holder.setVisibility(R.id.tv_call_state, View.INVISIBLE);
                            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.half_trans_white));
                        }
                        break;

                    case INCOMING:// 呼出等待过程、入局等待过程
                    case OUTGOING:
                        holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                        holder.setText(R.id.tv_call_state, CuApp.appContext.getResources().getString(R.string.connecting));
                        // Here the base comes from getBeginTime rather than from the talk start,
                        // and this branch sets the timer but does not start it.
                        long baseUSeconds = System.currentTimeMillis() - member.callItem.getBeginTime();
                        long baseSeconds = SystemClock.elapsedRealtime() - baseUSeconds;
                        chronometer.setBase(baseSeconds);
                        break;

                    case ENDED://关联呼叫挂断呼叫
                        holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                        String displayName = CuApp.appContext.getResources().getString(R.string.ending);
                        holder.setText(R.id.tv_call_state, displayName);
                        chronometer.stop();
                }
                // Runs after the state switch. A TALKING call with a known start time has its base
                // set again and is started. ALERTED and ENDED have their text set again and the
                // timer stopped, and other states keep what the switch above set.
                if (member.callItem.getTalkingBeginTime() != 0 && member.callItem.getCallState().equals (JRCallConstants.State.TALKING)) //表示通话中
                {
                    long baseUSeconds = System.currentTimeMillis() - member.callItem.getTalkingBeginTime();
                    long baseSeconds = SystemClock.elapsedRealtime() - baseUSeconds;//开机以来的毫秒数（含休眠）
                    chronometer.setBase(baseSeconds);
                    chronometer.start();
                } else {
                    // 判断通话状态
                    String displayName = null;
                    switch (member.callItem.getCallState()) {
                        case ALERTED:
                            holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                            displayName = CuApp.appContext.getResources().getString(R.string.connecting);
                            break;
                        case ENDED:
                            holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                            displayName = CuApp.appContext.getResources().getString(R.string.ending);
                            break;
                        default:
                            break;
                    }
                    if (displayName != null) {
                        holder.setText(R.id.tv_call_state, displayName);
                        chronometer.stop();
                    }
                }
                break;
            }

            case MODE_GROUP_CALL: {
                // 呼出时显示删除按钮，否则隐藏
                if (member.callItem.getCallDirection() == JRCallConstants.Direction.OUTGOING) {
                    holder.setVisibility(R.id.iv_delete, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_delete, View.GONE);
                }

                Chronometer chronometer = (Chronometer) holder.getView(R.id.tv_call_duration);
                // sessState 0 shows the connecting text and 7 shows the left text, both with the
                // timer hidden. Any other value is treated as in-call and starts the timer from
                // getTalkingBeginTime once it is set.
                switch (member.sessState) {
                    case 0: {
                        holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                        holder.setText(R.id.tv_call_state, context.getResources().getString(beginTextId));
                        holder.setVisibility(R.id.tv_call_duration, View.GONE);
                        break;
                    }

                    case 7: {
                        holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                        holder.setText(R.id.tv_call_state, context.getResources().getString(R.string.leaved));
                        holder.setVisibility(R.id.tv_call_duration, View.GONE);
                        break;
                    }

                    default: {
                        // 呼出且通话中时，不显示“正在通话中”，只显示计时器
                        if (member.callItem.getCallDirection() == JRCallConstants.Direction.OUTGOING && member.callItem.getCallState() == JRCallConstants.State.TALKING) {
                            holder.setVisibility(R.id.tv_call_state, View.GONE);
                        } else {
                            holder.setVisibility(R.id.tv_call_state, View.VISIBLE);
                            holder.setText(R.id.tv_call_state, context.getResources().getString(R.string.is_talking));
                        }
                        holder.setVisibility(R.id.tv_call_duration, View.VISIBLE);
                        // Until a talk start time exists, the timer is stopped and its base set to
                        // now, so it reads 00:00 instead of keeping a value from a recycled cell.
                        if (member.callItem.getTalkingBeginTime() != 0) {
                            long baseUSeconds = System.currentTimeMillis() - member.callItem.getTalkingBeginTime();
                            long baseSeconds = SystemClock.elapsedRealtime() - baseUSeconds;
                            chronometer.setBase(baseSeconds);
                            chronometer.start();
                        } else {
                            chronometer.stop();
                            chronometer.setBase(SystemClock.elapsedRealtime());
                        }
                    }
                }
            }
        }

        // Set in both modes, though in single mode the button is invisible. Each bind replaces the
        // listener, so it reports the member bound last.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {//每项方格后的叉叉按钮
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap does nothing.
                        if (listener != null) {
                            listener.onHangup(member);
                        }
                    }
                });
    }

    @Deprecated
    public void dispose() {
        // clear disposes all running lookups but leaves the set usable for later binds.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Also set through setListener, and read only when the delete button is tapped.
     */
    public OnHangupListener listener;

    public interface OnHangupListener {
        void onHangup(MultiCallMember member);
    }

}
