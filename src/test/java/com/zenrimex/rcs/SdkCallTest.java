package com.zenrimex.rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrimex.cmcc.app.lemon.MtcStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** One-to-one calls, an incoming call and a conference, through JRCall as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallTest {
    private static final String SELF = "13800000001";

    private static JRCallItem cur() {
        return JRCallStorage.getInstance().getCurItem();
    }

    @After
    public void endCalls() throws Exception {
        for (JRCallItem item : new ArrayList<>(JRCallStorage.getInstance().getItemMap().values())) {
            JRCall.getInstance().endCall(item, JRCall.NORMAL);
        }
        SdkTestSupport.idle();
    }

    @Test
    public void outgoingCallTalksHoldsMutesAndEnds() throws Exception {
        SdkTestSupport.loginAs(SELF);
        assertTrue(JRCall.getInstance().call("13800000002", false));
        SdkTestSupport.waitFor(() -> cur() != null && cur().getCallState() == JRCallConstants.State.TALKING);
        JRCallItem item = cur();
        assertTrue(item.getCallId() > 0);
        // the platform's id for the call, needed by its end report
        SdkTestSupport.waitFor(() -> !item.getUUID().isEmpty());

        assertTrue(JRCall.getInstance().hold(item));
        SdkTestSupport.waitFor(item::isHold);
        assertTrue(JRCall.getInstance().mute(item));
        assertTrue(item.isMute());

        assertTrue(JRCall.getInstance().endCall(item, JRCall.NORMAL));
        assertEquals(JRCallConstants.State.ENDED, item.getCallState());
        assertTrue(JRCallStorage.getInstance().getItemMap().isEmpty());
        SdkTestSupport.waitFor(() -> SdkTestSupport.server.calls.get(item.getUUID()).containsKey("endTime"));
    }

    @Test
    public void incomingCallIsAnswered() throws Exception {
        SdkTestSupport.loginAs(SELF);
        int sessId = MtcStandIn.incomingCall("13800000003", false);
        SdkTestSupport.waitFor(() -> cur() != null);
        JRCallItem item = cur();
        assertEquals(sessId, item.getCallId());
        assertEquals(JRCallConstants.Direction.INCOMING, item.getCallDirection());
        assertEquals("13800000003", item.getMemberList().get(0).getNumber().replace("+86", ""));

        assertTrue(JRCall.getInstance().answer(item, false));
        SdkTestSupport.waitFor(() -> item.getCallState() == JRCallConstants.State.TALKING);
    }

    @Test
    public void conferenceWithTwoMembersLosesOne() throws Exception {
        SdkTestSupport.loginAs(SELF);
        assertTrue(JRCall.getInstance().createMultiCall(
                new ArrayList<>(Arrays.asList("13800000004", "13800000005")), false, null));
        SdkTestSupport.waitFor(() -> cur() != null && cur().getCallState() == JRCallConstants.State.TALKING);
        JRCallItem conf = cur();
        assertTrue(conf.isConference());
        assertEquals(JRCall.MULTI_AUDIO, conf.getCallType());
        assertTrue(conf.getCallId() > 0);
        assertEquals(2, conf.getMemberList().size());

        assertTrue(JRCall.getInstance().removeMultiCallMember("13800000005"));
        SdkTestSupport.waitFor(() -> member(conf, "13800000005") != null
                && member(conf, "13800000005").getState() == JRCallConstants.MemberState.LEAVED);
        assertEquals(JRCallConstants.MemberState.CONNECTED, member(conf, "13800000004").getState());
    }

    @Test
    public void callWhileNotLoggedInIsRefused() throws Exception {
        SdkTestSupport.loggedOut();
        assertFalse(JRCall.getInstance().call("13800000006", false));
        assertNotNull(JRCallStorage.getInstance().getItemMap());
        assertTrue(JRCallStorage.getInstance().getItemMap().isEmpty());
    }

    private static JRCallMember member(JRCallItem item, String number) {
        for (JRCallMember m : item.getMemberList()) {
            if (m.getNumber().replace("+86", "").equals(number)) {
                return m;
            }
        }
        return null;
    }
}
