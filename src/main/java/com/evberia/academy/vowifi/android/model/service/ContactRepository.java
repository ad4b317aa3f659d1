package com.evberia.academy.vowifi.android.model.service;

import io.reactivex.Observable;

import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

import java.util.List;

/**
 * 联系人仓库
 */
public interface ContactRepository {
    /**
     * 获取联系人
     */
    Observable<Contact> getContact(long id);

    /**
     * 保存联系人
     *
     */
    Observable<Boolean> saveContact(Contact contact);

    /**
     * 更新联系人的号码
     */
    void updatePhoneNumbers(List<PhoneNumber> phoneNumbers);

    /**
     * 获取联系人的通话记录
     *
     */
    Observable<List<CallLog>> getCallLogs(long contactId);

    /**
     * 删除联系人
     */
    Observable<Boolean> deleteContact(Contact contact);

    /**
     * 联系人的任一号码是否在黑名单中
     */
    Observable<Boolean> isContactInBlacklist(long id);
}
