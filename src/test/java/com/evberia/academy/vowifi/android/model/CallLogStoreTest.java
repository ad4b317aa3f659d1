/*
 * Drives CallLogManager's writes (insert, talking update, finish, delete) and checks what
 * CallLogModel and queryAllCallLogs read back, with io and main Rx schedulers on the trampoline so
 * reads return at once. The last test instead runs the writes that CuApp's call callbacks post on
 * real schedulers. A schedule hook delays the first posted write, so any later write that
 * overtakes it changes the stored status.
 */
package com.evberia.academy.vowifi.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.model.impl.CallLogModel;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.testutil.AccountServerFixture;
import com.zenrimex.rcs.CallItemFixture;
import com.zenrimex.rcs.JRCallConstants.State;
import com.zenrimex.rcs.JRCallItem;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-log store as CuApp's call callbacks and CallLogPresenter drive it. */
@RunWith(RobolectricTestRunner.class)
public class CallLogStoreTest {

    /**
     * The manager comes from getInstance, while each test gets a new model to read through.
     */
    private final CallLogManager manager = CallLogManager.getInstance();
    private final CallLogModel model = new CallLogModel();

    @Before
    public void setUp() {
        // The trampoline runs io and main-thread work on the calling thread, so blockingFirst sees
        // every write made before it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting here also removes the schedule handler that cuAppLogsAnAnsweredCallInOrder
        // installs, so it cannot leak into later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds a fixture call and inserts its starting log row; the item is returned so the test can
     * move its state and finish it.
     */
    private JRCallItem call(boolean incoming, long begin, String number) {
        JRCallItem item = CallItemFixture.call(incoming, begin, number);
        manager.insertCallLog(item);
        return item;
    }

    @Test
    public void insertsQueriesAllAndMissedAndDeletes() {
        // Outgoing call that never reached TALKING: the number "+86 138-1234-5678" is read back as
        // "13812345678" with callStatus 2.
        manager.finishCallLog(call(false, 1000, "+86 138-1234-5678"), 0);
        JRCallItem answered = call(true, 2000, "02112345678");
        CallItemFixture.move(answered, State.TALKING, 2500);
        manager.updateCallLog(answered);
        // Duration comes from the talk start: 62500 minus 2500 is 60000 ms, read back as 60. The
        // talk start 2500 replaces the begin time 2000.
        CallItemFixture.move(answered, State.ENDED, 62500);
        manager.finishCallLog(answered, 0);
        manager.finishCallLog(call(true, 3000, "13900000000"), 0);

        // Rows come back newest first: begin 3000, then 2000, then 1000.
        List<CallLog> all = model.loadCallLogs().blockingFirst();
        assertEquals(3, all.size());
        CallLog missed = all.get(0);
        assertEquals("13900000000", missed.phone);
        assertEquals(3, missed.callStatus);
        CallLog talked = all.get(1);
        assertEquals(1, talked.callStatus);
        assertEquals(2500, talked.beginTime);
        assertEquals(60, talked.duration);
        assertEquals("13812345678", all.get(2).phone);
        assertEquals(2, all.get(2).callStatus);

        // loadCallLogsAsync returns only the missed row, the same id as all.get(0).
        List<CallLog> missedOnly = model.loadCallLogsAsync().blockingFirst();
        assertEquals(1, missedOnly.size());
        assertEquals(missed.id, missedOnly.get(0).id);

        manager.deleteCallLog(missed);
        assertEquals(2, model.loadCallLogs().blockingFirst().size());
        assertTrue(model.loadCallLogsAsync().blockingFirst().isEmpty());
    }

    /** Only reaching TALKING marks a call answered, whatever state later updates carry. */
    @Test
    public void answeredMarkerFollowsTalkingStateOnly() {
        // Reaching ENDED through updateCallLog without TALKING still leaves a missed call: status
        // 3 with duration 0.
        JRCallItem unanswered = call(true, 1000, "13900000001");
        CallItemFixture.move(unanswered, State.ENDED, 5000);
        manager.updateCallLog(unanswered);
        manager.finishCallLog(unanswered, 0);

        JRCallItem held = call(true, 2000, "13900000002");
        CallItemFixture.move(held, State.TALKING, 3000);
        manager.updateCallLog(held);
        // Falling back to RECEIVED after TALKING keeps the answered status. The duration runs from
        // the first TALKING: 13000 minus 3000 is 10000 ms, read back as 10.
        CallItemFixture.move(held, State.RECEIVED, 4000);
        manager.updateCallLog(held);
        CallItemFixture.move(held, State.ENDED, 13000);
        manager.finishCallLog(held, 0);

        // Finishing with 3 as the second argument is read back as callStatus 7. Its begin time of
        // 500 sorts it last.
        manager.finishCallLog(call(true, 500, "13900000003"), 3);

        List<CallLog> all = manager.queryAllCallLogs();
        assertEquals(1, all.get(0).callStatus);
        assertEquals(10, all.get(0).duration);
        assertEquals(3, all.get(1).callStatus);
        assertEquals(0, all.get(1).duration);
        assertEquals(7, all.get(2).callStatus);
    }

    /** CuApp's writes of one call keep their order: the talking update lands before the finish. */
    @Test
    public void cuAppLogsAnAnsweredCallInOrder() {
        // Drops the trampoline, so CuApp's writes run on real worker threads.
        RxJavaPlugins.reset();
        // The first write posted waits (200 ms at most) for a later one to overtake it; in order, none can.
        CountDownLatch overtaken = new CountDownLatch(1);
        AtomicInteger posted = new AtomicInteger();
        AtomicInteger done = new AtomicInteger();
        // Wraps every scheduled task. The first waits up to 200 ms for the latch, and any task
        // that runs before it releases the latch. If both writes run in the order they were
        // posted, the first simply times out and runs first.
        RxJavaPlugins.setScheduleHandler(r -> {
            boolean first = posted.getAndIncrement() == 0;
            return () -> {
                try {
                    if (first) overtaken.await(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                r.run();
                overtaken.countDown();
                done.incrementAndGet();
            };
        });
        CuApp app = (CuApp) RuntimeEnvironment.getApplication();
        JRCallItem answered = call(true, 1000, "13900000004");
        CallItemFixture.move(answered, State.TALKING, 2000);
        app.onCallItemUpdated(answered, 0);
        app.onCallItemRemove(answered, 0);
        // Polls until both wrapped tasks have finished, with at least two counted as done.
        AccountServerFixture.await(() -> done.get() >= 2);
        // Status 1 holds only if the talking update was written before the finish.
        assertEquals(1, manager.queryAllCallLogs().get(0).callStatus);
    }
}
