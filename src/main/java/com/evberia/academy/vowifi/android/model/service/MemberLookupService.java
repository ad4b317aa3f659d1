/*
 * Looks up call participants for an array of numbers and emits MultiCallMember values through an
 * Observable.
 */
package com.evberia.academy.vowifi.android.model.service;

import io.reactivex.Observable;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;

public interface MemberLookupService {
    /**
     * 通过号码查询参与人
     */
    Observable<MultiCallMember> lookupMembers(String[] numbers);
}
