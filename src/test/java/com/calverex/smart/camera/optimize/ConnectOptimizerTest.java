/*
 * Sends the app's login event, then opens a Wi-Fi camera's panel through the camera_panel_2 route.
 * It checks ConnectOptimizer's isSupportRealConnect for that camera both before and after the
 * panel opens.
 */
package com.calverex.smart.camera.optimize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * After a login, opening a Wi-Fi camera's panel connects the camera ahead; what its handshake says
 * (four P2P sessions) is learned: the camera may keep a connection alive.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectOptimizerTest {

    @Test
    public void panelOfALoggedInUsersCameraIsConnectedAhead() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Porch", "[]");
        // Category and skills are set on the bean before the login event, so they are already in
        // place when the camera is handled.
        camera.categoryCode = "wf_sp";
        camera.skills = new HashMap<>();
        camera.skills.put("p2pType", 2);
        camera.skills.put("max_p2p_sessions", 4);
        Bundle login = new Bundle();
        login.putBoolean("login", true);
        UrlRouter.sendEvent("global_user_event", login);
        CameraCloudFixture.idle();
        // Login alone leaves the camera unmarked.
        assertFalse(ConnectOptimizer.getInstance().isSupportRealConnect(camera.devId));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        // The route runs but no panel activity is built; starting the route is enough for the flag
        // to change.
        CameraCloudFixture.idle();

        assertTrue(ConnectOptimizer.getInstance().isSupportRealConnect(camera.devId));
    }
}
