/*
 * Drives the call screens end to end under Robolectric by clicking their views and checking both
 * the views and the call items held in JRCallStorage. Each test logs in as SELF and reaches
 * CuCallActivity by dialing, by an incoming call from MtcStandIn, or from the multi-party screen.
 * The helpers dial, twoCalls and multiCall build on open, click and openCallScreen, so a test
 * starts from a call that is already talking. RxJava's io, single and main-thread schedulers are
 * swapped for trampoline, so Rx work runs on the calling thread. Every screen opened through open
 * is kept in screens, so tearDown can end the remaining calls and destroy those screens.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.CallPresenter;
import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.android.service.CuCallingService;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleAction;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionCodec;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle.DoodleLayout;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.model.BlackNumberStorage;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.testutil.ContactsProviderFixture;
import com.zenrimex.cmcc.app.lemon.MtcStandIn;
import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallConstants.State;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallStorage;
import com.zenrimex.rcs.SdkTestSupport;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The call screens driven through their views, over the SDK and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /**
     * The account each test logs in as; the numbers dialed in the tests are all different from it.
     */
    private static final String SELF = "13800000001";
    /**
     * Every controller opened through open, in the order opened; tearDown pauses, stops and
     * destroys the ones still alive.
     */
    private final ArrayList<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Trampoline runs each scheduled task on the thread that schedules it, so Rx chains finish
        // inside the click or idle that started them rather than on background threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        SdkTestSupport.loginAs(SELF);
    }

    @After
    public void tearDown() throws Exception {
        // The values are copied first because ending a call can remove its item from the live map,
        // which would otherwise change the collection while it is being iterated.
        for (JRCallItem item : new ArrayList<>(JRCallStorage.getInstance().getItemMap().values())) {
            JRCall.getInstance().endCall(item, 5);
        }
        // Lets the end-call work run before the screens are torn down.
        SdkTestSupport.idle();
        for (ActivityController<?> screen : screens) {
            // Screens a test has already destroyed are skipped.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Unregisters the application object, cast to the SDK's call callback, from the JRCall
        // singleton so it does not keep receiving call events in later tests.
        JRCall.getInstance().removeCallback((com.zenrimex.rcs.JRCallCallback) RuntimeEnvironment.getApplication());
        // Restores the default schedulers so the trampoline hooks do not carry over into other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * setup takes the activity through create, start and resume; the controller is recorded for
     * tearDown, and idling afterwards lets start-up work finish before the caller reads any views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        SdkTestSupport.idle();
        return controller.get();
    }

    /** Opens the call screen CuApp started for the newest call. */
    private CuCallActivity openCallScreen() throws Exception {
        // A one-element array, because the lambda cannot assign a local. Each poll takes one
        // intent off the started-activity queue, so intents for other activities are used up and
        // dropped until one names CuCallActivity.
        Intent[] started = new Intent[1];
        SdkTestSupport.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && CuCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The screen is opened with the exact intent the app started, so its extras reach the
        // activity.
        return open(CuCallActivity.class, started[0]);
    }

    private static void click(View view) {
        // ClickThrottle's static lastClickTime is set to 0 so the throttle sees no recent click,
        // and clicks made in quick succession within one test all go through.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        // performClick returns true only when a click listener ran, so this also asserts that the
        // view has one.
        assertTrue(view.performClick());
        SdkTestSupport.idle();
    }

    private static CallPresenter presenter(CuCallActivity activity) {
        // Reads the private presenter by reflection; the tests use it to send actions that no view
        // sends.
        return (CallPresenter) ReflectionHelpers.getField(activity, "presenter");
    }

    private static JRCallItem cur() {
        // Null once no call is left, which the end-of-call waits depend on.
        return JRCallStorage.getInstance().getCurItem();
    }

    private static void waitState(State state) throws Exception {
        // cur() is checked for null first, because the wait may begin before any call item exists.
        SdkTestSupport.waitFor(() -> cur() != null && cur().getCallState() == state);
    }

    /**
     * Pops started intents until one names the given class, discarding the rest; an empty queue
     * ends the loop with null, and the assertion then fails.
     */
    private static Intent nextStarted(Class<?> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        assertNotNull(type.getSimpleName() + " started", next);
        return next;
    }

    /** Dials from the dial screen's voice or video button and opens the call screen at talking. */
    private CuCallActivity dial(String number, boolean video) throws Exception {
        DialActivity dial = open(DialActivity.class, new Intent());
        ((KeyboardView) dial.findViewById(R.id.keyboardView)).setInput(number);
        // The flag picks the video or the voice button; both place a call to the number typed into
        // the keypad.
        click(dial.findViewById(video ? R.id.iv_vidio_call : R.id.iv_voice_call));
        CuCallActivity call = openCallScreen();
        // The wait is on the engine's call state; the idle that follows lets the screen apply that
        // state to its views.
        waitState(State.TALKING);
        SdkTestSupport.idle();
        return call;
    }

    @Test
    public void dialTalkMuteSpeakerHoldDtmfAndEnd() throws Exception {
        CuCallActivity call = dial("13900000002", false);
        TextView state = call.findViewById(R.id.cm_call_state);
        assertEquals(call.getString(R.string.is_talking), state.getText().toString());
        // With a single voice call, the one-line audio panel is the controller that is shown.
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_one_line_audio).getVisibility());

        View mute = call.findViewById(R.id.call_panel_one_line_audio).findViewById(R.id.iv_mute);
        click(mute);
        // One click sets both the call item's mute flag and the button's selected state.
        assertTrue(cur().isMute());
        assertTrue(mute.isSelected());

        View speaker = call.findViewById(R.id.call_iv_speaker);
        click(speaker);
        assertTrue(speaker.isSelected());
        // The speaker state is checked in the platform AudioManager as well as on the button.
        assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        // No view sends "hold_call": it is driven as the view would send it.
        presenter(call).onCallAction("hold_call");
        // The wait is for the engine to report hold; the idle after it lets the state text change.
        SdkTestSupport.waitFor(() -> cur().isHold());
        SdkTestSupport.idle();
        assertEquals(call.getString(R.string.hold), state.getText().toString());
        // A second hold_call toggles the call back out of hold.
        presenter(call).onCallAction("hold_call");
        SdkTestSupport.waitFor(() -> !cur().isHold());
        SdkTestSupport.idle();
        assertEquals(call.getString(R.string.is_talking), state.getText().toString());

        click(call.findViewById(R.id.call_panel_one_line_audio).findViewById(R.id.iv_keyboard));
        KeyboardView keys = call.findViewById(R.id.keyboardView);
        // Clears the log so that only lines written by this key press are searched.
        ShadowLog.clear();
        click(keys.findViewById(R.id.tv_dialpad_number_5));
        int id = cur().getCallId();
        // The success line carries the call id; for call id 3 it reads "send 3 dtmf succ".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("send " + id + " dtmf succ")));

        // the platform's id for the call, needed by its end report
        String[] uuid = {""};
        // Polls until getUUID returns a non-empty string, storing it through the assignment inside
        // the lambda for the server check at the end.
        SdkTestSupport.waitFor(() -> !(uuid[0] = ReflectionHelpers.callInstanceMethod(cur(), "getUUID")).isEmpty());
        click(call.findViewById(R.id.call_button_end));
        // Moves the main looper's clock 600 ms ahead, so delayed work queued by the end click gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SdkTestSupport.waitFor(() -> cur() == null && call.isFinishing());
        // The call log entry at index 0 is expected to be this call.
        CallLog log = CallLogManager.getInstance().queryAllCallLogs().get(0);
        assertEquals("13900000002", log.phone);
        assertEquals(1, log.callStatus);
        // The server's record for the call, keyed by its UUID, gains an endTime once the end
        // report has arrived.
        SdkTestSupport.waitFor(() -> SdkTestSupport.server.calls.get(uuid[0]).containsKey("endTime"));
    }

    @Test
    public void aShortNumberWithinTheOwnNumberIsCalled() throws Exception {
        // The digits 8000 occur inside SELF's number, yet the call still goes out with 8000 as its
        // member.
        dial("8000", false);
        assertEquals("8000", cur().getMemberList().get(0).getNumber());
    }

    @Test
    public void videoCallSwitchesToAudio() throws Exception {
        CuCallActivity call = dial("13900000003", true);
        assertTrue(cur().isVideo());
        View video = call.findViewById(R.id.call_panel_one_line_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.fl_video_view).getVisibility());

        // The controller's button in video mode is the mute toggle.
        View mute = call.findViewById(R.id.call_btn_swithAudio);
        assertEquals(View.VISIBLE, mute.getVisibility());
        click(mute);
        assertTrue(cur().isMute());
        // Muting in video mode leaves the call a video call.
        assertTrue(cur().isVideo());

        // The switch-to-audio button sits in the video panel; the wait that follows is for the
        // engine to drop video.
        click(video.findViewById(R.id.iv_switch2audio));
        SdkTestSupport.waitFor(() -> !cur().isVideo());
        SdkTestSupport.idle();
        // After the switch the video view is gone, the audio panel is shown, and the call stays in
        // the talking state.
        assertEquals(View.GONE, call.findViewById(R.id.fl_video_view).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_one_line_audio).getVisibility());
        assertEquals(State.TALKING, cur().getCallState());
    }

    @Test
    public void incomingCallIsAnsweredAndABlockedOneRejected() throws Exception {
        BlackNumberStorage.getInstance().addToBlackList("13900000009");
        MtcStandIn.incomingCall("13900000009", false);
        // Idles twice, so work queued during the first round has also run before the checks.
        SdkTestSupport.idle();
        SdkTestSupport.idle();
        // The blocked caller leaves no call item, no started screen and no call log entry.
        assertTrue(JRCallStorage.getInstance().getItemMap().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(CallLogManager.getInstance().queryAllCallLogs().isEmpty());

        MtcStandIn.incomingCall("13900000004", false);
        CuCallActivity call = openCallScreen();
        // Only the end of the name text is checked against the caller's number.
        assertTrue(((TextView) call.findViewById(R.id.ftv_call_name)).getText().toString().endsWith("13900000004"));
        View incoming = call.findViewById(R.id.incomingcall_iv_answer);
        assertNotNull(incoming);
        click(incoming);
        waitState(State.TALKING);
        SdkTestSupport.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_one_line_audio).getVisibility());
        // Once the call is answered, the panel that holds the answer button is hidden.
        assertEquals(View.GONE, ((View) incoming.getParent()).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomingCallShowsTheSavedContactsName() throws Exception {
        // A contacts provider with one entry for the caller, so that the screen can show the name
        // instead of the number.
        ContactsProviderFixture.install();
        ContactsProviderFixture.add("张三", "13900000012");
        MtcStandIn.incomingCall("13900000012", false);
        CuCallActivity call = openCallScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView name = call.findViewById(R.id.ftv_call_name);
        assertEquals("张三", name.getText().toString());
        // The end-call label is not shown while the call is still ringing.
        assertFalse(call.findViewById(R.id.call_tv_end).isShown());
        // As drawn: the name's white text is on screen, not under the incoming-call panel.
        View screen = call.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels, so the whole window is rendered
        // into this bitmap.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        // The name's position in the window is the top-left corner of the region copied out; a
        // stride of the name's width packs its rows tightly into pixels.
        name.getLocationInWindow(at);
        int[] pixels = new int[name.getWidth() * name.getHeight()];
        shot.getPixels(pixels, 0, name.getWidth(), at[0], at[1], name.getWidth(), name.getHeight());
        // Any pure white pixel there means the name's text was drawn on top rather than covered.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));
    }

    /** Adds a second call from the call screen's keypad entry; the first is held. */
    private CuCallActivity twoCalls() throws Exception {
        CuCallActivity call = dial("13900000005", false);
        JRCallItem first = cur();
        // No view sends "add_call": it is driven as the view would send it.
        presenter(call).onCallAction("add_call");
        // The dialog's item at index 1 leads to AddOne2OneCallActivity, which nextStarted then
        // checks for.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AddOne2OneCallActivity add = open(AddOne2OneCallActivity.class, nextStarted(AddOne2OneCallActivity.class));
        ((KeyboardView) add.findViewById(R.id.keyboardView)).setInput("13900000006");
        click(add.findViewById(R.id.btn_call));
        // The add screen finishes as soon as it places the call.
        assertTrue(add.isFinishing());
        // Done when a different item is current, that item is talking, and the first call is held.
        SdkTestSupport.waitFor(() -> cur() != first && cur().getCallState() == State.TALKING && first.isHold());
        SdkTestSupport.idle();
        return call;
    }

    @Test
    public void secondCallIsAddedAndSwitched() throws Exception {
        CuCallActivity call = twoCalls();
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_two_line_audio).getVisibility());
        // The list shows one row for each of the two calls.
        assertEquals(2, ((RecyclerView) call.findViewById(R.id.lv_multi)).getAdapter().getItemCount());

        JRCallItem second = cur();
        // The first call is the map's other item, found by identity.
        JRCallItem first = JRCallStorage.getInstance().getItemMap().values().stream().filter(i -> i != second)
                .findFirst().get();
        click(call.findViewById(R.id.call_panel_two_line_audio).findViewById(R.id.iv_switch_call));
        // Switching makes the first call current and unheld, and holds the second.
        SdkTestSupport.waitFor(() -> cur() == first && !first.isHold() && second.isHold());
    }

    @Test
    public void twoCallsAreMerged() throws Exception {
        CuCallActivity call = twoCalls();
        // No view sends "merge_call" either.
        presenter(call).onCallAction("merge_call");
        // The merge is done when only one item is left, a talking conference.
        SdkTestSupport.waitFor(() -> cur() != null && cur().isConference() && cur().getCallState() == State.TALKING
                && JRCallStorage.getInstance().getItemMap().size() == 1);
        SdkTestSupport.idle();
        JRCallItem conf = cur();
        assertEquals(2, conf.getMemberList().size());
        for (String number : new String[]{"13900000005", "13900000006"}) {
            // Members are matched by suffix, and each must be connected.
            assertTrue(number, conf.getMemberList().stream().anyMatch(m -> m.getNumber().endsWith(number)
                    && m.getState() == JRCallConstants.MemberState.CONNECTED));
            // Each call that was merged also leaves its own non-conference log entry with status
            // 1.
            assertTrue(number, CallLogManager.getInstance().queryAllCallLogs().stream()
                    .anyMatch(l -> !l.isConference && number.equals(l.phone) && l.callStatus == 1));
        }
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_multi_audio).getVisibility());
    }

    /** Adds the numbers on the multi-party screen from its keypad entry and places the call. */
    private void multiCall(MultiCallActivity multi, String... numbers) throws Exception {
        for (String number : numbers) {
            // Each number goes through its own AddMultiMemberActivity, which finishes once the
            // number is added.
            click(multi.findViewById(R.id.dtv_add_from_keyboard));
            AddMultiMemberActivity add = open(AddMultiMemberActivity.class, nextStarted(AddMultiMemberActivity.class));
            ((KeyboardView) add.findViewById(R.id.keyboardView)).setInput(number);
            click(add.findViewById(R.id.btn_add));
            assertTrue(add.isFinishing());
        }
        View callButton = multi.findViewById(R.id.ib_call);
        assertTrue(callButton.isEnabled());
        // A plain performClick with no idle, so the caller decides how far the placing of the call
        // runs before it looks.
        assertTrue(callButton.performClick());
    }

    private static void waitConference(int members) throws Exception {
        // Waits for a talking conference with exactly the given number of members.
        SdkTestSupport.waitFor(() -> cur() != null && cur().isConference() && cur().getCallState() == State.TALKING
                && cur().getMemberList().size() == members);
        SdkTestSupport.idle();
    }

    @Test
    public void multiPartyCallOfTwoLosesOneMember() throws Exception {
        multiCall(open(MultiCallActivity.class, new Intent()), "13900000007", "13900000008");
        CuCallActivity call = openCallScreen();
        waitConference(2);
        assertEquals(JRCall.MULTI_AUDIO, cur().getCallType());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_multi_audio).getVisibility());
        RecyclerView members = call.findViewById(R.id.lv_multi);
        // The RecyclerView is measured and laid out at a fixed 1080 by 1920 so that it creates its
        // row views; getChildAt returns nothing without them.
        members.measure(0, 0);
        members.layout(0, 0, 1080, 1920);
        assertEquals(2, members.getAdapter().getItemCount());

        // The adapter drops the row at once, while the engine marks the member as leaved later.
        click(members.getChildAt(1).findViewById(R.id.iv_delete));
        assertEquals(1, members.getAdapter().getItemCount());
        SdkTestSupport.waitFor(() -> cur().getMemberList().stream()
                .anyMatch(m -> m.getState() == JRCallConstants.MemberState.LEAVED));
    }

    @Test
    public void memberIsAddedToARunningConference() throws Exception {
        multiCall(open(MultiCallActivity.class, new Intent()), "13900000012", "13900000013");
        // The call screen opens while the call is being placed, as on a device: the main looper's
        // tasks run one by one up to CuApp's start of it, ahead of the capability check's answer.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        CuCallActivity call = open(CuCallActivity.class, nextStarted(CuCallActivity.class));
        waitConference(2);
        View add = call.findViewById(R.id.call_panel_multi_audio).findViewById(R.id.iv_add_member);
        assertTrue(add.isEnabled());
        click(add);
        // The add-member button opens MultiCallActivity, which adds one more number and places the
        // call.
        multiCall(open(MultiCallActivity.class, nextStarted(MultiCallActivity.class)), "13900000014");
        waitConference(3);
        // The running conference ends on its own as the new one takes it in.
        SdkTestSupport.waitFor(() -> JRCallStorage.getInstance().getItemMap().size() == 1);
        // All members of the merged conference are connected.
        assertTrue(cur().getMemberList().stream().allMatch(m -> m.getState() == JRCallConstants.MemberState.CONNECTED));
        click(call.findViewById(R.id.call_button_end));
        SdkTestSupport.waitFor(() -> cur() == null);
    }

    @Test
    public void doodleStartFromThePeerOpensTheBoard() throws Exception {
        CuCallActivity call = dial("13900000010", false);
        View board = call.findViewById(R.id.doodle_layer);
        // Messages in the doodle codec's format are fed to the engine's info callback for the
        // current call, as if they came from the peer.
        String start = DoodleActionCodec.getInstance(null).encode(new DoodleAction.Builder(16).build());
        MtcCallCb.getCallback().mtcCallCbInfo(cur().getCallId(), start);
        SdkTestSupport.idle();
        assertEquals(View.VISIBLE, board.getVisibility());
        assertTrue(((ViewGroup) board).getChildAt(0) instanceof DoodleLayout);
        String exit = DoodleActionCodec.getInstance(null).encode(new DoodleAction.Builder(17).build());
        MtcCallCb.getCallback().mtcCallCbInfo(cur().getCallId(), exit);
        SdkTestSupport.idle();
        // The board is made invisible, not gone, once the exit message arrives.
        assertEquals(View.INVISIBLE, board.getVisibility());
    }

    @Test
    public void notificationReturnsToTheOngoingCall() throws Exception {
        dial("13900000011", false);
        // Pausing and stopping every screen puts the app in the background while the call goes on.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop();
        }
        // The call started CuCallingService; its intent is taken from the started-service queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CuCallingService.class.getName(), service.getComponent().getClassName());
        // The service is created and sent one start command with flags 0 and startId 1, which
        // posts its foreground notification.
        CuCallingService running = Robolectric.buildService(CuCallingService.class, service).create().startCommand(0, 1).get();
        Notification notification = shadowOf(running).getLastForegroundNotification();
        // The intent inside the notification's content PendingIntent is what brings the user back
        // to the call.
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();

        CuCallActivity again = open(CuCallActivity.class, back);
        TextView state = again.findViewById(R.id.cm_call_state);
        // The reopened screen shows the ongoing call as talking.
        assertEquals(again.getString(R.string.is_talking), state.getText().toString());
        assertEquals(State.TALKING, cur().getCallState());
    }
}
