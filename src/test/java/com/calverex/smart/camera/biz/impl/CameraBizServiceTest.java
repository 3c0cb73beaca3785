/*
 * Makes a battery camera from the fixture with one read-only boolean data point (code
 * wireless_awake, id 149), a p2pType skill and a local key. A P2P camera from the panel factory is
 * then asked to connect. After the looper is drained, the camera's stored data point 149 must be
 * true, and the callback must have reported success exactly once with no failure.
 */
package com.calverex.smart.camera.biz.impl;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The panels' P2P camera comes from the camera bundle's service (AbsCameraBizService): before it
 * connects a battery camera, it sends the camera the wake-up message (its local key's checksum),
 * and the woken camera reports wireless_awake.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraBizServiceTest {

    @Test
    public void sleepingCameraIsWokenBeforeItConnects() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Battery cam",
                "[{\"id\":\"149\",\"code\":\"wireless_awake\",\"mode\":\"ro\",\"type\":\"obj\",\"property\":{\"type\":\"bool\"}}]");
        camera.skills = new HashMap<>();
        camera.skills.put("p2pType", 2);
        // The local key is set because the wake-up message is built from it.
        camera.localKey = "k3y0f7h3c4m3r4";

        IThingSmartCameraP2P<Object> p2p = UICameraFactory.createCameraP2P(camera.devId);
        List<String> answers = new ArrayList<>();
        p2p.connect(camera.devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                answers.add("connected");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                answers.add("failed " + errCode);
            }
        });
        CameraCloudFixture.idle();

        // Reads the device store rather than the bean above, so it sees the value the camera
        // reported once woken.
        assertEquals(Boolean.TRUE, ThingHomeSdk.getStore().getDeviceBean(camera.devId).getDps().get("149"));
        // Comparing the list's text checks both order and count: exactly one success and no
        // failure.
        assertEquals("[connected]", answers.toString());
    }
}
