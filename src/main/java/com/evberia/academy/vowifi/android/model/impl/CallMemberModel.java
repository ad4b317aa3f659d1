/*
 * Turns phone numbers and active call items into member beans for call screens. getMemberByNumber
 * cleans up the number, then looks up matching contacts on the io scheduler. From the matches it
 * builds a display name and an avatar, and it caches the member under the raw input number.
 * getMultiCallMembers and getMembersOf run synchronously. They read the call storage or a single
 * call item and map its members into MultiCallMember rows carrying talking, hold and member-state
 * flags.
 */
package com.evberia.academy.vowifi.android.model.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.model.bean.OneLineCallMember;
import com.evberia.academy.vowifi.android.model.service.CallMemberService;
import com.evberia.academy.vowifi.android.utils.CallHelper;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.base.utils.DebugLog;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallMember;
import com.zenrimex.rcs.JRCallStorage;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallMemberModel implements CallMemberService {
    /**
     * Shared by every getMemberByNumber subscription and synchronized because those subscriptions
     * run on io-scheduler threads. The key is the number exactly as passed in, not the cleaned-up
     * searchNum, so two spellings of one number get separate entries. Nothing in this class
     * removes entries, so a number keeps the name and avatar from its first lookup for the life of
     * this instance.
     */
    private Map<String, OneLineCallMember> cache = Collections.synchronizedMap(new HashMap<String, OneLineCallMember>());
    @Override
    public Observable<OneLineCallMember> getMemberByNumber(String number) {
        // Runs when the method is called, not at subscription. After stripCountryCode, one leading
        // "0" is dropped and then a leading "+86" is dropped. For example, a stripped value of
        // "0755123" becomes "755123".
        String phoneNumber = PhoneNumbers.stripCountryCode(number);
        if (phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1);
        }
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.substring(3);
        }
        // A final copy so the anonymous subscriber can capture the cleaned-up number.
        final String searchNum = phoneNumber;
        return Observable.create(new ObservableOnSubscribe<OneLineCallMember>() {
            @Override
            public void subscribe(ObservableEmitter<OneLineCallMember> e) {
                OneLineCallMember member = null;
                // On a hit, the member object built earlier is returned itself. Every subscriber
                // for this number therefore shares one instance and sees any change made to it.
                if (cache.containsKey(number) && cache.get(number) != null) {
                    DebugLog.log(new Object[]{"map has already"});
                    member = cache.get(number);
                } else {
                    DebugLog.log(new Object[]{"map has not"});
                    // The contact search uses the cleaned-up number, while the member built below
                    // stores the original number.
                    List<Contact> contacts = ContactEngine.getInstance().getContactsByPhone(searchNum);
                    StringBuilder displayName = new StringBuilder();
                    String avatar = null;
                    // One match gives its own name, and two give "A或B". Three or more go through
                    // the loop: the first name is appended with 或, then the second with 等, and the
                    // loop breaks, so "Ann", "Bob", "Cy" gives "Ann或Bob等". With no match,
                    // displayName stays empty and avatarUri stays null.
                    if (contacts != null && !contacts.isEmpty()) {
                        if (contacts.size() == 1) {
                            displayName.append(contacts.get(0).getDisplayName());
                        } else if (contacts.size() == 2) {
                            displayName.append(contacts.get(0).getDisplayName())
                                    .append("或").append(contacts.get(1).getDisplayName());
                        } else {
                            for (int i = 0; i < contacts.size(); i++) {
                                Contact contact = contacts.get(i);
                                if (i < 1) {
                                    displayName.append(contact.getDisplayName())
                                            .append("或");
                                }
                                if (i == 1) {
                                    displayName.append(contact.getDisplayName())
                                            .append("等");
                                    break;
                                }
                            }
                        }
                        // The avatar always comes from the first match, even when several names
                        // are shown.
                        avatar = contacts.get(0).getPhotoUri();
                    }
                    member = new OneLineCallMember();
                    member.displayName = displayName.toString();
                    member.phoneNumber = number;
                    member.avatarUri = avatar;
                    // A miss is cached too, with an empty name, so that number is not searched
                    // again by this instance.
                    cache.put(number, member);
                }
                e.onNext(member);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public List<MultiCallMember> getMultiCallMembers() {
        // Walks every stored call item in the storage map's iteration order and skips those in the
        // ENDED state.
        Map<Integer, JRCallItem> map = JRCallStorage.getInstance().getItemMap();
        List<MultiCallMember> multiCallMembers = new ArrayList<>();
        for (Map.Entry<Integer, JRCallItem> entry : map.entrySet()) {
            JRCallItem item = entry.getValue();
            if (item.getCallState().equals(JRCallConstants.State.ENDED)) {
                continue;
            }
            MultiCallMember member = new MultiCallMember();
            // Each row describes only member 0 of the item's member list. The number, the name and
            // the session state all come from that member.
            member.phoneNumber = item.getMemberList().get(0).getNumber();
            member.displayName = item.getMemberList().get(0).getDisplayName();
            member.callItem = item;
            // isTalking is true only in the TALKING state, and the hold flag comes from the call
            // item rather than from the member.
            member.isTalking = item.getCallState() == JRCallConstants.State.TALKING;
            member.isHold = item.isHold();
            member.sessState = CallHelper
                    .getMemberStateCode(item.getMemberList().get(0).getState());

            multiCallMembers.add(member);
        }
        return multiCallMembers;
    }

    @Override
    public List<MultiCallMember> getMembersOf(JRCallItem callItem) {
        List<JRCallMember> callMembers = callItem.getMemberList();
        List<MultiCallMember> data = new ArrayList<>();
        for (JRCallMember member : callMembers) {
            // The login number is read and stripped again on each pass of the loop.
            String curLoginNumber = JRClient.getInstance().getCurLoginNumber();
            String number = PhoneNumbers.stripCountryCode(curLoginNumber);

            // The member is treated as the current user if either number contains the other. For
            // example, a stripped login number "13800000000" matches the member number
            // "+8613800000000", and that member is skipped.
            if (member.getNumber().contains(number) || number.contains(member.getNumber())
                    || member.getState() == JRCallConstants.MemberState.LEAVED) {
                continue;
            }
            MultiCallMember m = new MultiCallMember();
            m.callItem = callItem;
            m.displayName = member.getDisplayName();
            m.phoneNumber = member.getNumber();
            m.sessState = CallHelper.getMemberStateCode(member.getState());
            m.isHold = callItem.isHold();
            m.isTalking = callItem.getCallState() == JRCallConstants.State.TALKING;
            data.add(m);
        }
        return data;
    }
}
