package com.calverex.smart.crashcaught.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.encrypteddb.ThingEncryptedDatabase;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.statsdkapi.api.EventControlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportCrashLogServiceTest {

    @Test
    public void reportedCrashIsHandedToTheServiceAndStoredAsACrashEvent() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        ThingEncryptedDatabase.init(app);
        ThingStatSdk.getInstance().setTrackControl(new EventControlFilter() {
            @Override
            public boolean beAllowed(String eventID) {
                return true;
            }

            @Override
            public boolean isInstantEvent(String eventID) {
                return false;
            }
        });
        LogSetSync.deleteAll();

        // nothing is reported before the app id is set
        ReportService.reportJavaCrash(app, "java.lang.IllegalStateException: early");
        assertEquals(null, shadowOf(app).getNextStartedService());

        CrashReportInit.setAppId("com.ty.treeow");
        ReportService.reportJavaCrash(app, "java.lang.IllegalStateException: boom");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ReportCrashLogService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(ReportCrashLogService.class, started).create().startCommand(0, 1);
        List<LogBean> logs = LogSetSync.findAll();
        assertEquals(1, logs.size());
        String log = logs.get(0).getLog();
        assertTrue(log, log.contains("\"event\":\"Crash\"") && log.contains("boom") && log.contains("\"caughtFrom\":2"));
    }
}
