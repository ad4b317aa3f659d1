/*
 * Supplies call participants: a single-line member looked up by number through an Observable, and
 * conference members as plain lists, either in general or for a given JRCallItem.
 */
package com.evberia.academy.vowifi.android.model.service;

import io.reactivex.Observable;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.model.bean.OneLineCallMember;
import com.zenrimex.rcs.JRCallItem;

import java.util.List;

/**
 * 获取通话参与人信息的服务
 */
public interface CallMemberService {
    /**
     * 根据号码获取单次通话参与人
     */
    Observable<OneLineCallMember> getMemberByNumber(String number);

    /**
     * 获取会议中的参与人
     */
    List<MultiCallMember> getMultiCallMembers();

    List<MultiCallMember> getMembersOf(JRCallItem callItem);
}
