/*
 * Checks the PhoneNumbers string rules with fixed input and output pairs: normalize,
 * stripCountryCode and stripAreaCode, then the yes/no tests isSpecialNumber, isLocalNumber and
 * isChinaMobile. No state is shared between assertions.
 */
package com.evberia.academy.vowifi.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number rules the call log, blacklist and free-call checks rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumbersTest {

    @Test
    public void normalisesAndStripsCountryAndAreaCodes() {
        // normalize drops spaces and dashes and a leading +86, 86 or 0 before a mobile number. For
        // a landline it keeps the 0 in front of the area code, so "+86 10 1234 5678" becomes
        // "01012345678".
        assertEquals("13812345678", PhoneNumbers.normalize("+86 138-1234-5678"));
        assertEquals("13812345678", PhoneNumbers.normalize("8613812345678"));
        assertEquals("13812345678", PhoneNumbers.normalize("013812345678"));
        assertEquals("01012345678", PhoneNumbers.normalize("+86 10 1234 5678"));

        // stripCountryCode also cuts everything from ';' onward and handles other codes written as
        // + or 00. A number without a code only loses its dashes.
        assertEquals("13812345678", PhoneNumbers.stripCountryCode("+86 138 1234 5678;transport=udp"));
        assertEquals("61234567", PhoneNumbers.stripCountryCode("+852 6123 4567"));
        assertEquals("2079460958", PhoneNumbers.stripCountryCode("0044 20 7946 0958"));
        assertEquals("13812345678", PhoneNumbers.stripCountryCode("138-1234-5678"));

        // Three leading characters go for 021 and four for 0755. Numbers that do not start with 0
        // come back unchanged.
        assertEquals("12345678", PhoneNumbers.stripAreaCode("02112345678"));
        assertEquals("1234567", PhoneNumbers.stripAreaCode("07551234567"));
        assertEquals("12345678", PhoneNumbers.stripAreaCode("12345678"));
        assertEquals("13812345678", PhoneNumbers.stripAreaCode("13812345678"));
    }

    @Test
    public void tellsSpecialLocalAndUnicomNumbers() {
        assertTrue(PhoneNumbers.isSpecialNumber("02168001234"));
        assertTrue(PhoneNumbers.isSpecialNumber("10010"));
        assertFalse(PhoneNumbers.isSpecialNumber("02112345678"));
        assertTrue(PhoneNumbers.isLocalNumber("87654321"));
        assertFalse(PhoneNumbers.isLocalNumber("13812345678"));
        // With the +86 prefix, a 186 number is expected to be true and a 138 number false.
        assertTrue(PhoneNumbers.isChinaMobile("+8618600001111"));
        assertFalse(PhoneNumbers.isChinaMobile("+8613800001111"));
    }

    /** Only the leading area code goes, even when its digits recur in the local number. */
    @Test
    public void stripsTheLeadingAreaCodeOnly() {
        assertEquals("12302112", PhoneNumbers.stripAreaCode("02112302112"));
        assertTrue(PhoneNumbers.isSpecialNumber("01010010123"));
    }
}
