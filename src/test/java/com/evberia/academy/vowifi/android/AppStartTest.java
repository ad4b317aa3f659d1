package com.evberia.academy.vowifi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.evberia.academy.vowifi.base.utils.ColorUtils;
import com.evberia.academy.vowifi.model.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndCreatesTheDatabase() {
        CuApp app = (CuApp) RuntimeEnvironment.getApplication();
        assertNotNull(app);
        assertEquals(0, DBHelper.getCallLogDao().count());
        assertEquals(0, DBHelper.getBlackNumberDao().count());
        assertEquals(0, DBHelper.getMtcLogDao().count());
        // onCreate joins the call callback and foreground watcher only in the main process.
        assertNotNull(ColorUtils.currentProcessName());
        assertEquals(ColorUtils.mainProcessName(), ColorUtils.currentProcessName());
    }
}
