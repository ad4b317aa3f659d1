package com.evberia.academy.vowifi.android.model.service;

import a.a.f_2;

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
    f_2<Contact> getContact(long id);

    /**
     * 保存联系人
     *
     */
    f_2<Boolean> saveContact(Contact contact);

    /**
     * 更新联系人的号码
     */
    void updatePhoneNumbers(List<PhoneNumber> phoneNumbers);

    /**
     * 获取联系人的通话记录
     *
     */
    f_2<List<CallLog>> getCallLogs(long callMemberId);

    /**
     * 删除联系人
     */
    f_2<Boolean> deleteContact(Contact contact);

    /**
     * 通过id删除联系人
     */
    f_2<Boolean> deleteContactById(long id);
}
