/*
 * Tests when the rating prompt appears and how app starts are counted. Both depend on a
 * GuideScoreBean stored as JSON under "guide_score_json" in secure preferences, which holds the
 * start count, the last start time and the last prompt time. The first test seeds the record and
 * checks that the prompt dialog shows and records its time. It also checks that the negative
 * button opens a further dialog and that an immediate second check shows nothing. The second test
 * checks that a start on the same day leaves the count alone, a start on the next day raises it,
 * and a gap of days resets it to 1.
 */
package com.calverex.smart.personal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.personal.bean.GuideScoreBean;
import com.calverex.smart.personal.util.GuideScoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideScoreServiceTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() {
        // Starts the launcher agent with the application before the preferences are read or
        // written.
        LauncherApplicationAgent.getInstance().onCreate(RuntimeEnvironment.getApplication());
        // Clears the record so each test starts without counts or times left over from another
        // test.
        ThingSecurityPreferenceGlobalUtil.set("guide_score_json", "");
    }

    /**
     * Reads back what the code under test wrote, parsed with fastjson into the bean.
     */
    private static GuideScoreBean stored() {
        return JSONObject.parseObject(ThingSecurityPreferenceGlobalUtil.getString("guide_score_json"), GuideScoreBean.class);
    }

    /**
     * Writes the record directly, so a test can set up any combination of counts and times without
     * waiting real days.
     */
    private static void store(int starts, long lastStart, long lastGuide) {
        GuideScoreBean bean = new GuideScoreBean();
        bean.setStartCount(starts);
        bean.setLastStartTime(lastStart);
        bean.setLastGuideScore(lastGuide);
        ThingSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(bean));
    }

    @Test
    public void guideShowsAfterThreeDaysOfUseAndNinetyDaysOfWaitThenWaitsAgain() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, because AppCompatActivity needs an
        // AppCompat theme there.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = c.setup().get();

        // Seeds 3 starts, the last one now, and a last prompt 100 × DAY = 8,640,000,000 ms ago, so
        // the check should prompt.
        store(3, System.currentTimeMillis(), System.currentTimeMillis() - 100 * DAY);
        GuideScoreService.getInstance().checkGuideScore(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog && shown.isShowing());
        assertEquals("Enjoying the app?", ((TextView) shown.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The check has written the current time as the last prompt time, less than a day ago.
        assertTrue(System.currentTimeMillis() - stored().getLastGuideScore() < DAY);
        // "Not really" leads on to the feedback prompt
        ((AlertDialog) shown).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the main looper so the dialog opened by the negative button is showing before the
        // comparison.
        ShadowLooper.idleMainLooper();
        // getLatestDialog changing shows that a new dialog was opened.
        assertNotSame(shown, ShadowDialog.getLatestDialog());

        // just prompted: the next check waits 90 days again
        Dialog last = ShadowDialog.getLatestDialog();
        GuideScoreService.getInstance().checkGuideScore(activity);
        // The prompt time was just set to now, so this check must not open a dialog; the latest
        // dialog is still the same object.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void appStartsCountConsecutiveDaysOnly() {
        // With the record empty, the first start makes the count 1, and a second start on the same
        // day leaves it at 1.
        GuideScoreUtil.addEnterAppMessage();
        assertEquals(1, stored().getStartCount());
        GuideScoreUtil.addEnterAppMessage();
        assertEquals(1, stored().getStartCount());
        // a first check only starts the wait
        assertFalse(GuideScoreUtil.checkNeedGuide(RuntimeEnvironment.getApplication()));
        // The check leaves the prompt time set, and this later time is what the wait is measured
        // from.
        assertTrue(stored().getLastGuideScore() > 0);

        // Builds today's local midnight, so the seeded start below falls firmly on the previous
        // day.
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        // Midnight minus DAY / 2 is noon yesterday, so today's start is on the next day and the
        // count goes from 2 to 3. A last prompt time of 1 keeps it nonzero.
        store(2, today.getTimeInMillis() - DAY / 2, 1);
        GuideScoreUtil.addEnterAppMessage();
        assertEquals(3, stored().getStartCount());
        // a gap of days starts the count again
        store(5, System.currentTimeMillis() - 5 * DAY, 1);
        GuideScoreUtil.addEnterAppMessage();
        assertEquals(1, stored().getStartCount());
    }
}
