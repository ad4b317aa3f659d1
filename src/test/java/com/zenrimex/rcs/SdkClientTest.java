package com.zenrimex.rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** SDK initialisation, login/logout and OTP provisioning through the app's SDK calls. */
@RunWith(RobolectricTestRunner.class)
public class SdkClientTest {

    @Test
    public void initialisationEndsInTheLicenceFailure() throws Exception {
        SdkTestSupport.initSdk();
        assertTrue(SdkTestSupport.clientEvents.contains("init false " + JRClient.DOWNLOAD_LICENSE_ERROR));
        assertTrue(SdkTestSupport.server.requests.contains("/rest2/client/license/download"));
        assertFalse(new File(JRClient.getInstance().getContext().getFilesDir(), "license.sign").exists());
    }

    @Test
    public void loginReachesRegisteredThenLogout() throws Exception {
        SdkTestSupport.loggedOut();
        int logins = Collections.frequency(SdkTestSupport.clientEvents, "login true 0");
        assertTrue(JRClient.getInstance().login("13800000001"));
        SdkTestSupport.waitFor(() -> JRClient.getInstance().getState() == JRClient.STATE_REGED);
        assertEquals(logins + 1, Collections.frequency(SdkTestSupport.clientEvents, "login true 0"));
        SdkTestSupport.waitFor(() -> "1".equals(SdkTestSupport.server.online.get("13800000001")));

        assertTrue(JRClient.getInstance().logout());
        SdkTestSupport.waitFor(() -> JRClient.getInstance().getState() == JRClient.STATE_IDLE);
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

    @Test
    public void otpAutoConfiguration() throws Exception {
        SdkTestSupport.enterBehindLicence();
        final List<String> results = new ArrayList<>();
        JRAutoConfig.getInstance().addCallback(new JRAutoConfigCallback() {
            @Override
            public void onAutoConfigResult(boolean success, int reason) {
                results.add(success + " " + reason);
            }

            @Override
            public void onAutoConfigStateChanged(int state) {
            }

            @Override
            public void onAutoConfigReceivedAgreement(String agreementName, String url) {
            }
        });
        assertTrue(JRAutoConfig.getInstance().requestOTPCodeWithAccount("13800000009"));
        SdkTestSupport.waitFor(() -> !results.isEmpty());
        results.clear();
        assertTrue(JRAutoConfig.getInstance().startAutoConfigWithOTPCode("123456"));
        SdkTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals("true 0", results.get(0));
    }
}
