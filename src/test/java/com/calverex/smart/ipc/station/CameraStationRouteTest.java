/*
 * Opens the base station page by the ipc_base_station route, with the station's id in
 * extra_camera_uuid. Before that, sub cameras are bound in LocalCloud with parentId pointing at
 * the station and put in ThingHomeSdk's device store. Each route test then lays out station_list
 * and checks several things: its rows, the NVR link from UICameraFactory, and the intents that a
 * channel row, the multi-view button and the menu start. The device store is shared beyond one
 * test, so each sub camera put there is recorded in cached and removed after the test. One test
 * calls CameraStationBusiness directly against a served cover endpoint, and CameraCloud's handler
 * is registered again afterwards.
 */
package com.calverex.smart.ipc.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.facebook.soloader.SoLoader;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.middleware.p2p.ThingNvrP2PDevice;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.station.activity.CameraStationActivity;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.ipc.station.business.CameraStationBusiness;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The base station page, reached by its route: the NVR's cameras by channel, the NVR connected
 * with those channels bound, and the station's siren switched off from the menu; a channel opens
 * its live panel, playback and settings, the multi-view button the channels' multi-view, and the menu
 * the station's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStationRouteTest {

    /**
     * Ids of the sub cameras each test put in the device store, for removal after the test.
     */
    private final java.util.List<String> cached = new java.util.ArrayList<>();

    /** The device store outlives the test's cloud: the sub cameras put there go with it. */
    @After
    public void forgetCachedDevices() {
        // Removes each recorded camera, so a later test's station does not list channels from an
        // earlier one.
        for (String devId : cached) ThingHomeSdk.getStore().removeDevice(devId);
    }

    @Test
    public void baseStationRouteListsTheChannelsAndConnectsTheNvr() throws Exception {
        DeviceBean nvr = CameraCloudFixture.camera("Yard NVR", "[{\"id\":\"101\",\"code\":\"base_station_siren\",\"type\":\"bool\"}]");
        // The category is set on the bean after creation; the station page is opened with it as
        // "nvr".
        nvr.category = "nvr";
        nvr.getDps().put("101", true);
        LocalCloud cloud = LocalCloud.get(RuntimeEnvironment.getApplication());
        // Gate gets node 002 and Porch 001, bound in that order. The page listing Porch first
        // therefore shows node order, not binding order.
        for (String[] sub : new String[][]{{"Gate", "002"}, {"Porch", "001"}}) {
            DeviceBean cam = cloud.bindDevice(CameraCloudFixture.lastHomeId, 0, sub[0], "pidCam", 0);
            cam.category = "sp";
            cam.parentId = nvr.devId;
            cam.nodeId = sub[1];
            // as the home's detail puts its devices in the device store
            ThingHomeSdk.getStore().putDevice(cam);
            // Recorded so the @After step can take it out of the store again.
            cached.add(cam.devId);
        }
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", nvr.devId);
        // The route is the only way in, so the test also checks which activity the route resolves
        // to.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "ipc_base_station", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraStationActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CameraStationActivity> page = Robolectric.buildActivity(CameraStationActivity.class, started).setup();
        CameraCloudFixture.idle();
        RecyclerView list = page.get().findViewById(R.id.station_list);
        // UNSPECIFIED measure, then a 1080x4000 layout tall enough for every channel row to become
        // a child view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // channels in node order, the NVR connected (loading gone) with both channels bound
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Porch", ((TextView) list.getChildAt(0).findViewById(R.id.device_name_Txt)).getText().toString());
        assertEquals(View.GONE, page.get().findViewById(R.id.nvr_cl_layout).getVisibility());
        // The link is taken from UICameraFactory for the NVR's id; the assertions that follow
        // expect it to be the one the page connected.
        ThingNvrP2PDevice link = (ThingNvrP2PDevice) UICameraFactory.createNvrP2P(nvr.devId);
        assertTrue(link.isConnected());
        // Compared as sets, so the order in which the channels were bound does not matter.
        assertEquals(new HashSet<>(Arrays.asList("001", "002")), new HashSet<>(link.getBoundNodeIds()));

        // the sounding siren is switched off from the menu at once
        shadowOf(page.get()).clickMenuItem(R.id.action_state);
        CameraCloudFixture.idle();
        // The siren dp started true, so the menu action must have written false.
        assertEquals(Boolean.FALSE, nvr.getDps().get("101"));
    }

    @Test
    public void aChannelOpensItsPagesTheMultiViewItsChannelsAndTheMenuTheStationsSettings() throws Exception {
        DeviceBean nvr = CameraCloudFixture.camera("Yard NVR", "[]");
        nvr.category = "nvr";
        DeviceBean cam = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Gate", "pidCam", 0);
        cam.category = "sp";
        cam.parentId = nvr.devId;
        cam.nodeId = "001";
        com.calverex.smart.sdk.bean.UiInfo ui = new com.calverex.smart.sdk.bean.UiInfo();
        // The channel carries a UiInfo with this type and name when its row opens the live panel.
        ui.setType("NA");
        ui.setName("commonCamera2");
        cam.uiInfo = ui;
        ThingHomeSdk.getStore().putDevice(cam);
        cached.add(cam.devId);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", nvr.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "ipc_base_station", extras));
        CameraStationActivity page = Robolectric.buildActivity(CameraStationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = page.findViewById(R.id.station_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View channel = list.getChildAt(0);

        channel.performClick();
        CameraCloudFixture.idle();
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        // The panel is opened for the channel's id, not the station's.
        assertEquals(cam.devId, panel.getStringExtra("extra_camera_uuid"));
        channel.findViewById(R.id.device_playback).performClick();
        CameraCloudFixture.idle();
        // Playback is started through the application context, so its intent is read from the
        // application's shadow, not the page's.
        assertEquals(CameraPlaybackActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        channel.findViewById(R.id.device_setting).performClick();
        CameraCloudFixture.idle();
        Intent channelSettings = shadowOf(page).getNextStartedActivity();
        assertEquals(cam.devId, channelSettings.getStringExtra("extra_camera_uuid"));

        // the multi-view of the station's channels
        page.findViewById(R.id.multi_ll).performClick();
        CameraCloudFixture.idle();
        Intent multi = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraMultiActivity.class.getName(), multi.getComponent().getClassName());
        // The multi-view gets the station's channel ids under subDeviceIds, here the one channel.
        assertEquals(Arrays.asList(cam.devId), multi.getStringArrayListExtra("subDeviceIds"));

        shadowOf(page).clickMenuItem(R.id.action_setting);
        CameraCloudFixture.idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The menu's settings open with the station's own id, unlike the channel's settings above.
        assertEquals(nvr.devId, settings.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void coversOfFiftyChannelsThatNeedAKeyAreAnswered() {
        JSONArray covers = new JSONArray();
        List<String> ids = new ArrayList<>();
        // Fifty covers, each flagged decodeType 1, and every one must come back: the answered
        // count below must be 50.
        for (int i = 0; i < 50; i++) {
            JSONObject cover = new JSONObject();
            cover.put("devId", "cam" + i);
            cover.put("picUrl", "https://covers.local/cam" + i + ".jpg");
            cover.put("decodeType", 1);
            covers.add(cover);
            ids.add("cam" + i);
        }
        // Replaces the cover endpoint's handler with one that returns the array built above,
        // whatever is posted.
        CloudServer.serve("thing.m.cover.get", post -> covers);
        List<SubDeviceCoverBean> answered = new ArrayList<>();
        try {
            // The ids go to the request as one JSON array string.
            new CameraStationBusiness().requestCameraGatewayCover(JSONArray.toJSONString(ids), new Business.ResultListener<ArrayList<SubDeviceCoverBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<SubDeviceCoverBean> result, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<SubDeviceCoverBean> result, String apiName) {
                    answered.addAll(result);
                }
            });
            // Runs the main looper so the listener's callback fires before the count is checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // the cloud's own cover pictures again
            CameraCloud.register();
        }
        // All 50 covers arrive in a single success call, with none dropped.
        assertEquals(50, answered.size());
    }

    @Test
    public void stationWhoseProductHasNoCategoryListsItsChannels() throws Exception {
        DeviceBean station = CameraCloudFixture.camera("Yard station", "[]");
        // A null category stands for a station whose product gives none, which must still list its
        // channels.
        station.category = null;
        DeviceBean cam = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Gate", "pidCam", 0);
        cam.category = "sp";
        cam.parentId = station.devId;
        cam.nodeId = "001";
        ThingHomeSdk.getStore().putDevice(cam);
        cached.add(cam.devId);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", station.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "ipc_base_station", extras));

        CameraStationActivity page = Robolectric.buildActivity(CameraStationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = page.findViewById(R.id.station_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The single channel's row shows its name, so the list was filled despite the missing
        // category.
        assertEquals("Gate", ((TextView) list.getChildAt(0).findViewById(R.id.device_name_Txt)).getText().toString());
    }
}
