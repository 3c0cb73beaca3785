/*
 * Builds an rtc push whose link carries a URL-encoded call description from a screen camera. The
 * push is passed through CenterControlPushRegister's parser, and the test then reads the router
 * Intent that Robolectric records. It checks the router URL, the ThingCall parcelable and the
 * event name in the "params" bundle.
 */
package com.calverex.smart.camera.panelimpl.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.call.centercontrol.tactic.CenterControlPushRegister;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** A screen camera calls the app: the system-delivered RTC push goes to the router with the call. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCameraCallTest {

    @Test
    public void aScreenCamerasCallPushReachesTheRouterWithTheCall() throws Exception {
        DeviceBean screen = CameraCloudFixture.camera("Hall screen", "[]");
        Application app = RuntimeEnvironment.getApplication();
        // curId is the screen's devId, targetId is "u1", and bizType is "screen_ipc".
        String param = "{\"event\":\"call\",\"callType\":1,\"curId\":\"" + screen.getDevId()
                + "\",\"targetId\":\"u1\",\"sessionId\":\"s9\",\"timeout\":30000,\"appDeviceId\":\"a1\",\"extra\":{\"bizType\":\"screen_ipc\"}}";
        PushCenterBean push = new PushCenterBean();
        push.setMessageType("rtc");
        // The JSON is URL-encoded because it travels as the param query value of the link.
        push.setLink("thingSmart://rtcCall?param=" + URLEncoder.encode(param, "UTF-8"));
        // The push is marked as not from MQTT.
        push.setFromMQTT(false);

        // The parser returns null here, yet it still starts the router activity read below.
        assertNull(CenterControlPushRegister.getInstance().parser(push, CenterControlPushRegister.getInstance()));
        Intent router = shadowOf(app).getNextStartedActivity();
        assertEquals(UrlRouter.getScheme() + "://screen_camera_rtc", router.getStringExtra("url"));
        ThingCall call = router.getBundleExtra("params").getParcelable("thing_call");
        // The call's target is the screen's devId, which was sent as curId, not the "u1" that was
        // sent as targetId.
        assertEquals(screen.getDevId(), call.getTargetId());
        assertEquals("call", router.getBundleExtra("params").getString("thing_call_event"));
    }
}
