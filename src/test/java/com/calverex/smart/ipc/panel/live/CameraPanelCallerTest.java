/*
 * Checks that the panel caller starts the right camera page for a device's UI name, and that the
 * camera panel service reports entering and leaving. panelOpenedFor stores a camera with the given
 * UI name in the SDK store and initializes Fresco. It then registers a listener that writes to
 * heard, calls goPanel from a plain host activity and returns the intent the host started, after
 * checking that the intent carries the device id. Each test checks the started class; the door
 * bell test also runs the panel and checks the enter and leave messages. forget removes every
 * stored device after each test.
 */
package com.calverex.smart.ipc.panel.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.OnCameraPanelOpenListener;
import com.calverex.smart.ipc.station.activity.CameraStationActivity;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel caller opens a camera's native panel by its product's panel name: a TOSEE door bell
 * (route toco_camera_panel) and a half fisheye camera (ipc_camera_panel_3) the live panel, which
 * connects and plays; a base station (ipc_base_station) the station page; a common camera
 * (camera_panel) and a door bell of the playback list panel (doorbell_camera_panel) the live panel.
 * The camera panel service tells its listeners the panel entered and left.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelCallerTest {
    /**
     * Ids of devices put into the shared SDK store, which forget removes so later tests start
     * without them.
     */
    private final List<String> stored = new ArrayList<>();
    /** what a listener of the camera panel service heard */
    private final List<String> heard = new ArrayList<>();

    @After
    public void forget() {
        for (String devId : stored) ThingHomeSdk.getStore().removeDevice(devId);
    }

    private Intent panelOpenedFor(String uiName) throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Front door", "[]");
        // The UI type "NA" and the given name are set on the camera's UiInfo before the caller
        // reads the device.
        UiInfo ui = new UiInfo();
        ui.setType("NA");
        ui.setName(uiName);
        camera.uiInfo = ui;
        ThingHomeSdk.getStore().putDevice(camera);
        stored.add(camera.devId);
        // SoLoader test mode is set before Fresco initializes, so Fresco starts under Robolectric
        // without loading native libraries.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroContext.<AbsCameraPanelService>findServiceByInterface(AbsCameraPanelService.class.getName()).registerPanelOpenListener(new OnCameraPanelOpenListener() {
            @Override
            public void onEnterPanel(String route, Bundle bundle) {
                // Each message records the route and the camera id taken from the bundle, so tests
                // can match it against the started intent's id.
                heard.add("enter " + route + " " + bundle.getString("extra_camera_uuid"));
            }

            @Override
            public void onLeavePanel(String devId, boolean isSelf) {
                heard.add("leave " + devId);
            }
        });
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        caller.goPanel(home, camera, null, null, true);
        // Idling lets the caller's asynchronous work finish before the started activity is read
        // from the host's shadow.
        CameraCloudFixture.idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(camera.devId, started.getStringExtra("extra_camera_uuid"));
        return started;
    }

    @Test
    public void aToseeDoorBellOpensTheLivePanel() throws Exception {
        Intent started = panelOpenedFor("TOSEECamera");
        assertEquals(CameraPanelActivity.class.getName(), started.getComponent().getClassName());
        String devId = started.getStringExtra("extra_camera_uuid");
        // Entering is reported when the caller opens the panel, before the panel page itself is
        // built.
        assertEquals(List.of("enter toco_camera_panel " + devId), heard);
        ActivityController<CameraPanelActivity> page = Robolectric.buildActivity(CameraPanelActivity.class, started).setup();
        CameraPanelActivity panel = page.get();
        CameraCloudFixture.idle();
        assertEquals("Front door", ((TextView) panel.findViewById(R.id.tb_title_view)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.camera_loading_img).getVisibility());

        // back leaves the panel
        panel.onBackPressed();
        // The leave message appears once back has been pressed and the page has been run through
        // pause, stop and destroy.
        page.pause().stop().destroy();
        assertEquals(List.of("enter toco_camera_panel " + devId, "leave " + devId), heard);
    }

    @Test
    public void aHalfFisheyeCameraOpensTheLivePanel() throws Exception {
        Intent started = panelOpenedFor("singleHalfFisheyeCamera");
        assertEquals(CameraPanelActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aCommonCameraAndAPlaybackListDoorBellOpenTheLivePanel() throws Exception {
        // routes camera_panel and doorbell_camera_panel, whose own pages the tree does not hold
        for (String uiName : new String[]{"commonCamera", "CameraPbList"}) {
            Intent started = panelOpenedFor(uiName);
            // The UI name is the assertion message, so a failure shows which of the two names
            // opened another page.
            assertEquals(uiName, CameraPanelActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aBaseStationOpensTheStationPage() throws Exception {
        Intent started = panelOpenedFor("ipcBaseStation");
        assertEquals(CameraStationActivity.class.getName(), started.getComponent().getClassName());
    }
}
