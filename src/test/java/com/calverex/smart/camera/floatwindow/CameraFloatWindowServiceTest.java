package com.calverex.smart.camera.floatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.calverex.smart.api.MicroContext;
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
 * a camera's picture opens in the window, and closing it ends that.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFloatWindowServiceTest {

    @Test
    public void aCameraOpensInTheFloatWindowOnceAllowed() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall cam", "[]");
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        AbsCameraFloatWindowService service = MicroContext.findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        boolean[] opened = new boolean[1];

        ShadowSettings.setCanDrawOverlays(false);
        service.openFloatWindow(page, camera.devId, result -> opened[0] = result);
        assertFalse(opened[0]);

        ShadowSettings.setCanDrawOverlays(true);
        service.openFloatWindow(page, camera.devId, result -> opened[0] = result);
        CameraCloudFixture.idle();
        assertTrue(opened[0]);
        assertTrue(service.isPlayInFloatWindow(camera.devId));

        service.closeFloatWindow();
        assertFalse(service.isPlayInFloatWindow(camera.devId));
    }
}
