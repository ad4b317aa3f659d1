/*
 * Drives JRClient through the shared SdkTestSupport setup: a login reaching the registered state
 * and a logout back to idle, both checked in the recorded callbacks and the server's online table,
 * and an empty-account login refused with no state change.
 */
package com.zenrimex.rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Login and logout through the app's SDK calls, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class SdkClientTest {

    @Test
    public void loginReachesRegisteredThenLogout() throws Exception {
        SdkTestSupport.loggedOut();
        // Counted before the call because loggedOut has already logged in once, so the check after
        // login expects exactly one more success event.
        int logins = Collections.frequency(SdkTestSupport.clientEvents, "login true 0");
        assertTrue(JRClient.getInstance().login("13800000001"));
        SdkTestSupport.waitFor(() -> JRClient.getInstance().getState() == JRClient.STATE_REGED);
        assertEquals(logins + 1, Collections.frequency(SdkTestSupport.clientEvents, "login true 0"));
        SdkTestSupport.waitFor(() -> "1".equals(SdkTestSupport.server.online.get("13800000001")));

        assertTrue(JRClient.getInstance().logout());
        SdkTestSupport.waitFor(() -> JRClient.getInstance().getState() == JRClient.STATE_IDLE);
        // The event just before the last "state 3" must be the logout callback, so logout is
        // reported ahead of that state change.
        assertEquals("logout", SdkTestSupport.clientEvents.get(SdkTestSupport.clientEvents.lastIndexOf("state 3") - 1));
        SdkTestSupport.waitFor(() -> "0".equals(SdkTestSupport.server.online.get("13800000001")));
    }

    @Test
    public void loginWithNoAccountIsRefused() throws Exception {
        SdkTestSupport.enterBehindLicence();
        int state = JRClient.getInstance().getState();
        assertFalse(JRClient.getInstance().login(""));
        assertEquals(state, JRClient.getInstance().getState());
    }
}
