package com.evberia.academy.vowifi.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.server.AccountServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * Base of tests against the AccountServer stand-in on loopback: a server per test with the models pointed at it
 * (start/stop for a single test), and a bounded wait on the main looper.
 */
public abstract class AccountServerFixture {
    protected AccountServer server;

    @Before
    public void startAccountServer() throws IOException {
        server = start();
    }

    @After
    public void stopAccountServer() {
        stop(server);
    }

    /** Starts a server and sets AppConstants.accountServer to it. */
    public static AccountServer start() throws IOException {
        AccountServer server = new AccountServer().start();
        AppConstants.accountServer = server.getBaseUrl();
        return server;
    }

    public static void stop(AccountServer server) {
        AppConstants.accountServer = null;
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 5 s); HTTP callbacks are posted there. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
