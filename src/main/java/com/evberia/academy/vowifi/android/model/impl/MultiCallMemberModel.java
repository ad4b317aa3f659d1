package com.evberia.academy.vowifi.android.model.impl;

import a.a.f_2;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.model.service.MemberLookupService;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

public class MultiCallMemberModel implements MemberLookupService{
    @Override
    public f_2<MultiCallMember> lookupMembers(String[] numbers) {

        f_2[] observables = new f_2[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            observables[i] = f_2.a(numbers[i])
                    .a(new a.a.d.e<String, a.a.i<MultiCallMember>>() {
                @Override
                public a.a.i<MultiCallMember> a(String phoneNumber) {
                    List<Contact> contacts = ContactEngine.getInstance()
                            .getContactsByPhoneExact(phoneNumber);
                    MultiCallMember member = new MultiCallMember();
                    member.phoneNumber = phoneNumber;
                    if (!contacts.isEmpty()) {
                        member.displayName = contacts.get(0).getDisplayName();
                        member.avatarUri = contacts.get(0).getPhotoUri();
                    }
                    return f_2.a(member);
                }
            });
        }
        return f_2.a(observables)
                .b(a.a.g.a_2.b())
                .a(a.a.a.b.a_2.a());
    }
}
