/*
 * Searches, loads and edits device contacts. filtDatas is the search entry point: it resets each
 * contact's matchIndex, sends all-letter input to findDataByEN and every other input to
 * findDataByNumberOrCN, then collapses repeated contacts by id. Both search methods write
 * highlight bounds, matchType and showNumberIndex onto the shared Contact objects, so those values
 * stay on the objects until a later search overwrites them. fetchAll loads contacts sorted with
 * '#' groups last. The phone lookups build on fetchAll, and the exact lookup caches its results in
 * an LruCache held by the single instance from getInstance. The remaining methods open system
 * contact screens or delete raw contacts.
 */
package com.evberia.academy.vowifi.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.LruCache;

import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.RegexUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.model.contact.Contacts;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;
import com.evberia.academy.vowifi.model.contact.Query;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactEngine {

    private static final String TAG = "ContactsEngine";

    /**
     * Keyed by phone number and used only by getContactsByPhoneExact; its capacity is set in the
     * constructor.
     */
    private final LruCache<String, List<Contact>> mSearchedPhone;

    private ContactEngine() {
        // LruCache keeps its default size of one per entry here, so the limit counts cached keys.
        // For example, 65536 KB of totalMemory gives 65536 / 16 = 4096 entries. totalMemory is the
        // heap currently reserved, not the maximum.
        int maxMemory = (int) (Runtime.getRuntime().totalMemory() / 1024);
        int cacheSize = maxMemory / 16;
        mSearchedPhone = new LruCache<>(cacheSize);
    }

    /**
     * Letter search that tries up to four stages per contact and stops at the first stage that
     * adds it: a substring of matchPin, a syllable starting with the input, the joined syllables
     * from some index starting with it, and, for names of three or more syllables, whole syllables
     * mixed with matchPin characters. Highlight bounds are matchPin character indices in stage
     * one, syllable indices in stages two and three, and a syllable start with a matchPin end in
     * stage four.
     */
    private List<Contact> findDataByEN(List<Contact> decodeds, String msg) {
        List<Contact> dest = new ArrayList<Contact>();
        if (decodeds == null || decodeds.isEmpty()) {
            return dest;
        }
        // The input is converted through Pinyin one character at a time and uppercased, and its
        // length sets the highlight width. msg must be non-empty because of charAt(0); filtDatas
        // ensures this.
        String upCase = transformPinYin(msg);
        int length = upCase.length();
        String startWith = "" + upCase.charAt(0);
        for (Contact node : decodeds) {
            // Every contact visited gets matchType 1, matched or not.
            node.matchType = 1;
            if (node.matchPin.contains(upCase)) { // 按照字母搜索
                node.highlightedStart = node.matchPin.indexOf(upCase);
                node.highlightedEnd = node.highlightedStart + length;
                dest.add(node);
                continue;
            }
            // alreadyIn skips the later stages once an earlier stage has added the node.
            boolean alreadyIn = false;
            // 按照单个字的拼音搜索
            for (int i = 0; i < node.namePinyinList.size(); i++) {
                if (TextUtils.isEmpty(node.namePinyinList.get(i))) {
                    continue;
                }
                if (node.namePinyinList.get(i).startsWith(upCase)) {
                    node.highlightedStart = i;
                    node.highlightedEnd = i + 1;
                    dest.add(node);
                    alreadyIn = true;
                    break;
                }
            }
            // 按照输入的全部字进行拼音搜索
            if (!alreadyIn) {
                // Stage three does not break after a hit. A contact whose joined tail matches from
                // several syllables is added once per match and keeps the last start;
                // removeDuplicate later keeps one entry.
                if (!TextUtils.isEmpty(node.namePinYin) && node.namePinYin.contains(upCase)) {
                    for (int i = 0; i < node.namePinyinList.size(); i++) {
                        StringBuilder sb = new StringBuilder();
                        for (int j = i; j < node.namePinyinList.size(); j++) {
                            sb.append(node.namePinyinList.get(j));
                        }
                        if (sb.toString().startsWith(upCase)) {
                            node.highlightedStart = i;
                            // The end is the first syllable j where syllables i..j together reach
                            // the input length, counted from syllable i. For example, with ZHANG,
                            // SAN and input ZHANGS: 5 < 6, then 8 >= 6, so highlightedEnd = 2.
                            int tempSum = 0;
                            for (int j = i; j < node.namePinyinList.size(); j++) {
                                tempSum += node.namePinyinList.get(j).length();
                                if (tempSum >= length) {
                                    node.highlightedEnd = j + 1;
                                    break;
                                }
                            }
                            dest.add(node);
                            alreadyIn = true;
                        }
                    }
                }
                if (!alreadyIn) {
                    // Stage four needs more than two syllables. Each of its three attempts runs
                    // only for i below size - 2, so the last two syllables never start a match.
                    // The built string is compared to the whole input with equals, not with a
                    // prefix test.
                    if (node.namePinyinList.size() > 2) {
                        for (int i = 0; i < node.namePinyinList.size(); i++) {
                            StringBuilder sb = new StringBuilder();
                            // Attempt one: syllable i, then matchPin characters from index i + 1
                            // onward, checked after each added character.
                            sb.append(node.namePinyinList.get(i));
                            if (i < node.namePinyinList.size() - 2) {
                                for (int k = i + 1; k < node.matchPin.length(); k++) {
                                    sb.append(node.matchPin.charAt(k));
                                    if (sb.toString().equals(upCase)) {
                                        node.highlightedStart = i;
                                        node.highlightedEnd = k + 1;
                                        dest.add(node);
                                        alreadyIn = true;
                                        break;
                                    }
                                }
                            }
                            if (alreadyIn) {
                                break;
                            }
                            // Attempt two: syllables 0 to i - 1, then matchPin characters from
                            // index i + 1, still highlighting from syllable i.
                            sb = new StringBuilder();
                            for (int j = 0; j < i; j++) {
                                sb.append(node.namePinyinList.get(j));
                            }
                            if (i < node.namePinyinList.size() - 2) {
                                for (int l = i + 1; l < node.matchPin.length(); l++) {
                                    sb.append(node.matchPin.charAt(l));
                                    if (sb.toString().equals(upCase)) {
                                        node.highlightedStart = i;
                                        node.highlightedEnd = l + 1;
                                        dest.add(node);
                                        alreadyIn = true;
                                        break;
                                    }
                                }
                            }
                            if (alreadyIn) {
                                break;
                            }
                            // Attempt three: syllables i through m joined, then matchPin
                            // characters from index m + 1. sb keeps growing across m, while sb2 is
                            // a fresh copy for each m.
                            if (i < node.namePinyinList.size() - 2) {
                                sb = new StringBuilder();
                                sb.append(node.namePinyinList.get(i));
                                for (int m = i + 1; m < node.namePinyinList.size(); m++) {
                                    StringBuilder sb2 = sb;
                                    sb.append(node.namePinyinList.get(m));
                                    sb2 = new StringBuilder();
                                    sb2.append(sb.toString());
                                    if (i < node.namePinyinList.size() - 2) {
                                        for (int n = m + 1;
                                             n < node.matchPin.length(); n++) {
                                            sb2.append(node.matchPin.charAt(n));
                                            if (sb2.toString().equals(upCase)) {
                                                node.highlightedStart = i;
                                                node.highlightedEnd = n + 1;
                                                dest.add(node);
                                                alreadyIn = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (alreadyIn) {
                                        break;
                                    }
                                }
                            }
                            if (alreadyIn) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // May hold the same node more than once.
        return dest;
    }

    /**
     * Digits, Chinese and any other non-letter input go through here. A name substring hit wins
     * and sets matchType 1. Otherwise each number, with spaces and hyphens removed, is tested
     * against the input without them.
     */
    private List<Contact> findDataByNumberOrCN(List<Contact> decodeds, String msg) {
        List<Contact> dest = new ArrayList<Contact>();
        if (decodeds == null || decodeds.isEmpty()) {
            return dest;
        }
        // Only the number test uses the stripped input. The name test below uses msg as given, so
        // a space inside the input must also appear in the name.
        String digits = msg.replace(" ", "").replace("-", "");
        for (Contact node : decodeds) {
            if (!TextUtils.isEmpty(node.getDisplayName()) &&
                    node.getDisplayName().contains(msg)) {
                node.matchType = 1;
                node.highlightedStart = node.getDisplayName().indexOf(msg);
                node.highlightedEnd = node.highlightedStart + msg.length();
                dest.add(node);
                continue;
            }
            if (node.getPhoneNumbers().size() > 0) {
                int size = node.getPhoneNumbers().size();
                // No break here: each matching number adds the node again and moves
                // showNumberIndex, so the last matching number wins. Bounds index the stripped
                // number: '138-0013' strips to '1380013', and input '0013' gives 3 to 7.
                for (int i = 0; i < size; i++) {
                    String candidate = node.getPhoneNumbers().get(i).getNumber().replace(" ", "").replace("-", "");
                    if (!TextUtils.isEmpty(candidate) && candidate.contains(digits)) {
                        node.showNumberIndex = i;
                        node.matchType = 2;
                        node.highlightedStart = candidate.indexOf(digits);
                        node.highlightedEnd = node.highlightedStart + digits.length();
                        dest.add(node);
                    }
                }
            }
        }
        return dest;
    }

    /**
     * The first call initializes Holder, which builds the single engine and its cache at that
     * point.
     */
    public static ContactEngine getInstance() {
        return Holder.engine;
    }

    /**
     * Keeps the first entry for each getId() value, in input order. Duplicates from the search
     * methods are the same node object, so their highlight fields hold whatever the last matching
     * pass wrote.
     */
    private List<Contact> removeDuplicate(List<Contact> decodeds) {
        Set<Object> ids = new HashSet<Object>();
        List<Contact> dest = new ArrayList<Contact>();
        for (Contact node : decodeds) {
            if (ids.add(node.getId())) {
                dest.add(node);
            }
        }
        return dest;
    }

    /**
     * Only matchIndex is cleared. Highlight bounds, matchType and showNumberIndex keep their
     * earlier values until a search overwrites them.
     */
    private void resetSearchData(List<Contact> decodeds) {
        for (Contact node : decodeds) {
            node.matchIndex = 0;
        }
    }

    /**
     * The output can be longer than msg, since each character can yield several letters.
     */
    private String transformPinYin(String msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.length(); i++) {
            sb.append(Pinyin.toPinyin(msg.charAt(i)).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Opens the system insert screen with the name as an extra. FLAG_ACTIVITY_NEW_TASK lets the
     * start work outside an Activity context. Each setType call replaces the previous type, so
     * only the last one is sent.
     */
    public void addANewContact(String name) {
        Uri contactUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
        Intent intent = new Intent(Intent.ACTION_INSERT, contactUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("name", name);
        Utils.getApp().startActivity(intent);
    }

    public void addContactWithPhone(String phone) {
        // A null number, or one rejected by FormatUtils.isPhoneNumber, only shows a short toast. A
        // valid number opens insert-or-edit with it filled in as a work phone.
        if (phone != null && FormatUtils.isPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            Utils.getApp().startActivity(intent);
            return;
        }
        ToastUtils.showShort("号码非法");
    }

    public boolean deleteContacts(String id) {
        if (id == null) {
            return false;
        }
        ContentResolver resolver = Utils.getApp().getContentResolver();
        // Removes every raw contact linked to this contact id; true means at least one row was
        // deleted.
        int result = resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=?", new String[]{id});
        return result > 0;
    }

    /**
     * Opens the system editor on the URI made by appending id to Contacts.CONTENT_URI.
     */
    public void editContact(long id) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Uri contactUri = ContentUris.withAppendedId(uri, id);
        intent.setData(contactUri);
        Utils.getApp().startActivity(intent);
    }

    public List<Contact> fetchAll() {
        Query q = Contacts.getQuery();
        q.include(
                Contact.Field.ContactId,
                Contact.Field.DisplayName,
                Contact.Field.PhoneNumber,
                Contact.Field.PhotoUri,
                Contact.Field.PhoneType
        );
        List<Contact> found = q.hasPhoneNumber().find();
        // Collections.sort is stable, so contacts with equal pinyinFirst keep their query order.
        Collections.sort(found, new SortByPinyin());
        return found;
    }

    /**
     * An empty msg returns every contact, deduplicated, with only matchIndex reset. Otherwise the
     * checks run in the order integer, Chinese, letters. Only letter input takes the pinyin path,
     * and input that passes none of the three checks falls to the name and number substring
     * search.
     */
    public List<Contact> filtDatas(List<Contact> contacts, String msg) {
        List<Contact> dest = new ArrayList<Contact>();
        if (contacts == null || contacts.isEmpty()) {
            return dest;
        }
        if (TextUtils.isEmpty(msg)) {
            resetSearchData(contacts);
            dest.addAll(contacts);
            return removeDuplicate(dest);
        }
        resetSearchData(contacts);
        if (RegexUtils.isInteger(msg)) {
            return removeDuplicate(findDataByNumberOrCN(contacts, msg));
        } else if (RegexUtils.isChinese(msg)) {
            return removeDuplicate(findDataByNumberOrCN(contacts, msg));
        } else if (RegexUtils.isLetters(msg)) {
            return removeDuplicate(findDataByEN(contacts, msg));
        } else {
            return removeDuplicate(findDataByNumberOrCN(contacts, msg));
        }
    }

    public List<Contact> getContactById(long id) {
        Query q1  = Contacts.getQuery();
        q1.include(
                Contact.Field.ContactId,
                Contact.Field.DisplayName,
                Contact.Field.PhoneNumber,
                Contact.Field.PhotoUri,
                Contact.Field.PhoneType
                );
        Query query = Contacts.getQuery();
        query.whereEqualTo(Contact.Field.ContactId, id);
        return query.find();
    }

    /**
     * Matches by substring on numbers with spaces and hyphens removed. The break adds each contact
     * at most once. Every call reloads and re-sorts all contacts.
     */
    public List<Contact> getContactsByPhone(String phone) {
        phone = phone.replace(" ", "").replace("-", "");
        List<Contact> all = fetchAll();
        if (all.isEmpty()) {
            return all;
        }
        List<Contact> list = new ArrayList<>();
        for (Contact contact : all) {
            for (PhoneNumber number : contact.getPhoneNumbers()) {
                String temp = number.getNumber().replace(" ", "").replace("-", "");
                if (temp.contains(phone)) {
                    list.add(contact);
                    break;
                }
            }
        }
        return list;
    }

    public List<Contact> getContactsByPhoneExact(String phone) {
        // The cache is read with phone as passed but written below under its stripped form, so
        // input containing spaces or hyphens misses the cache and reloads. Empty results are
        // stored but never served from the cache, so lookups that found nothing query again each
        // time.
        if (mSearchedPhone.get(phone) != null && !mSearchedPhone.get(phone).isEmpty()) {
            return mSearchedPhone.get(phone);
        }
        phone = phone.replace(" ", "").replace("-", "");
        List<Contact> all = fetchAll();
        if (all.isEmpty()) {
            return all;
        }
        List<Contact> list = new ArrayList<>();
        for (Contact contact : all) {
            for (PhoneNumber number : contact.getPhoneNumbers()) {
                String temp = number.getNumber().replace(" ", "").replace("-", "");
                if (phone.equals(temp)) {
                    list.add(contact);
                    break;
                }
            }
        }
        mSearchedPhone.put(phone, list);
        return list;
    }

    /**
     * The JVM initializes Holder once, on the first getInstance() call, which creates the instance
     * lazily.
     */
    private static class Holder {
        private static ContactEngine engine = new ContactEngine();
    }

    /**
     * Orders by pinyinFirst, with '#' after everything else: A, #, B sorts to A, B, #.
     */
    private static class SortByPinyin implements Comparator<Contact> {
        @Override
        public int compare(Contact o1, Contact o2) {
            if (o1.pinyinFirst.equals("#")) {
                return o2.pinyinFirst.equals("#") ? 0 : 1;
            } else if (o2.pinyinFirst.equals("#")) {
                return -1;
            } else {
                return o1.pinyinFirst.compareTo(o2.pinyinFirst);
            }
        }
    }

}
