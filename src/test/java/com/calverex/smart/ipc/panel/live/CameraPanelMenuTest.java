/*
 * Opens the live panel for a camera through the router route camera_panel_2 and drives its pop-up
 * menu. menuItem selects the action_qrcode item to show the pop-up, clicks the row with the given
 * id in the latest pop-up window and idles. opened then reads the next activity the panel started.
 * The sleep row is checked through the camera's dp 105 turning from false to true.
 */
package com.calverex.smart.ipc.panel.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.calverex.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The live panel's menu: messages, settings, the album and the multi-view open their pages for the
 * camera, and sleep puts the camera to sleep (dp basic_private).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelMenuTest {

    /**
     * Set once by the test before menuItem or opened is called; both helpers read it.
     */
    private CameraPanelActivity panel;

    private void menuItem(int id) throws InterruptedException {
        // Each call selects the menu action again and clicks inside the latest pop-up window, so
        // the rows are tried one after another.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(id).performClick();
        CameraCloudFixture.idle();
    }

    private String opened() {
        // Consumes the next started intent, so each call matches the row clicked just before it.
        return shadowOf(panel).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuOpensTheCamerasPagesAndPutsItToSleep() throws Exception {
        // The schema defines dp 105 as basic_private of type bool, and the test sets it to false
        // first so the sleep row's effect is visible.
        DeviceBean camera = CameraCloudFixture.camera("Hall", "[{\"id\":\"105\",\"code\":\"basic_private\",\"type\":\"bool\"}]");
        camera.getDps().put("105", false);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        // The panel is built from the intent the route made the host start.
        panel = Robolectric.buildActivity(CameraPanelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();

        menuItem(R.id.menu_message_tv);
        assertEquals(IPCCameraMessageCenterActivity.class.getName(), opened());
        menuItem(R.id.menu_set_tv);
        assertEquals(CameraSettingActivity.class.getName(), opened());
        menuItem(R.id.menu_photo_tv);
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), opened());
        menuItem(R.id.menu_set_multi);
        assertEquals(CameraMultiActivity.class.getName(), opened());

        menuItem(R.id.menu_privacy_tv);
        assertEquals(true, camera.getDps().get("105"));
    }
}
