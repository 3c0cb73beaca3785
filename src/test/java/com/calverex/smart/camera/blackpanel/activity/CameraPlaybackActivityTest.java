/*
 * Drives the playback page through real view interactions in Robolectric. The first test opens the
 * live panel through its route, picks the review entry from the popup its menu item opens, and
 * builds the playback page that gets started. It picks the recorded day in the calendar dialog and
 * checks the date label, the time bar and the play button. It then pauses and drags the bar to a
 * point between the recordings. The second test opens the page directly for a camera without a
 * card. Two helpers walk a view tree depth-first: one finds text that is shown, the other finds a
 * view by type and optional label.
 */
package com.calverex.smart.camera.blackpanel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.timerrulerview.OldTimebarView;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live panel's menu opens the SD card playback page (route camera_playback_panel); a day with
 * recordings on the camera's card, picked in the day picker, plays its first recording on the time
 * bar, and the play button pauses it; the bar moved past a recording plays the next one. A camera
 * without a card says so in place of the playback controls.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivityTest {

    @Test
    public void playbackFromThePanelPlaysAPickedDaysRecording() throws Exception {
        DeviceBean camera = CameraCloudFixture.cardCamera("Porch cam", 1);
        // start, in seconds, is where the first recording begins, as the bar check below shows.
        // The second recording begins 3600 s later.
        java.util.Calendar day = CameraCloudFixture.recordedTwice(camera, 3, 10);
        int start = (int) (day.getTimeInMillis() / 1000);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        CameraPanelActivity panel = Robolectric.buildActivity(CameraPanelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        // Selecting this item opens a popup rather than a page. Robolectric keeps the latest popup
        // so its review entry can be clicked.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_review_tv).performClick();
        CameraCloudFixture.idle();
        // The playback page is started from the panel, so the panel's shadow holds its intent.
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(CameraPlaybackActivity.class.getName(), started.getComponent().getClassName());

        CameraPlaybackActivity page = Robolectric.buildActivity(CameraPlaybackActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        page.findViewById(R.id.dtv_month).performClick();
        CameraCloudFixture.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens on the current month. If the recorded day falls in another month, one
        // press of "<" is expected to reach it.
        if (day.get(java.util.Calendar.MONTH) != java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)) {
            find(picker.getWindow().getDecorView(), Button.class, "<").performClick();
            CameraCloudFixture.idle();
        }
        // This is the library's Calendar view, not java.util.Calendar, and a null text matches by
        // type alone.
        Calendar month = find(picker.getWindow().getDecorView(), Calendar.class, null);
        month.getDayView(day.get(java.util.Calendar.DAY_OF_MONTH)).performClick();
        CameraCloudFixture.idle();

        // The format applies the same Calendar three times, giving year-month-day with a
        // zero-padded month and day.
        assertEquals(String.format("%1$tY-%1$tm-%1$td", day), ((TextView) page.findViewById(R.id.dtv_month)).getText().toString());
        OldTimebarView bar = page.findViewById(R.id.ctv_playback);
        // Picking the day moves the bar to the first recording's start, in milliseconds.
        assertEquals(start * 1000L, bar.getCurrentTimeInMillisecond());
        View play = page.findViewById(R.id.iv_cloud_play);
        // Enabled and selected together show that playback is running, and the loading image must
        // be hidden.
        assertTrue(play.isEnabled() && play.isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.camera_loading_img).getVisibility());

        play.performClick();
        CameraCloudFixture.idle();
        // A click while playing pauses, which clears the selected state.
        assertFalse(play.isSelected());

        // the bar dragged half an hour on, between the recordings: the next recording plays from its start
        bar.layout(0, 0, 600, 64);
        long t = SystemClock.uptimeMillis();
        // The drag runs from x 500 to x 200, 300 pixels or half the bar's width. As the assertion
        // below shows, this leaves the time between the recordings, and playback jumps to the
        // second recording's start.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 30, 0));
        CameraCloudFixture.idle();
        // The next recording begins an hour after the first, and playback is selected again even
        // though it was paused before the drag.
        assertEquals((start + 3600) * 1000L, bar.getCurrentTimeInMillisecond());
        assertTrue(play.isSelected());
    }

    @Test
    public void aCameraWithoutACardSaysSo() throws Exception {
        DeviceBean camera = CameraCloudFixture.cardCamera("Garage cam", 5);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CameraPlaybackActivity.class)
                .putExtra("extra_camera_uuid", camera.devId);
        CameraPlaybackActivity page = Robolectric.buildActivity(CameraPlaybackActivity.class, open).setup().get();
        CameraCloudFixture.idle();

        // Without a card, both the time bar and the cloud controls are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.fl_timebar_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.camera_cloud_controller).getVisibility());
        // The message is searched below the loading view, because the text sits in one of its
        // descendants.
        assertTrue(textShown(page.findViewById(R.id.camera_loading_img), page.getString(R.string.ipc_status_nosdcard)));
    }

    /**
     * Searches depth-first for a TextView with this text that is shown, meaning it and all its
     * ancestors are visible. contentEquals compares characters, so styled text still matches.
     */
    private static boolean textShown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
