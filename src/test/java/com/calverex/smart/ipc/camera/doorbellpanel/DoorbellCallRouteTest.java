package com.calverex.smart.ipc.camera.doorbellpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A video doorbell rings: the call's route (camera_action_doorbell, as the push's video call
 * opens it) shows the call page with the bell's name; accepting answers the call in the door bell
 * SDK, and a second call while this one is on is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallRouteTest {

    @Test
    public void doorbellCallRouteOpensTheCallWhichIsAnswered() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Gate bell", "[]");
        IThingIPCDoorBellManager calls = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        calls.generateCallModel(bell.devId, "ac_doorbell", "ring-1", System.currentTimeMillis(), "");
        ActivityUtils.setInDoorbellActivity(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", bell.devId);
        extras.putString("msgid", "ring-1");
        extras.putString("extra_camera_type", "ac_doorbell");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action_doorbell", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DoorBellDirectCameraActivity> pageRun = Robolectric.buildActivity(DoorBellDirectCameraActivity.class, started).setup();
        DoorBellDirectCameraActivity page = pageRun.get();
        CameraCloudFixture.idle();
        assertEquals("Gate bell", ((TextView) page.findViewById(R.id.tv_doorbell_title)).getText().toString());

        page.findViewById(R.id.speaker_accept).performClick();
        CameraCloudFixture.idle();
        assertTrue(calls.getCallModelByMessageId("ring-1").isAnsweredBySelf());

        // another call of the bell while this one is on is refused, no second page
        calls.generateCallModel(bell.devId, "ac_doorbell", "ring-2", System.currentTimeMillis(), "");
        extras.putString("msgid", "ring-2");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action_doorbell", extras));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertTrue(calls.getCallModelByMessageId("ring-2").isRefused());
        // the page closes: it stops listening to the door bell's calls (the stand-in keeps its observers a process)
        pageRun.pause().stop().destroy();
        ActivityUtils.setInDoorbellActivity(false);
    }
}
