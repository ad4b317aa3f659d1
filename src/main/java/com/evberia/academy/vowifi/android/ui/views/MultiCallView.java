package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.weidgets.call.CallViewController;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionCodec;
import com.zenrimex.rcs.JRCallItem;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Multi-party call screen contract. The presenter pushes member lists, caller info, call state,
 * timer and toggle states, and reaches the call widgets through it.
 */
public interface MultiCallView extends MvpView {
    void showTitle(String title);
    void showMembers(List<MultiCallMember> members);
    void updateMembers(List<MultiCallMember> members);
    void showCallerInfo(String name, String number, String avatar);
    void showCallState(int state);
    void setCallTime(int time);
    void setMuted(boolean mute);

    void setVideoEnabled(boolean enabled);
    void setAudioEnabled(boolean enabled);
    void setHoldEnabled(boolean enabled);
    void setAddMemberEnabled(boolean enabled);

    CallViewController getCallViewController();
    DoodleActionCodec getCloudActionCodec();
    void showCallItem(JRCallItem callItem);
    void hangUp();
    void answerCall();
    void finishCall();
    void startTimer();
    void stopTimer();

    /**
     * Applies several status fields in one call; callState, timeState and speakerOn are passed as
     * strings.
     */
    void updateState(boolean muted, boolean hold, String callState, String timeState, String speakerOn);
}
