/*
 * Follows a React Native crash report from ThingCrashService into the stored statistics log. First
 * the launcher agent and the SDK start, a track filter that allows every event is installed, and
 * stored logs are cleared. With no app id set, reporting starts no service. Once an app id is set,
 * reporting starts ReportCrashLogService, and running that service stores exactly one log. That
 * log's JSON names a Crash event with the rnReason and caughtFrom 2.
 */
package com.calverex.smart.crashcaught.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.crashcaught.report.api.ThingCrashService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.statsdkapi.api.EventControlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportCrashLogServiceTest {

    @Test
    public void crashReportedThroughTheCrashServiceIsStoredAsACrashEvent() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        // the SDK's start, as the app's start runs it, opens the statistics store
        ThingHomeSdk.init(app);
        // Lets every event through the filter and treats none as instant.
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
        // Clearing the log set first makes the single expected log depend only on this report.
        LogSetSync.deleteAll();

        ThingCrashService crashService = MicroContext.findServiceByInterface(ThingCrashService.class.getName());
        // nothing is reported before the app id is set (the app's start sets it)
        CrashReportInit.setAppId("");
        crashService.reportRnCrash(app, "TypeError: early", Arrays.asList("at render"), null);
        // getNextStartedService returns null when no service was started.
        assertEquals(null, shadowOf(app).getNextStartedService());

        CrashReportInit.setAppId("com.ty.treeow");
        crashService.reportRnCrash(app, "TypeError: boom", Arrays.asList("at render"), null);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ReportCrashLogService.class.getName(), started.getComponent().getClassName());

        // create() then startCommand(0, 1) runs onCreate and onStartCommand with the started
        // intent, flags 0 and start id 1.
        Robolectric.buildService(ReportCrashLogService.class, started).create().startCommand(0, 1);
        List<LogBean> logs = LogSetSync.findAll();
        assertEquals(1, logs.size());
        String log = logs.get(0).getLog();
        // Passing log as the message prints the whole stored JSON when one of the three parts is
        // missing.
        assertTrue(log, log.contains("\"event\":\"Crash\"") && log.contains("\"rnReason\":\"TypeError: boom\"")
                && log.contains("\"caughtFrom\":2"));
    }
}
