/*
 * Checks the first run after the user's consent. Launching the app shows a dialog, and pressing
 * its OK button starts SdkDaemonService. The service is then created and started by hand, as the
 * system would. The test waits for the SDK's client events and checks that start-up stops short of
 * initialisation, that a SIP login is refused with reason 7, and that no registration state is
 * ever reported.
 */
package com.evberia.academy.vowifi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evberia.academy.vowifi.android.service.SdkDaemonService;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void consentStartsTheSdkWhichStopsAtTheLicenceAndRefusesSipLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the local server used by SdkTestSupport before the app starts, so the SDK's first
        // requests find it.
        SdkTestSupport.startServer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup();
        // Assumes the consent dialog is the latest one shown. Its OK button is what starts the
        // service.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // Robolectric records started services instead of running them, so the test takes the
        // intent the click produced.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SdkDaemonService.class.getName(), service.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 matches a first, normal start of the service.
        Robolectric.buildService(SdkDaemonService.class, service).create().startCommand(0, 1);
        // The SDK reports its start-up asynchronously, so the test polls the recorded events
        // instead of checking at once.
        SdkTestSupport.waitFor(() -> SdkTestSupport.clientEvents.contains("init false 5"));
        assertEquals(JRClient.STATE_NOT_INIT, JRClient.getInstance().getState());

        // login answers false at once, and its reason arrives later as a client event.
        assertFalse(JRClient.getInstance().login("13800000001"));
        // 7: no licence file, the reason the SDK answers with a licence download.
        SdkTestSupport.waitFor(() -> SdkTestSupport.clientEvents.contains("login false 7"));
        // A registration state of 0 shows that no registration was ever attempted.
        assertEquals(0, MtcCli.Mtc_CliGetRegState());
        // No "state" event means no registration state change was reported at any time during the
        // run.
        assertTrue(SdkTestSupport.clientEvents.stream().noneMatch(e -> e.startsWith("state")));
    }
}
