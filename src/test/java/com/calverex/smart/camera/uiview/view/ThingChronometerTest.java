/*
 * Starts the recording timer on the application context and checks that it shows 00:00, then 00:01
 * once real time has passed, and 00:00 again after stop.
 */
package com.calverex.smart.camera.uiview.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recording timer of the camera panel counts seconds while it runs and shows 00:00 when stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class ThingChronometerTest {

    @Test
    public void countsSecondsUntilStopped() throws Exception {
        ThingChronometer chronometer = new ThingChronometer(RuntimeEnvironment.getApplication());
        chronometer.start();
        assertEquals("00:00", chronometer.getText().toString());
        long end = System.currentTimeMillis() + 5000;
        // A tick needs both real time to pass and the paused main looper to be idled. The loop
        // sleeps in 100 ms steps for at most 5 seconds, so a timer that never ticks fails the next
        // assertion instead of hanging.
        while ("00:00".equals(chronometer.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:01", chronometer.getText().toString());
        chronometer.stop();
        assertEquals("00:00", chronometer.getText().toString());
    }
}
