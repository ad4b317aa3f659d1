package com.evberia.academy.vowifi.android.model.impl;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;

import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.android.model.service.ContactRepository;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.model.BlackNumberStorage;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactBlacklistModel implements ContactRepository {

    @Override
    public f_2<Contact> getContact(long id) {
        return f_2.a(new h_2<Contact>() {
            @Override
            public void a(g_2<Contact> e) {
                List<Contact> data = ContactEngine.getInstance().getContactById(id);
                if (e == null) {
                    return;
                }
                Contact contact;
                if (data.isEmpty()) {
                    contact = new Contact();
                } else {
                    contact = data.get(0);
                }
                e.a(contact);
                e.i_();
            }
        });
    }

    @Override
    public f_2<Boolean> saveContact(final Contact contact) {
        return f_2.a(new h_2<Boolean>() {
            @Override
            public void a(g_2<Boolean> e) {
                if (e == null) {
                    return;
                }
                for (PhoneNumber num : contact.getPhoneNumbers()) {
                    String phoneNumber = PhoneNumbers.stripCountryCode(num.getNumber());
                    BlackNumberStorage.getInstance().addToBlackList(phoneNumber);
                    BlackNumberStorage.getInstance().addToBlackList(num.getNumber());
                }
                e.a(true);
                e.i_();
            }
        });
    }

    @Override
    public void updatePhoneNumbers(List<PhoneNumber> numberList) {
        for (PhoneNumber phone : numberList) {
            String phoneNumber = PhoneNumbers.stripCountryCode(phone.getNumber());

            if (BlackNumberStorage.getInstance().isBlackNumber(phoneNumber)) {
                BlackNumberStorage.getInstance().deleteFromBlackList(phoneNumber);
            }

            if (BlackNumberStorage.getInstance().isBlackNumber(phone.getNumber())) {
                BlackNumberStorage.getInstance().deleteFromBlackList(phone.getNumber());
            }
        }
    }

    @Override
    public f_2<List<CallLog>> getCallLogs(final long id) {
        return f_2.a(new h_2<Contact>() {
            @Override
            public void a(g_2<Contact> e) {
                if (e == null) {
                    return;
                }
                List<Contact> data = ContactEngine.getInstance().getContactById(id);
                Contact contact = null;
                if (data.isEmpty()) {
                    contact = new Contact();
                } else {
                    contact = data.get(0);
                }
                e.a(contact);
            }
        }).a(new a.a.d.e<Contact, a.a.i<List<CallLog>>>() {
            @Override
            public a.a.i<List<CallLog>> a(Contact contact) {
                List<CallLog> callLogs = new ArrayList<>();
                if (contact.getId() == 0) {
                    return f_2.a(callLogs);
                }
                for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                    String number = phoneNumber.getNumber().replaceAll(" ", "");
                    number = number.replaceAll("-", "");
                    List<CallLog> result = CallLogManager.getInstance().queryCallLogsByPhone(number);
                    if (!result.isEmpty()) {
                        callLogs.addAll(result);
                    }
                }
                Collections.sort(callLogs, new CallLogTimeComparator());
                return f_2.a(callLogs);
            }
        }).b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a());
    }

    private class CallLogTimeComparator implements Comparator<CallLog> {
        @Override
        public int compare(CallLog t1, CallLog t2) {
            return compareByBeginTime(t1, t2);
        }

        public int compareByBeginTime(CallLog t1, CallLog t2) {
            return -Long.compare(t1.beginTime, t2.beginTime);
        }
    }

    @Override
    public f_2<Boolean> deleteContact(final Contact contact) {
        return f_2.a(new h_2<Boolean>() {
            @Override
            public void a(g_2<Boolean> e) {
                if (e == null) {
                    return;
                }
                for (PhoneNumber num : contact.getPhoneNumbers()) {
                    String phoneNumber = PhoneNumbers.stripCountryCode(num.getNumber());
                    if (BlackNumberStorage.getInstance().isBlackNumber(phoneNumber)) {
                        BlackNumberStorage.getInstance().deleteFromBlackList(phoneNumber);
                    }
                    if (BlackNumberStorage.getInstance().isBlackNumber(num.getNumber())) {
                        BlackNumberStorage.getInstance().deleteFromBlackList(num.getNumber());
                    }
                }
                e.a(true);
                e.i_();
            }
        });
    }

    @Override
    public f_2<Boolean> deleteContactById(final long id) {
        return f_2.a(new h_2<Boolean>() {
            @Override
            public void a(g_2<Boolean> e) {
                if (e == null) {
                    return;
                }
                boolean deleteResult = false;
                List<Contact> contacts = ContactEngine.getInstance().getContactById(id);
                if (!contacts.isEmpty()) {
                    for (PhoneNumber num : contacts.get(0).getPhoneNumbers()) {
                        if (BlackNumberStorage.getInstance().isBlackNumber(num.getNumber())) {
                            deleteResult = true;
                            e.a(deleteResult);
                            e.i_();
                            break;
                        }
                    }
                    e.a(false);
                    e.i_();
                }
            }
        });
    }

}
