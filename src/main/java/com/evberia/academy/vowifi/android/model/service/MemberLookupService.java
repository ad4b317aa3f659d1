package com.evberia.academy.vowifi.android.model.service;

import a.a.f_2;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;

/**
 * Takes several numbers yet yields a single MultiCallMember.
 */
public interface MemberLookupService {
    /**
     * 通过号码查询参与人
     */
    f_2<MultiCallMember> lookupMembers(String[] numbers);
}
