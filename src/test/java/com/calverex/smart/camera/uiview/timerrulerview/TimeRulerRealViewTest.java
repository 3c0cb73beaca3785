/*
 * Drives the playback time ruler through a fixed 1080 by 300 layout in UTC. The first test places
 * the ruler's centre at a chosen time, drags two pixels and releases, then collects the recording
 * piece the ruler reports to onRulerMoveFinish. The second sets a time before any draw and checks
 * that the ruler reports it once it has drawn. Both run measure and layout before any draw or
 * touch, and idle the main looper so that posted work runs.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.util.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The playback time ruler: a drag that stops inside a recording reports that recording; one that
 * stops between recordings snaps to the next one. A time set before the ruler first draws shows
 * once it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeRulerRealViewTest {

    /**
     * Pieces reported by onRulerMoveFinish, in arrival order; JUnit makes a new test instance for
     * each method, so the list starts empty in each test.
     */
    private final List<TimePieceBean> finished = new ArrayList<>();

    @Test
    public void aDragStopsOnARecordingOrSnapsToTheNext() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        long dayStart = CalendarUtils.getTodayStart(System.currentTimeMillis(), utc);
        // Pieces take whole seconds while the ruler works in milliseconds, hence the division by
        // 1000. With dayStart at UTC midnight, morning spans 1:00 to 2:00 (+3600 to +7200 s) and
        // noon spans 4:00 to 5:00.
        int startSec = (int) (dayStart / 1000);
        TimePieceBean morning = new TimePieceBean(startSec + 3600, startSec + 7200);
        TimePieceBean noon = new TimePieceBean(startSec + 4 * 3600, startSec + 5 * 3600);

        TimeRulerRealView ruler = new TimeRulerRealView(RuntimeEnvironment.getApplication(), null);
        ruler.setTimeZone(utc);
        ruler.setmTimerPieces(Arrays.asList(morning, noon));
        ruler.setOnRuleMoveListener(new OnRulerMoveListener() {
            public void onDragRuler(boolean isLeftDrag, long timeMills) { }
            public void onRulerMoving(long timeMills) { }
            public void onMoveExceedStartTime() { }
            public void onMoveExceedEndTime() { }
            public void onActionUp() { }
            public void onMaxScale() { }
            public void onMinScale() { }
            public void onRulerMoveFinish(long timeMills, TimePieceBean piece) {
                finished.add(piece);
            }
        });
        ruler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 1080, 300);

        dragAt(ruler, dayStart + 90 * 60 * 1000L);   // 1:30, inside the morning recording
        assertEquals(1, finished.size());
        assertSame(morning, finished.get(0));

        dragAt(ruler, dayStart + 150 * 60 * 1000L);  // 2:30, between the two
        assertEquals(2, finished.size());
        assertSame(noon, finished.get(1));
    }

    @Test
    public void aTimeSetBeforeTheFirstDrawShowsOnceDrawn() throws Exception {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        long dayStart = CalendarUtils.getTodayStart(System.currentTimeMillis(), utc);
        TimeRulerRealView ruler = new TimeRulerRealView(RuntimeEnvironment.getApplication(), null);
        ruler.setTimeZone(utc);
        ruler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 1080, 300);

        ruler.setCurrentTimeMillis(dayStart + 90 * 60 * 1000L);
        // Advancing the main looper clock by 100 ms runs any work the setter posted with a delay,
        // before the draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888));
        // The draw runs on a daemon thread with a 10 second join, so a draw that never returns
        // fails the assertion below instead of hanging the run. The daemon flag keeps such a
        // thread from holding the JVM open.
        Thread drawing = new Thread(() -> ruler.draw(canvas));
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(10000);
        assertFalse("the ruler is still drawing", drawing.isAlive());
        // The 1000 ms delta lets the reported time differ from the set time by up to one second.
        assertEquals(dayStart + 90 * 60 * 1000L, ruler.getCurrentTimeMillis(), 1000);
    }

    /** Puts the ruler's centre at the time, then drags it a little and lets go. */
    private void dragAt(TimeRulerRealView ruler, long time) {
        // The immediate setter, the idle and the first draw put the centre at the requested time
        // before any touch, so the drag starts from there.
        ruler.setCurrentTimeMillisNoDelayed(time);
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888));
        ruler.draw(canvas);
        long down = SystemClock.uptimeMillis();
        // The down and the move are two pixels apart at mid height, with the move one second
        // later. The draw between move and up lets the ruler render the moved position before the
        // release.
        ruler.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 150, 0));
        ruler.onTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 502, 150, 0));
        ruler.draw(canvas);
        ruler.onTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 502, 150, 0));
        // Idling after the up runs anything the release posted, so the caller's check of finished
        // sees the reported piece.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
