package com.calverex.smart.ipc.camera.rnpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraPanelActivity;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraManager;
import com.calverex.smart.ipc.camera.rnpanel.api.IMultiCameraManager;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.facebook.react.bridge.JavaOnlyMap;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The React Native camera panel, reached by its route for a camera of the stand-in cloud, and its
 * camera manager (made by TRCTFactory, as the rn bridge module makes it) as the panel's JS calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class RnCameraPanelRouteTest {

    @Before
    public void setUp() {
        // activities get a context of their own display (the panel page reads its rotation)
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    private static ActivityController<TRCTSmartCameraPanelActivity> openPanel(DeviceBean camera) {
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        ui.setUi("camui_1.0.0");
        Bundle extras = new Bundle();
        extras.putString("devId", camera.devId);
        extras.putSerializable("extra_panel_uiinfo", ui);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "rn_camera_panel", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TRCTSmartCameraPanelActivity.class.getName(), started.getComponent().getClassName());

        return Robolectric.buildActivity(TRCTSmartCameraPanelActivity.class, started).setup();
    }

    @Test
    public void routeOpensTheCameraPanelWhichKeepsTheCameraLogWhileOpen() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall camera", "[]");
        ActivityController<TRCTSmartCameraPanelActivity> panel = openPanel(camera);
        CameraCloudFixture.idle();
        // the panel's camera log collects what the camera code logs while the panel is open
        CameraDebugLogManager log = CameraDebugLogManager.mCameraDebugLogManagerHolder.get(camera.devId);
        L.i("TRCTCameraManager", "IPC_RN_preview started");
        assertTrue(log.getFilterLogList().toString().contains("preview started"));

        panel.pause().stop().destroy();
        assertFalse(CameraDebugLogManager.mCameraDebugLogManagerHolder.containsKey(camera.devId));
    }

    @Test
    public void cameraManagerConnectsPreviewsAndTurnsTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Yard camera",
                "[{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"},{\"id\":\"116\",\"code\":\"ptz_stop\",\"type\":\"bool\"}]");
        TRCTSmartCameraPanelActivity panel = openPanel(camera).get();
        CameraCloudFixture.idle();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(panel);
        ICameraManager manager = TRCTFactory.createCameraManager(context);
        List<Object> answers = new ArrayList<>();

        manager.connect(args -> answers.add("connected"), args -> answers.add("connect failed"));
        CameraCloudFixture.idle();
        manager.startPreview(args -> answers.add(((ReadableMap) args[0]).getString("result")), args -> answers.add("preview failed"));
        CameraCloudFixture.idle();
        manager.isPreviewOn(args -> answers.add(args[0]));
        assertEquals(java.util.Arrays.asList("connected", "THING_SUCCESS", true), answers);

        // the PTZ left of the panel's pad turns the camera left (dp value "6")
        manager.startPtzLeft();
        CameraCloudFixture.idle();
        assertEquals("6", String.valueOf(camera.getDps().get("119")));

        // the panel's settings button opens the camera's settings page
        manager.gotoCameraPanelMore();
        CameraCloudFixture.idle();
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void multiCameraManagerConnectsEachCameraByItsId() throws Exception {
        DeviceBean hall = CameraCloudFixture.camera("Hall camera", "[]");
        DeviceBean yard = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Yard camera", "pidCam", 0);
        yard.category = "sp";
        // as the home's detail puts its devices in the device store
        ThingHomeSdk.getStore().putDevice(yard);
        TRCTSmartCameraPanelActivity panel = openPanel(hall).get();
        CameraCloudFixture.idle();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(panel);
        IMultiCameraManager manager = TRCTFactory.createMultiCameraManager(context);
        List<Object> answers = new ArrayList<>();

        manager.connect(JavaOnlyMap.of("devId", yard.devId), args -> answers.add("yard connected"), args -> answers.add("yard failed"));
        CameraCloudFixture.idle();
        manager.isConnected(JavaOnlyMap.of("devId", yard.devId), args -> answers.add(args[0]));
        manager.isConnected(JavaOnlyMap.of("devId", hall.devId), args -> answers.add(args[0]));
        assertEquals(java.util.Arrays.asList("yard connected", true, false), answers);
    }
}
