package com.calverex.smart.ipc.camera.ttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ttt.cameramanager.TTTCameraManagerImpl;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The universal panel's camera kit as its host calls it: connect to a camera, send it a dp, ask its talk mode. */
@RunWith(RobolectricTestRunner.class)
public class TTTCameraManagerTest {

    @Test
    public void theKitConnectsSendsADpAndReadsTheTalkModeFromTheCamerasAbilities() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[{\"id\":\"103\",\"code\":\"basic_flip\",\"type\":\"bool\"}]");
        cam.skills = Collections.<String, Object>singletonMap("audioAttributes", JSON.parseObject("{\"callMode\":[2,1]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TTTCameraManagerImpl kit = new TTTCameraManagerImpl(context);
        List<String> success = new ArrayList<>();
        List<String> fail = new ArrayList<>();

        kit.connect(cam.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        kit.isConnected(cam.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        assertEquals(2, success.size());
        assertTrue(JSON.parseObject(success.get(1)).getBooleanValue("data"));

        kit.publishDps(cam.devId, Collections.singletonMap("103", true), null, null, success::add, fail::add);
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("103"));

        kit.getCurrentSupportedTalkMode(cam.devId, success::add, fail::add);
        CameraCloudFixture.idle();
        assertEquals(2, JSON.parseObject(success.get(success.size() - 1)).getIntValue("data"));
        assertEquals(0, fail.size());
    }

    @Test
    public void theVoiceChangerPickedForOneCameraIsKeptForThatCameraOnly() throws Exception {
        DeviceBean porch = CameraCloudFixture.camera("Porch", "[]");
        DeviceBean garden = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Garden", "pidCam", 0);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TTTCameraManagerImpl kit = new TTTCameraManagerImpl(context);
        List<String> answers = new ArrayList<>();

        kit.enableVoiceEffect(porch.devId, 2, answers::add, answers::add);
        kit.getLastAudioEffect(garden.devId, answers::add, answers::add);
        kit.getLastAudioEffect(porch.devId, answers::add, answers::add);
        assertEquals(0, JSON.parseObject(answers.get(1)).getIntValue("data"));
        assertEquals(2, JSON.parseObject(answers.get(2)).getIntValue("data"));
    }
}
