/*
 * Loads the fake contacts provider with six contacts before each test and checks the order from
 * ContactEngine.fetchAll and the matches from filtDatas. Searches work by full pinyin, initials,
 * Chinese characters or digits. The engine is a shared singleton, so setUp reinstalling the
 * provider is what gives each test the same rows.
 */
package com.evberia.academy.vowifi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.testutil.ContactsProviderFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact directory as the contact list, search and pick screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ContactDirectoryTest {

    private final ContactEngine engine = ContactEngine.getInstance();

    @Before
    public void setUp() {
        // install must come first because it creates the provider that add writes into and resets
        // the contact ids.
        ContactsProviderFixture.install();
        ContactsProviderFixture.add("张三", "13812345678");
        ContactsProviderFixture.add("123", "15000003333");
        ContactsProviderFixture.add("李四", "139 0000 1111");
        // This contact has no number, and fetchAll returns only the other five.
        ContactsProviderFixture.add("没号码");
        ContactsProviderFixture.add("王小明", "010-12345678");
        ContactsProviderFixture.add("Alice", "13700002222");
    }

    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getDisplayName());
        }
        return names;
    }

    @Test
    public void fetchesSortedByPinyinAndSearches() {
        List<Contact> all = engine.fetchAll();
        // Alice sorts first, then the Chinese names by pinyin (li, wang, zhang). "123" starts with
        // no letter, so it goes last under "#".
        assertEquals("[Alice, 李四, 王小明, 张三, 123]", names(all).toString());
        assertEquals("#", all.get(4).getPinyinFirst());

        // A query can be the full pinyin, the initials, a later syllable run or a mix such as
        // "wangxm".
        assertEquals("[张三]", names(engine.filtDatas(all, "zhang")).toString());
        assertEquals("[张三]", names(engine.filtDatas(all, "zs")).toString());
        assertEquals("[王小明]", names(engine.filtDatas(all, "xiaoming")).toString());
        assertEquals("[王小明]", names(engine.filtDatas(all, "wangxm")).toString());
        assertEquals("[李四]", names(engine.filtDatas(all, "李")).toString());

        // "1234" occurs in both 13812345678 and 010-12345678.
        List<Contact> byDigits = engine.filtDatas(all, "1234");
        assertEquals("[王小明, 张三]", names(byDigits).toString());
        assertEquals(2, byDigits.get(1).matchType);
        assertEquals("[李四]", names(engine.filtDatas(all, "9000")).toString());
        assertEquals("[王小明]", names(engine.filtDatas(all, "01012")).toString());
        assertEquals("[王小明]", names(engine.filtDatas(all, "010-1234")).toString());

        // An empty query returns all five contacts.
        assertEquals(5, engine.filtDatas(all, "").size());
        assertTrue(engine.filtDatas(all, "qq").isEmpty());
    }

    /** Names that are no letter sort last; ties among them must not break TimSort's contract. */
    @Test
    public void sortsUnletteredNamesLastWithoutBreakingTheSort() {
        // The 27 characters give 12 "#i" names with no letter and 15 "Zed" names. Together with
        // setUp's five numbered contacts that makes 32, of which 19 are lettered, so positions 19
        // and up must all be "#".
        String pattern = "Z#Z##ZZ#ZZZ##Z#ZZ#ZZ##ZZZ##";
        for (int i = 0; i < pattern.length(); i++) {
            // The numbers run from 13800001000 to 13800001026, so every added contact has a
            // distinct number.
            ContactsProviderFixture.add(pattern.charAt(i) == '#' ? "#" + i : "Zed" + i, "1380000" + (1000 + i));
        }
        List<Contact> all = engine.fetchAll();
        assertEquals(32, all.size());
        for (int i = 0; i < all.size(); i++) {
            assertEquals(i >= 19, "#".equals(all.get(i).getPinyinFirst()));
        }
    }
}
