/*
 * Shows one entry of the multi-party call log and can redial it. loadData reads the members, date
 * and duration from the hosting Activity's intent and shows the date and duration. It then looks
 * up each member number and hands the collected list to the view once the lookup completes. redial
 * reuses the member string saved by loadData and starts a conference through dialMembers, which
 * first checks login, self-dial and free-call limits. initialize must run before loadData, because
 * it creates the lookup service and the members list.
 */
package com.evberia.academy.vowifi.android.call;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.model.impl.MultiCallMemberModel;
import com.evberia.academy.vowifi.android.model.service.MemberLookupService;
import com.evberia.academy.vowifi.android.ui.views.MultiCallMemberView;
import com.evberia.academy.vowifi.android.utils.DurationFormatter;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.DebugLog;
import com.evberia.academy.vowifi.base.utils.TimeUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MultiCallLogPresenter extends BasePresenter<MultiCallMemberView> {
    private static final String TAG = MultiCallLogPresenter.class.getSimpleName();

    private MemberLookupService multiCallModel;

    /**
     * Comma-separated member numbers from the intent; redial does nothing while this is null or
     * empty.
     */
    private String membersString;
    /**
     * Filled only by the lookup in loadData and handed to the view on completion.
     */
    List<MultiCallMember> members;
    private long callDate;
    private long callDuration;

    @Override
    public void initialize() {
        multiCallModel = new MultiCallMemberModel();
        members = new ArrayList<>();
    }

    public void addContact(String number) {
        ContactEngine.getInstance().addContactWithPhone(number);
    }

    /**
     * phoneNumber is comma-separated, e.g. "13800000000,13900000000". Each entry has one leading 0
     * removed and is matched against the login number without its country code. An entry that
     * contains the login number aborts the whole dial.
     */
    private void dialMembers(String phoneNumber, boolean isVideo, boolean isMulticall) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Only the login number is checked here, not the client's registration state.
        if (JRClient.getInstance().getCurLoginNumber() == null
                || JRClient.getInstance().getCurLoginNumber().isEmpty()) {
            ToastUtils.showShortRes(R.string.Currently_not_logged_in);
            return;
        } else {
            for (String list : phoneNumber.split(",")) {
                String number = PhoneNumbers.stripCountryCode(JRClient.getInstance().getCurLoginNumber());
                String phoneNumber2 = list.startsWith("0") ? list.substring(1) : list;
                if (phoneNumber2.contains(number)) {
                    ToastUtils.postShort("不能拨打给自己");
                    return;
                }
            }

        }

        // When isFreeCall is on, the whole comma-joined string, not each entry, is passed to
        // isSpecialNumber and isChinaMobile, and failing both shows the number-limit toast.
        if(SettingsPrefs.isFreeCall() && !PhoneNumbers.isSpecialNumber(phoneNumber) && !PhoneNumbers.isChinaMobile(phoneNumber)) {
            ToastUtils.showShortRes(R.string.Cu_number_limit);
            return;
        } else {
            // The factory URI is set and provisioning saved before createMultiCall; the URI is
            // read back afterwards only for the debug log.
            if (isMulticall) {
                String[] split = phoneNumber.split(",");
                ArrayList<String> members = new ArrayList<>();
                members.addAll(Arrays.asList(split));
                String SIP_FACTORY = "sip:mmtel@conf-factory.ims.mnc001.mcc460.3gppnetwork.org";
                MtcConfDb.Mtc_ConfDbSetFactUri(SIP_FACTORY);
                MtcProf.Mtc_ProfSaveProvision();
                JRCall.getInstance().createMultiCall(members, false, null);
                DebugLog.debug(new Object[]{"factoryUri:"+ MtcConfDb.Mtc_ConfDbGetFactUri()});
            } else {
                // Not reached from redial, which always passes isMulticall as true.
                JRCall.getInstance().call(phoneNumber, isVideo);
            }
        }
    }

    @Override
    public void loadData() {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) view.getContext();
        Intent intent = activity.getIntent();
        membersString = intent.getStringExtra("multi_calllog_members_key");
        // Missing date or duration extras default to 0, which hides the date and shows the text
        // 未接通 in place of a duration.
        callDate = intent.getLongExtra("multi_calllog_date_key", 0);
        callDuration = intent.getLongExtra("multi_calllog_duration_key", 0);
        // With no members, nothing is shown at all, not even the date or duration.
        if (TextUtils.isEmpty(membersString)) return;
        if (callDate != 0) {
            String date = TimeUtils.formatDate(callDate, Utils.getAppContext().getString(R.string.call_date_fmt));
            view.showDate(date);
        }
        if (callDuration != 0) {
            String duration = "通话时长：" + DurationFormatter.formatDuration(callDuration);
            view.showCallDuration(duration);
        } else {
            view.showCallDuration("未接通");
        }

        String[] numbers = membersString.split(",");
        // Cleared first, so a repeated loadData does not append to the previous lookup's results.
        members.clear();
        multiCallModel.lookupMembers(numbers).subscribe(new Observer<MultiCallMember>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(MultiCallMember member) {
                // Members are only collected here; the view gets them once, in onComplete, so an
                // error leaves the view without a member list.
                members.add(member);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
               DebugLog.debug(TAG, new Object[]{"onComplete..." + members.toString()});
                view.setMembers(members);
            }
        });
    }

    /**
     * Always redials as a multi-call without video, using the members read by the last loadData.
     */
    public void redial() {
        if (TextUtils.isEmpty(membersString)) return;
        dialMembers(membersString, false, true);
    }
}
