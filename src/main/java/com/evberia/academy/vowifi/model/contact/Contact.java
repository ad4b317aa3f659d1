package com.evberia.academy.vowifi.model.contact;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the system address book, with the pinyin and search fields ContactEngine uses.
 */
public class Contact {

    public enum Field {
        ContactId, DisplayName, PhoneNumber, PhotoUri, PhoneType
    }

    public static String[] ImageBgColor = {"#4A90E2", "#50B7A3", "#F5A623", "#E86B6B", "#9B7FD4"};

    /** "A".."Z", or "#" when the name does not start with a letter. */
    public String pinyinFirst = "#";
    /** Upper-case pinyin of the whole name. */
    public String namePinYin = "";
    /** One upper-case syllable per name character. */
    public List<String> namePinyinList = new ArrayList<>();
    /** Upper-case initials, one per name character. */
    public String matchPin = "";
    public int matchType;
    public int highlightedStart;
    public int highlightedEnd;
    public int showNumberIndex;
    public int matchIndex;
    public String selectedNumber;
    public boolean isTalking;

    long id;
    String photoUri;
    private String displayName = "";
    final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    public Contact() {
    }

    /** Sets the name and computes the pinyin fields from it. */
    void setDisplayName(String name) {
        displayName = name == null ? "" : name;
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        namePinyinList = new ArrayList<>();
        for (int i = 0; i < displayName.length(); i++) {
            String syllable = Pinyin.toPinyin(displayName.charAt(i)).toUpperCase();
            namePinyinList.add(syllable);
            full.append(syllable);
            initials.append(syllable.charAt(0));
        }
        namePinYin = full.toString();
        matchPin = initials.toString();
        char first = namePinYin.isEmpty() ? '#' : namePinYin.charAt(0);
        pinyinFirst = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }
}
