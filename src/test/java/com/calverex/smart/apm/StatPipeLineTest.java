package com.calverex.smart.apm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.apm.sdk.utils.PreferencesUtil;
import com.calverex.smart.encrypteddb.ThingEncryptedDatabase;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.stat.StatPipeLine;
import com.calverex.smart.statsdkapi.api.EventControlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatPipeLineTest {
    private static final String LAUNCH = "0c8f6addbe9678138904f12722c9a724";
    private static final String INSTALL = "40mTBLAujFV0yh61pShvg";

    private static void start() throws InterruptedException {
        new StatPipeLine().run();
        for (int i = 0; i < 100 && KeyAssignmentsSetSync.getLongGlobal(ApmClient.startupTime, 0L) != ApmClient.startTimeMills; i++) {
            Thread.sleep(50);
        }
    }

    private static int countSettled(String tag, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && count(tag) < expected; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return count(tag);
    }

    private static int count(String tag) {
        int n = 0;
        for (LogBean bean : LogSetSync.findAll()) {
            if (bean.getLog().contains("\"eventTag\":\"" + tag + "\"")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void everyStartIsReportedAndTheInstallOnlyOncePerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        ThingHomeSdk.init(app);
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
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, false);

        start();
        assertEquals(1, countSettled(INSTALL, 1));
        start();
        assertEquals(2, countSettled(LAUNCH, 2));
        assertEquals(1, count(INSTALL));

        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, "0.9.0");
        start();
        assertEquals(2, countSettled(INSTALL, 2));
    }
}
