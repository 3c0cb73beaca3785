/*
 * Checks TUNICameraSettingsManager.gotoCameraSettingsRouter, called with a TUNIContext over a
 * plain activity in the MiniAppWeb channel. A thingSmart url with the camera_panel_more host
 * starts CameraSettingActivity from that activity, passes the url's extra_camera_uuid parameter on
 * as an intent extra and answers once on success. A url with another host or with the https scheme
 * answers on the failure callback with a JSON error and starts nothing.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.rnpanel.setting.TUNICameraSettingsManager;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The universal panel's camera settings calls, with the test playing the panel's host (no plugin
 * registry of the tree loads the manager): a settings url opens the camera's settings page by its
 * route; a url outside the camera settings routes is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TUNICameraSettingsManagerTest {

    @Test
    public void settingsUrlOpensTheCameraSettingsAndOtherUrlsAreRefused() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall camera", "[]");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        // Pages are started from this context's activity, so they are read back through
        // shadowOf(panel).
        TUNICameraSettingsManager settings = new TUNICameraSettingsManager(new TUNIContext(panel, TUNIChannelType.MiniAppWeb));
        List<String> success = new ArrayList<>();
        List<String> fail = new ArrayList<>();

        settings.gotoCameraSettingsRouter("thingSmart://camera_panel_more?extra_camera_uuid=" + camera.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        // The failure texts are the assert message, so a refusal shows its reason.
        assertEquals(fail.toString(), 1, success.size());
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(camera.devId, started.getStringExtra("extra_camera_uuid"));

        settings.gotoCameraSettingsRouter("thingSmart://family_manage", success::add, fail::add);
        settings.gotoCameraSettingsRouter("https://camera_panel_more", success::add, fail::add);
        // Both refusals are counted with no idle, so they answer synchronously.
        assertEquals(2, fail.size());
        for (String refused : fail) {
            // Each refusal carries DEVICEKIT_OPEN_URL_ERROR's code in its "errorCode" field.
            assertEquals(TUNIPluginError.DEVICEKIT_OPEN_URL_ERROR.getCode(), JSON.parseObject(refused).getIntValue("errorCode"));
        }
        // The first start was already consumed above, so null means the refused urls started no
        // page.
        assertNull(shadowOf(panel).getNextStartedActivity());
    }
}
