/*
 * Inflates every layout the app itself defines, using the app theme inside Robolectric, and
 * expands every ViewStub those layouts contain. Each failure is collected together with its stack
 * trace, so one run reports every broken layout at once. A second check pins the order of the
 * transport_type string array.
 */
package com.evberia.academy.vowifi.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        // Wraps the application in AppTheme so that theme attributes referenced by the layouts
        // resolve as they would in the app.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        List<String> failures = new ArrayList<>();
        // R.layout also holds the libraries' layouts; check only the app's own
        File dir = new File("src/main/res/layout");
        int checked = 0;
        for (Field f : R.layout.class.getFields()) {
            // The path is relative, so it resolves against the test's working directory, which
            // must be the module root.
            if (!new File(dir, f.getName() + ".xml").exists()) continue;
            checked++;
            try {
                // Passing a FrameLayout parent with attachToRoot false lets the root's layout_*
                // attributes be parsed without attaching the view to anything.
                View v = inflater.inflate(f.getInt(null), new FrameLayout(ctx), false);
                if (v == null) failures.add(f.getName() + ": null");
                else inflateStubs(v);
            } catch (Throwable t) {
                StringWriter sw = new StringWriter();
                // The full stack trace is kept so that the joined assertion message shows where
                // each layout failed.
                t.printStackTrace(new PrintWriter(sw));
                failures.add(f.getName() + ": " + sw);
            }
        }
        // Every file in the directory must match an R.layout field. A stray file, or a layout
        // whose field is missing, makes the two counts differ.
        assertEquals(dir.list().length, checked);
        assertTrue(String.join("\n\n", failures), failures.isEmpty());
    }

    @Test
    public void transportTypesAreIndexedUdpTcpTls() {
        // The order matters because the test pins positions: index 0 must be UDP, 1 must be TCP
        // and 2 must be TLS.
        assertArrayEquals(new String[]{"UDP", "TCP", "TLS"},
                RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.transport_type));
    }

    /**
     * Recurses into whatever a stub inflates, since inflated content can hold further stubs.
     * Children are walked from last to first, so indices not yet visited stay valid while a stub
     * replaces itself in its parent.
     */
    private static void inflateStubs(View v) {
        if (v instanceof ViewStub) {
            inflateStubs(((ViewStub) v).inflate());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) inflateStubs(g.getChildAt(i));
        }
    }
}
