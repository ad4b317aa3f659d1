/*
 * Saves and removes a fixture contact's numbers through ContactBlacklistModel, then reads
 * BlackNumberStorage directly to check how numbers are normalised before they are stored and
 * looked up. A fresh fixture contacts provider is installed before each test.
 */
package com.evberia.academy.vowifi.android.model.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evberia.academy.vowifi.model.BlackNumberStorage;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.testutil.ContactsProviderFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blacklist as ContactDetailPresenter and CuApp's incoming-call check use it. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    private final ContactBlacklistModel model = new ContactBlacklistModel();
    private final BlackNumberStorage storage = BlackNumberStorage.getInstance();

    @Before
    public void setUp() {
        ContactsProviderFixture.install();
    }

    @Test
    public void addsTestsAndRemovesAContactsNumbers() {
        // Stored with a +86 prefix and spaces, to check that lookups match both the bare national
        // number and the raw form.
        long id = ContactsProviderFixture.add("张三", "+86 138 1234 5678");
        Contact contact = model.getContact(id).blockingFirst();
        assertFalse(model.isContactInBlacklist(id).blockingFirst());

        model.saveContact(contact).blockingFirst();
        // Saving twice checks duplicates: a single updatePhoneNumbers call afterwards still clears
        // every form of the number.
        model.saveContact(contact).blockingFirst();
        assertTrue(storage.isBlackNumber("13812345678"));
        assertTrue(storage.isBlackNumber("+86 138 1234 5678"));
        assertTrue(model.isContactInBlacklist(id).blockingFirst());
        assertFalse(storage.isBlackNumber("13900000000"));

        // Called with the contact's current numbers, this removes them from the blacklist, per the
        // assertions that follow.
        model.updatePhoneNumbers(contact.getPhoneNumbers());
        assertFalse(storage.isBlackNumber("13812345678"));
        assertFalse(storage.isBlackNumber("+86 138 1234 5678"));
        assertFalse(model.isContactInBlacklist(id).blockingFirst());
    }

    /** A "+" number with no known country code is kept whole, never blacklisted as "". */
    @Test
    public void unknownCountryCodeKeepsTheNumber() {
        long id = ContactsProviderFixture.add("Bob", "+999 555 0100");
        model.saveContact(model.getContact(id).blockingFirst()).blockingFirst();
        // An unknown code leaves the "+" prefix in place and strips only the spaces.
        assertTrue(storage.isBlackNumber("+9995550100"));
        assertFalse(storage.isBlackNumber(""));

        // Deleting finds the stored number whether it is queried in its compact form or with
        // spaces.
        model.deleteContact(model.getContact(id).blockingFirst()).blockingFirst();
        assertFalse(storage.isBlackNumber("+9995550100"));
        assertFalse(storage.isBlackNumber("+999 555 0100"));
    }
}
