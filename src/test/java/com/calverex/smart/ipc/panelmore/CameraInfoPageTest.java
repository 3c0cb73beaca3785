/*
 * Opens the device information page the way UrlRouterUtils.gotoDeviceInfo does and checks the rows
 * for device id, MAC address and Wi-Fi signal. Row subtitles are found by the row title, which is
 * looked up from string resources. After the camera publishes a new signal value through the SDK,
 * the list is read again to show that the page follows the report.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera's device information, opened as the settings page's information row opens it: its
 * id, MAC address and Wi-Fi signal, which follows the camera's reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraInfoPageTest {

    /**
     * Finds the row whose title matches through CameraSettingPagesTest.row and returns the text of
     * its subtitle view.
     */
    private static String subtitle(RecyclerView list, String title) {
        return ((TextView) CameraSettingPagesTest.row(list, title).findViewById(R.id.camera_setting_subtitle)).getText().toString();
    }

    @Test
    public void infoPageShowsTheCameraAndFollowsItsSignal() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall",
                "[{\"id\":\"105\",\"code\":\"wifi_signal\",\"type\":\"value\"},{\"id\":\"106\",\"code\":\"ipc_show_mac\",\"type\":\"string\"}]");
        // In the schema above, dp 105 is wifi_signal (value) and dp 106 is ipc_show_mac (string).
        camera.getDps().put("105", 72);
        camera.getDps().put("106", "a4:c1:38:00:11:22");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoDeviceInfo(host, camera.devId);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraInfoActivity.class.getName(), started.getComponent().getClassName());

        CameraInfoActivity page = Robolectric.buildActivity(CameraInfoActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = CameraSettingPagesTest.layout(page);
        assertEquals(camera.devId, subtitle(list, page.getString(R.string.thing_device_id)));
        assertEquals("a4:c1:38:00:11:22", subtitle(list, page.getString(R.string.thing_mac_addr)));
        // The stored value 72 is shown with a percent sign as "72%".
        assertEquals("72%", subtitle(list, page.getString(R.string.wifi_signal_strength)));

        // the camera reports its signal in dBm
        ThingHomeSdk.newDeviceInstance(camera.devId).publishDps("{\"105\":-60}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Any publish error fails the test right away with its code and message.
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
        CameraCloudFixture.idle();
        // The list is looked up again after the report, and -60 is now shown with a dBm suffix
        // rather than a percent sign.
        list = CameraSettingPagesTest.layout(page);
        assertEquals("-60dBm", subtitle(list, page.getString(R.string.wifi_signal_strength)));
    }
}
