package com.calverex.smart.camera.wifiswitch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.wifiswitch.activity.ConnectNetworkActivity;
import com.calverex.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.calverex.smart.home.sdk.cloud.CameraWifi;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera's network switch, reached as the settings page reaches it: the networks the camera
 * sees are listed; a wrong password sends the page back to the list, the right one moves the camera
 * to the network and closes the switch.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSwitchRouteTest {

    @Test
    public void theCameraJoinsAPickedNetwork() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall cam", "[]");
        camera.localKey = "0123456789abcdef";
        CameraWifi.putNetwork(camera.devId, "Home", "home-pass", 90);
        CameraWifi.putNetwork(camera.devId, "Garden", "garden-pass", 30);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoWifiSwitch(host, camera.devId, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WifiSwitchActivity.class.getName(), started.getComponent().getClassName());

        WifiSwitchActivity page = Robolectric.buildActivity(WifiSwitchActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = page.findViewById(R.id.rv_wifi_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(3, list.getAdapter().getItemCount()); // two networks and the manual entry
        TextView garden = list.getChildAt(1).findViewById(R.id.tv_item_wifi_name);
        assertEquals("Garden", garden.getText().toString());

        // a wrong password: the camera stays, the list reloads
        assertEquals(WifiSwitchActivity.BACK_CODE_LINK_FAIL, connect(page, list, "wrong-pass"));
        assertEquals(null, CameraWifi.currentNetwork(camera.devId));

        assertEquals(WifiSwitchActivity.BACK_CODE_LINK_SUCCESS, connect(page, list, "garden-pass"));
        assertEquals("Garden", CameraWifi.currentNetwork(camera.devId));
        assertEquals(WifiSwitchActivity.BACK_CODE_LINK_SUCCESS, shadowOf(page).getResultCode());
        assertEquals(true, page.isFinishing());
    }

    /** Taps the second network, types the password on the connect page; the connect page's answer. */
    private int connect(WifiSwitchActivity page, RecyclerView list, String pwd) throws Exception {
        list.getChildAt(1).findViewById(R.id.rl_wifi_item).performClick();
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("Garden", next.getStringExtra("name"));
        ConnectNetworkActivity connect = Robolectric.buildActivity(ConnectNetworkActivity.class, next).setup().get();
        ((EditText) connect.findViewById(R.id.et_wifi_password)).setText(pwd);
        connect.findViewById(R.id.btn_wifi_connect).performClick();
        CameraCloudFixture.idle();
        int code = shadowOf(connect).getResultCode();
        shadowOf(page).receiveResult(next, code, null);
        CameraCloudFixture.idle();
        return code;
    }
}
