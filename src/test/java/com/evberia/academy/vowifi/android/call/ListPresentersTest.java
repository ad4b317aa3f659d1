package com.evberia.academy.vowifi.android.call;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evberia.academy.vowifi.android.ui.views.CallLogView;
import com.evberia.academy.vowifi.android.ui.views.ContactEditView;
import com.evberia.academy.vowifi.model.DBHelper;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.testutil.AccountServerFixture;
import com.evberia.academy.vowifi.testutil.ContactsProviderFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The call-log and contact presenters loading their lists into their views.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPresentersTest {

    @Test
    public void callLogsLoad() {
        insertCallLog("10086", 1, 1000);
        insertCallLog("10010", 3, 3000);
        insertCallLog("10000", 2, 2000);

        FakeCallLogView view = new FakeCallLogView();
        CallLogPresenter p = new CallLogPresenter();
        p.initialize();
        p.attachView(view);
        p.loadData();
        AccountServerFixture.await(() -> view.refreshed);
        assertEquals(3, view.logs.size());
        assertEquals("10010", view.logs.get(0).phone);
        assertEquals("10000", view.logs.get(1).phone);
        assertEquals("10086", view.logs.get(2).phone);

        // The reload lists the missed calls only.
        view.refreshed = false;
        p.reloadCallLogs();
        AccountServerFixture.await(() -> view.refreshed);
        assertEquals(1, view.logs.size());
        assertEquals("10010", view.logs.get(0).phone);
    }

    @Test
    public void contactsLoad() {
        ContactsProviderFixture.install();
        ContactsProviderFixture.add("Zhang San", "13800000002");
        ContactsProviderFixture.add("Li Si", "13800000003", "13800000004");

        FakeContactView view = new FakeContactView();
        ContactListPresenter p = new ContactListPresenter();
        p.initialize();
        p.attachView(view);
        // What loadData runs once READ_CONTACTS is granted, and what the screen runs on leaving search.
        p.loadContacts();
        assertEquals(1, view.loading);
        AccountServerFixture.await(() -> view.contacts != null);
        assertEquals(0, view.loading);
        assertEquals(2, view.contacts.size());
        assertEquals("Li Si", view.contacts.get(0).getDisplayName());
        assertEquals(2, view.contacts.get(0).getPhoneNumbers().size());
        assertEquals("Zhang San", view.contacts.get(1).getDisplayName());
        assertEquals(view.contacts, p.getContacts());
    }

    private static void insertCallLog(String phone, int status, long beginTime) {
        CallLog log = new CallLog();
        log.phone = phone;
        log.callStatus = status;
        log.beginTime = beginTime;
        DBHelper.getCallLogDao().insert(log);
    }

    static class FakeCallLogView implements CallLogView {
        volatile List<CallLog> logs;
        volatile boolean refreshed;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showCallLogs(List<CallLog> data) { logs = data; }
        @Override public void hideRefresh() { refreshed = true; }
        @Override public void onDeleteError(int pos) { }
    }

    static class FakeContactView implements ContactEditView {
        volatile List<Contact> contacts;
        int loading;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showLoading() { loading++; }
        @Override public void hideLoading() { loading--; }
        @Override public void showContacts(List<Contact> list) { contacts = list; }
    }
}
