package com.evberia.academy.vowifi.android.model.impl;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;

import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.model.bean.CallLog;

import java.util.List;

public class CallLogModel {

    public f_2<List<CallLog>> loadCallLogs() {
        return f_2.a(new h_2<List<CallLog>>() {
            @Override
            public void a(g_2<List<CallLog>> e) {
                e.a(CallLogManager.getInstance().queryAllCallLogs());
                e.i_();
            }
        });
    }

    public f_2<List<CallLog>> loadCallLogsAsync() {
        return f_2.a(new h_2<List<CallLog>>() {
            @Override
            public void a(g_2<List<CallLog>> e) {
                e.a(CallLogManager.getInstance().queryMissedCallLogs());
                e.i_();
            }
        }).b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a());
    }
}
