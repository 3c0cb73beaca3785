/*
 * Runs camera routes with pad mode switched on and checks which activity each route starts and
 * what that activity does. Each test makes a camera through CameraCloudFixture, then sets the
 * pad-mode preference; tearDown clears it. It calls a route from a plain host activity and reads
 * the started intent from the host's shadow. It asserts the HD class name, then builds that
 * activity from the intent and idles so its asynchronous loading settles. Each test then checks
 * one effect: the number of alarm rows, the keep-screen-on flag, a written data point, or the
 * status of the cached camera views.
 */
package com.calverex.smart.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.basic.split.ThingSplitController;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivityHD;
import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraHDPanelActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivityHD;
import com.calverex.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.calverex.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivityHD;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app in its large-screen (pad) mode: the camera routes open the pages' large-screen forms, which
 * do the pages' work: the message centre lists the camera's alarms, the React Native camera panel
 * keeps the screen on while shown, a preset point's preview turns the camera to the point, the
 * multi-view previews the home's cameras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class LargeScreenPagesTest {

    @Before
    public void setUp() {
        // Robolectric reads this property when it creates activities, so it is set before any test
        // builds one and cleared afterwards.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    /** A camera of the stand-in cloud, on an app in its large-screen mode. */
    private static DeviceBean camera(String name, String schema) throws Exception {
        // Pad mode is set after the fixture has initialised MMKV, the wrapper and the home SDK.
        DeviceBean camera = CameraCloudFixture.camera(name, schema);
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, true);
        return camera;
    }

    @After
    public void tearDown() {
        // Switches pad mode off again, so tests run later see phone mode.
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, false);
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void messageCentreRouteOpensTheLargeScreenCentreWithTheDaysAlarms() throws Exception {
        DeviceBean cam = camera("Porch", "[]");
        LocalCloud cloud = LocalCloud.get(RuntimeEnvironment.getApplication());
        // Two alarm messages, one for motion and one for the doorbell, are expected to give two
        // rows.
        for (String code : new String[]{"ipc_motion", "ipc_doorbell"}) {
            MessageBean m = new MessageBean();
            m.setMsgType(MessageType.MSG_REPORT.getType());
            m.setMsgSrcId(cam.devId);
            m.setMsgCode(code);
            m.setMsgTypeContent(code);
            m.setMsgContent("Porch: " + code);
            // The message time is in seconds, not milliseconds.
            m.setTime(System.currentTimeMillis() / 1000);
            CloudMessage.deliver(cloud, cloud.session(), m);
        }
        // SoLoader's test mode lets Fresco start without loading native libraries, and Fresco is
        // set up before the page is built.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMessageCenter(host, cam.devId, null);
        // The route only starts an intent; Robolectric does not launch it, so the activity is
        // built from that intent by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(IPCCameraMessageCenterActivityHD.class.getName(), started.getComponent().getClassName());
        IPCCameraMessageCenterActivityHD page = Robolectric.buildActivity(IPCCameraMessageCenterActivityHD.class, started).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = page.findViewById(R.id.camera_more_motion_rv);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void cameraPanelRouteOpensTheLargeScreenPanelWhichKeepsTheScreenOnWhileShown() throws Exception {
        DeviceBean camera = camera("Hall camera", "[]");
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        ui.setUi("camui_1.0.0");
        Bundle extras = new Bundle();
        extras.putString("devId", camera.devId);
        extras.putSerializable("extra_panel_uiinfo", ui);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "rn_camera_panel", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TRCTSmartCameraHDPanelActivity.class.getName(), started.getComponent().getClassName());

        // The controller is kept so that the panel can be paused later.
        ActivityController<TRCTSmartCameraHDPanelActivity> panel = Robolectric.buildActivity(TRCTSmartCameraHDPanelActivity.class, started).setup();
        CameraCloudFixture.idle();
        int flags = panel.get().getWindow().getAttributes().flags;
        // After setup the panel is resumed, and the keep-screen-on flag must be set.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Pausing the panel must clear the flag again.
        panel.pause();
        flags = panel.get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void presetPointOpensTheLargeScreenPreviewWhichTurnsTheCameraToIt() throws Exception {
        DeviceBean camera = camera("Garden",
                "[{\"id\":\"190\",\"code\":\"memory_point_set\",\"type\":\"string\"},{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"}]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        // Stores the preset point "Gate" through the PTZ instance; any error fails the test.
        ThingIPCSdk.getPTZInstance(camera.devId).addCollectionPoint("Gate", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
        CameraCloudFixture.idle();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraPresetPointActivity(host, camera.devId);
        CameraPresetPointActivity points = Robolectric.buildActivity(CameraPresetPointActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = points.findViewById(R.id.rv_preset_point_list);
        // A measure spec of 0 is UNSPECIFIED in both directions, and the layout then gives the
        // list room, so its first row exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        Intent preview = shadowOf(points).getNextStartedActivity();
        assertEquals(CameraPresetPointPreviewActivityHD.class.getName(), preview.getComponent().getClassName());

        Robolectric.buildActivity(CameraPresetPointPreviewActivityHD.class, preview).setup();
        CameraCloudFixture.idle();
        // Building the preview must write dp 190 as a JSON object whose "type" field is 3.
        assertEquals(3, JSON.parseObject(String.valueOf(camera.getDps().get("190"))).getIntValue("type"));
    }

    @Test
    public void multiViewRouteOpensTheLargeScreenMultiViewWhichPreviewsTheCameras() throws Exception {
        DeviceBean porch = camera("Porch", "[]");
        // The skills are set before the home detail is loaded into the SDK's cache.
        porch.skills = new java.util.HashMap<>();
        porch.skills.put("p2pType", 4);
        CameraCloudFixture.homeDetailLoaded();
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        // the home page on a large screen works out the screen's safe area
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Lets the host compute its large-screen layout before the multi-view opens.
        ThingSplitController.onHomeCreated(host);
        CameraCloudFixture.idle();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", porch.devId);
        // The multi-view gets the camera's id and the home made by the fixture.
        extras.putLong("homeId", CameraCloudFixture.lastHomeId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_mutli_panel", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraMultiActivityHD.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CameraMultiActivityHD.class, started).setup();
        CameraCloudFixture.idle();
        // Two idle rounds give the previews more time: 40 passes with at least 10 ms of sleep
        // each.
        CameraCloudFixture.idle();
        // The home has one camera, so the cache must hold exactly one view.
        assertEquals(1, CameraCacheManager.getInstance().getCameraViewMap().size());
        for (MultiCameraView tile : CameraCacheManager.getInstance().getCameraViewMap().values()) {
            assertEquals(12, tile.getStatus()); // connected and previewing
        }
    }
}
