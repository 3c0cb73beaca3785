/*
 * Finds the float window service through MicroContext by its interface name and drives it under
 * Robolectric, with ShadowSettings deciding whether overlays may be drawn. The first test follows
 * the open callback's result and isPlayInFloatWindow through a refused open, an allowed open and a
 * close. The second test adds a FloatLayout to the window itself, replays a down, a move and an
 * up, and then reads where its layout parameters end.
 */
package com.calverex.smart.camera.floatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.floatwindow.view.FloatLayout;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The camera float window the app finds: without the overlay permission it stays closed; with it,
 * a camera's picture opens in the window, and closing it ends that. A finger drags the window, and
 * on release it snaps to the nearer side.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFloatWindowServiceTest {

    @Test
    public void aCameraOpensInTheFloatWindowOnceAllowed() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall cam", "[]");
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Looked up by interface rather than constructed, so the implementation registered with
        // the app is the one under test.
        AbsCameraFloatWindowService service = MicroContext.findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        // The one-element array lets the lambda store the result, since a captured local must be
        // effectively final.
        boolean[] opened = new boolean[1];

        ShadowSettings.setCanDrawOverlays(false);
        service.openFloatWindow(page, camera.devId, result -> opened[0] = result);
        // False whether the callback reported false or was never called, because the array starts
        // false.
        assertFalse(opened[0]);

        ShadowSettings.setCanDrawOverlays(true);
        // Same page and camera; only the permission differs from the first call.
        service.openFloatWindow(page, camera.devId, result -> opened[0] = result);
        CameraCloudFixture.idle();
        assertTrue(opened[0]);
        assertTrue(service.isPlayInFloatWindow(camera.devId));

        service.closeFloatWindow();
        assertFalse(service.isPlayInFloatWindow(camera.devId));
    }

    @Test
    public void aFingerDragsTheWindowToTheOtherSide() {
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        // 16 / 9f is float division, about 1.78; the integer 16 / 9 would give 1.
        FloatLayout window = new FloatLayout(page.getApplicationContext(), 16 / 9f);
        assertTrue(window.addToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The window's x after it is added; the finger lands 20 px inside it.
        int right = params.x;
        long now = SystemClock.uptimeMillis();

        assertTrue(window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right + 20, params.y + 20, 0)));
        // The finger moves to x 30 at the same height, near the left edge, and is lifted there.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 30, params.y + 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 30, params.y + 20, 0));

        // After release, x must end left of where it started; the message shows both values if it
        // fails.
        assertTrue(params.x + " from " + right, params.x < right);
        window.removeFromWindow();
    }
}
