/*
 * Feeds SportDpsParse.resolve one data point at a time and reads the static minRate, maxRate,
 * avgRate and curRate fields it keeps. Heart rates between a start and a pause count toward those
 * fields, and a rate sent after the pause must leave them as they were.
 */
package com.calverex.smart.messagepush.sport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A watch's workout dps: heart rates count while the workout runs, and a pause stops them. */
@RunWith(RobolectricTestRunner.class)
public class SportDpsParseTest {

    /**
     * Sends a single code and value for device watch1 through resolve, building a fresh map each
     * time so that no earlier code is sent again.
     */
    private static void report(String code, Object value) {
        HashMap<String, Object> dps = new HashMap<>();
        dps.put(code, value);
        SportDpsParse.resolve("watch1", dps);
    }

    @Test
    public void heartRatesOfARunningWorkoutGiveItsMinMaxAndMean() throws InterruptedException {
        // The start command goes first, because rates only count while a workout runs.
        report(SportDpsParse.SPORT_EXERCISE_CONTROL, SportDpsParse.SPORT_CONTROL_START);
        for (int rate : new int[]{70, 81, 75}) {
            report(SportDpsParse.SPORT_HEART_RATE, rate);
            Thread.sleep(2);
        }
        report(SportDpsParse.SPORT_EXERCISE_CONTROL, SportDpsParse.SPORT_CONTROL_PAUSE);
        // This 150 is sent after the pause; had it counted, the max and current rate would be 150.
        report(SportDpsParse.SPORT_HEART_RATE, 150);

        assertEquals(70, SportDpsParse.minRate);
        assertEquals(81, SportDpsParse.maxRate);
        // The mean of 70, 81 and 75 is 226 / 3 = 75.33, which an integer field holds as 75.
        assertEquals(75, SportDpsParse.avgRate);
        // The current rate is still the last rate before the pause, which shows that the 150 was
        // dropped.
        assertEquals(75, SportDpsParse.curRate);
    }
}
