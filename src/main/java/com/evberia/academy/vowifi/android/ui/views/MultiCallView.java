package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.weidgets.call.CallViewController;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionCodec;
import com.zenrimex.rcs.JRCallItem;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Call screen contract. The presenter picks the call layout, pushes member lists, caller info and
 * call state, and reaches the call widgets through it.
 */
public interface MultiCallView extends MvpView {
    void setCallStatus(String status);
    void showCallMembers(List<MultiCallMember> members);
    void updateConferenceMembers(List<MultiCallMember> members);
    void showCallInfo(String name, String number, String avatar);
    void showDoodle(int visibility);
    void startRemoteVideo(int callId);
    void setTalking(boolean talking);

    void toggleVideo(boolean enable);
    void showKeyboard(boolean show);
    void showInCallPanel(boolean show);
    void setFaceMode(boolean isFaceMode);

    CallViewController getCallController();
    DoodleActionCodec getDoodleController();
    void updateCallState(JRCallItem callItem);
    void showOneLineView();
    void showTwoLineCallView();
    void finishCall();
    void showMultiCallView();
    void selectOneLineVideo();

    /**
     * Shows a one-to-one call: incoming and video flags, then name, number and avatar.
     */
    void showOneLineCall(boolean incoming, boolean video, String name, String number, String avatar);
}
