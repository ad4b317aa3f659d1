package com.evberia.academy.vowifi.android;

import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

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
        assertNotNull(DBHelper.getCallLogDao());
    }
}
