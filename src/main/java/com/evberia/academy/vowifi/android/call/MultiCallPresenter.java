/*
 * Backs the screen for adding members to a multi-party call. initialize reads a serializable
 * member list from the hosting Activity's addMember intent extra, and loadData passes it to the
 * view when it is present. redial starts a conference with the numbers the view currently reports,
 * after dialMembers checks the registration state and self-dial.
 */
package com.evberia.academy.vowifi.android.call;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.views.MultiCallAddView;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiCallPresenter extends BasePresenter<MultiCallAddView> {
    private String tag = "MultiCallPresenter";

    // 添加成员列表
    private List<MultiCallMember> members;

    @Override
    public void initialize() {
        //获取添加的成员信息
        Activity activity = (Activity) view.getContext();
        Intent intent = activity.getIntent();
        // Unchecked cast; the list is null when the extra is missing, a case loadData skips.
        members = (List<MultiCallMember>) intent.getSerializableExtra("addMember");
    }

    @Override
    public void loadData() {
        if (members != null) {
            view.addMembers(members);
        }
    }

    public void redial() {
        // getMemberIds is treated as a comma-separated string, since dialMembers splits it on
        // commas.
        dialMembers(view.getMemberIds(), false, true);
    }

    private void dialMembers(String phoneNumber, boolean isVideo, boolean isMulticall) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Only the registration state is checked here.
        if (JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            ToastUtils.showShortRes(R.string.Currently_not_logged_in);
        } else {
            String number1 = PhoneNumbers.stripCountryCode(JRClient.getInstance().getCurLoginNumber());
            // The self-dial check runs on the whole joined string with one leading 0 removed from
            // its start only; for example "013811112222,013900000000" becomes
            // "13811112222,013900000000", and the dial is blocked if the login number appears
            // anywhere in it.
            String phoneNumber2 = phoneNumber.startsWith("0") ? phoneNumber.substring(1) : phoneNumber;
            if (phoneNumber2.contains(number1)) {
                ToastUtils.postShort("不能拨打给自己");
            } else {
                // Always true from redial. Unlike the call-log presenter, no conference factory
                // URI is set here before createMultiCall.
                if (isMulticall) {
                    String[] split = phoneNumber.split(",");
                    ArrayList<String> members = new ArrayList<>();
                    members.addAll(Arrays.asList(split));
                    Log.e(tag, "createMultiCall: " );
                    JRCall.getInstance().createMultiCall(members, false, null);
                } else {
                    JRCall.getInstance().call(phoneNumber, isVideo);
                }
            }
        }
    }
}
