/*
 * Runs three router routes of the camera bundle from a plain host activity and inspects which
 * activity Robolectric recorded as started. Cameras come from the shared camera fixture and carry
 * a UI info with a per-test name. The doorbell call route also stores a call model under the
 * push's message id. The tests check that this model exists for a fresh call and is absent when
 * nothing opens.
 */
package com.calverex.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera bundle's routes that messages and pushes open: "cameraPanel" (a message's camera link:
 * a recent event opens the camera's panel), "videoCall" (a doorbell's call: the call page, unless
 * the call has run out) and "camera_action" (a doorbell's push: its live panel, waking it).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAppRouteTest {

    /**
     * Builds a fixture camera with no data points and attaches a UI info of type NA named uiName,
     * and each test passes its own name.
     */
    private static DeviceBean camera(String name, String uiName) throws Exception {
        DeviceBean camera = CameraCloudFixture.camera(name, "[]");
        UiInfo ui = new UiInfo();
        ui.setType("NA");
        ui.setName(uiName);
        camera.uiInfo = ui;
        return camera;
    }

    @Test
    public void aRecentMessageLinkOpensTheCamerasPanel() throws Exception {
        DeviceBean camera = camera("Hall", "commonCamera2");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The link carries the device id and the current time, so the event counts as recent.
        extras.putString("link", "thingsmart://cameraPanel?type=ipcroute&devId=" + camera.devId
                + "&time=" + System.currentTimeMillis());
        UrlRouter.execute(UrlRouter.makeBuilder(host, "cameraPanel", extras));
        CameraCloudFixture.idle();

        // The panel is started from the host activity itself, so the host's shadow holds its
        // intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(camera.devId, started.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void aDoorbellCallOpensTheCallPageUnlessItRangOut() throws Exception {
        DeviceBean bell = camera("Gate", "CameraPbList");
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", bell.devId);
        extras.putString("messageType", "ac_doorbell");
        extras.putString("msgId", "app-call-1");
        // The timestamp is the current time in seconds, as a string, so this call has not rung
        // out.
        extras.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        extras.putString("link", "thingsmart://videoCall?cid=c1");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "videoCall", extras));
        CameraCloudFixture.idle();

        // Unlike the panel route, this page is started through the application, so its intent is
        // read from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("app-call-1", started.getStringExtra("msgid"));
        // Opening the call page leaves a call model registered under the push's message id.
        assertNotNull(ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("app-call-1"));

        // a call pushed a minute ago has rung out: nothing opens
        extras.putString("msgId", "app-call-2");
        extras.putString("timestamp", String.valueOf(System.currentTimeMillis() - 60_000));
        UrlRouter.execute(UrlRouter.makeBuilder(host, "videoCall", extras));
        CameraCloudFixture.idle();
        // Neither an activity start nor a call model for the second message id may appear.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("app-call-2"));
    }

    @Test
    public void aDoorbellPushOpensTheDoorbellsLivePanelAwake() throws Exception {
        DeviceBean bell = camera("Gate", "TOSEECamera");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", bell.devId);
        extras.putString("messageType", "doorbell");
        extras.putString("link", "thingsmart://camera_action?devId=" + bell.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action", extras));
        CameraCloudFixture.idle();

        // This route also starts its page through the application, not the host.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bell.devId, started.getStringExtra("extra_camera_uuid"));
        // The extra defaults to false when it is absent, so this passes only if the route sets the
        // wake flag.
        assertTrue(started.getBooleanExtra("doorbell_wakeup", false));
    }
}
