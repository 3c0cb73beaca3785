/*
 * Runs the app's start statistics pipeline under SLApplication with lazy application loading, then
 * checks what it writes to the encrypted key-value and log stores: the start time, an install
 * flag, and log entries counted by event tag. settled waits until the stored start time equals the
 * current start time. countSettled waits for an expected count, then waits a little longer so
 * surplus entries would show. A change in the stored version name makes the next start report an
 * install again.
 */
package com.calverex.smart.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.apm.sdk.utils.PreferencesUtil;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.stat.StatPipeLine;
import com.calverex.smart.statsdkapi.api.EventControlFilter;
import com.ty.treeow.AppTestSupport;
import com.ty.treeow.SLApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The start pipeline of the route table (StatPipeLine): the app's start runs it, and each run is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class StatPipeLineTest {
    /**
     * Event tags as they appear in a log entry's "eventTag" field; count matches them exactly.
     */
    private static final String LAUNCH = "0c8f6addbe9678138904f12722c9a724";
    private static final String INSTALL = "40mTBLAujFV0yh61pShvg";

    private static void start() throws InterruptedException {
        new StatPipeLine().run();
        settled();
    }

    /** Waits for the start monitor's last record: this start's time. */
    private static void settled() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and returns even if the times never
        // match; the callers' assertions then report it.
        for (int i = 0; i < 100 && KeyAssignmentsSetSync.getLongGlobal(ApmClient.startupTime, 0L) != ApmClient.startTimeMills; i++) {
            Thread.sleep(50);
        }
    }

    private static int countSettled(String tag, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && count(tag) < expected; i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms after the expected count is reached lets any surplus event land, so a
        // duplicate report would raise the count above the asserted value.
        Thread.sleep(200);
        return count(tag);
    }

    private static int count(String tag) {
        int n = 0;
        for (LogBean bean : LogSetSync.findAll()) {
            // Matches the serialised entry by substring in exactly this "eventTag":"tag" form; any
            // whitespace around the colon would stop an entry from matching.
            if (bean.getLog().contains("\"eventTag\":\"" + tag + "\"")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void everyStartIsReportedAndTheInstallOnlyOncePerVersion() throws Exception {
        // the app's start opens the statistics store and runs the pipeline: its monitor's reads go through (a failed
        // one is only printed) and its install record is there
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is captured during the app's start so that a printed NullPointerException
        // fails the test; finally restores it and reprints the captured text so it still shows in
        // the output.
        PrintStream err = System.err;
        System.setErr(new PrintStream(printed, true));
        try {
            // With lazy loading on, SLApplication is created by this call, which is what runs the
            // start pipeline for the first time.
            AppTestSupport.app();
            settled();
        } finally {
            System.setErr(err);
            err.print(printed);
        }
        assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
        assertEquals(ApmClient.startTimeMills, (long) KeyAssignmentsSetSync.getLongGlobal(ApmClient.startupTime, 0L));
        assertTrue(KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, false));

        // The filter allows every event and marks none as instant, so no event is filtered out
        // before count looks for it.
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
        // Clearing the logs and resetting the install flag makes the next start look like a first
        // install.
        LogSetSync.deleteAll();
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, false);

        start();
        // The first start logs one install and sets the install flag again.
        assertEquals(1, countSettled(INSTALL, 1));
        start();
        // Each start logs one launch, so two starts give two, while the install count stays at 1
        // because the flag is now set.
        assertEquals(2, countSettled(LAUNCH, 2));
        assertEquals(1, count(INSTALL));

        // A stored version name other than the running one makes the next start count as a new
        // install, raising the install entries to 2.
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, "0.9.0");
        start();
        assertEquals(2, countSettled(INSTALL, 2));
    }
}
