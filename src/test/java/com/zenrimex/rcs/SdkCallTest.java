package com.zenrimex.rcs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call through JRCall while logged out; placed, answered and conference calls are in CallScreensTest. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallTest {

    @Test
    public void callWhileNotLoggedInIsRefused() throws Exception {
        SdkTestSupport.loggedOut();
        assertFalse(JRCall.getInstance().call("13800000006", false));
        assertNotNull(JRCallStorage.getInstance().getItemMap());
        assertTrue(JRCallStorage.getInstance().getItemMap().isEmpty());
    }
}
