/*
 * Tests three tables of the encrypted database through their static sync helpers. LogSetSync is
 * checked for upsert by createId, batch insert counts, and paging with stored times.
 * KeyAssignmentsSetSync is checked for typed values kept globally and per user.
 * TemporaryLogSetSync is checked for counts and deletes by repeat key, and for page-by-page reads.
 * setUp runs the launcher agent's onCreate and then the SDK's init, which opens the store. Each
 * log test calls deleteAll on its table first, so counts begin at zero whatever earlier tests
 * wrote.
 */
package com.calverex.smart.encrypteddb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.encrypteddb.set.TemporaryLogSetSync;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncryptedDatabaseTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher agent's onCreate runs before ThingHomeSdk.init, in the same order as the
        // app's start.
        LauncherApplicationAgent.getInstance().onCreate(app);
        // the SDK's start, as the app's start runs it, opens the store
        ThingHomeSdk.init(app);
    }

    /**
     * Builds a log stamped with the current clock; createId is what insert uses to decide between
     * adding a row and overwriting one.
     */
    private static LogBean log(String createId, String text) {
        LogBean bean = new LogBean();
        bean.setCreateId(createId);
        bean.setT(System.currentTimeMillis());
        bean.setLog(text);
        return bean;
    }

    @Test
    public void logsAreWrittenReadAndUpsertedByCreateId() {
        LogSetSync.deleteAll();
        // A first insert for a new createId answers a positive value.
        assertTrue(LogSetSync.insert(log("e1", "first")) > 0);
        LogSetSync.insert(log("e2", "second"));
        // same createId: the stored row is overwritten, not duplicated
        LogSetSync.insert(log("e1", "first again"));
        List<LogBean> all = LogSetSync.findAll();
        // Three inserts leave two rows because the second e1 overwrote the first; that row stays
        // first in findAll and carries the new text.
        assertEquals(2, LogSetSync.findCount());
        assertEquals("first again", all.get(0).getLog());
        // Deletes using the bean that was read back, which drops the count from 2 to 1.
        LogSetSync.delete(all.get(0));
        assertEquals(1, LogSetSync.findCount());
    }

    /** A batch of logs answers how many rows it wrote; the rows read back keep their time. */
    @Test
    public void aBatchOfLogsIsCountedAndReadBackWithItsTime() {
        LogSetSync.deleteAll();
        LogBean first = log("", "one");
        // All three logs carry an empty createId, yet all three are written and counted, so they
        // are not merged the way repeated "e1" was.
        assertEquals(3, LogSetSync.insertList(Arrays.asList(first, log("", "two"), log("", "three"))));
        List<LogBean> stored = LogSetSync.findByLimit(0, 50);
        assertEquals(3, stored.size());
        // Rows come back in insertion order, and the first row's time equals the time set when it
        // was built.
        assertEquals(first.getT(), stored.get(0).getT());
    }

    @Test
    public void keyValuesKeepTheirTypesPerUser() {
        KeyAssignmentsSetSync.putGlobal("count", 3);
        KeyAssignmentsSetSync.put("u1", "name", "alice");
        // A value stored as an int with putGlobal reads back as Integer 3 from getIntGlobal.
        assertEquals(Integer.valueOf(3), KeyAssignmentsSetSync.getIntGlobal("count", 0));
        assertEquals("alice", KeyAssignmentsSetSync.getString("u1", "name", null));
        // u2 has no "name" key, so the given default "none" comes back; u1's value does not leak
        // to another user.
        assertEquals("none", KeyAssignmentsSetSync.getString("u2", "name", "none"));
    }

    @Test
    public void temporaryLogsAreCountedAndTakenByRepeatKey() {
        TemporaryLogSetSync.deleteAll();
        LogBean a = log("t1", "a");
        a.setRepeatKey("k");
        LogBean b = log("t2", "b");
        b.setRepeatKey("k");
        TemporaryLogSetSync.insert(a);
        TemporaryLogSetSync.insert(b);
        // Both logs share repeat key "k" though their createIds differ, so both are counted and
        // deleteByRepeatKey answers the two removed rows.
        assertEquals(2, TemporaryLogSetSync.findCountByRepeatKey("k"));
        assertEquals(2, TemporaryLogSetSync.deleteByRepeatKey("k").size());
        assertEquals(0, TemporaryLogSetSync.findCountByRepeatKey("k"));
    }

    /** Temporary logs are read a page at a time (page size, then offset), with their time. */
    @Test
    public void temporaryLogsAreReadPageByPageWithTheirTime() {
        TemporaryLogSetSync.deleteAll();
        LogBean first = log("p1", "a");
        TemporaryLogSetSync.insert(first);
        TemporaryLogSetSync.insert(log("p2", "b"));
        // Page size 20 from offset 0 returns both rows with the first row's time kept; offset 1
        // then skips the first row, leaving one.
        List<LogBean> page = TemporaryLogSetSync.findByLimit(20, 0);
        assertEquals(2, page.size());
        assertEquals(first.getT(), page.get(0).getT());
        assertEquals(1, TemporaryLogSetSync.findByLimit(20, 1).size());
    }
}
