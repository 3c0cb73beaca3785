/*
 * Opens the multi-camera panel through the camera_mutli_panel route with a camera uuid and a home
 * id, then checks what the panel shows. The first two tests bind a second camera into the
 * fixture's last home through LocalCloud and give both cameras a category, an empty schema and a
 * p2pType skill. They then load the home detail and start Fresco in SoLoader test mode before
 * routing. The first test reads every tile in CameraCacheManager and takes a snapshot, and the
 * second opens the room picker and picks the added room. The third drives MultiSensorAssist by
 * hand against a shadow sensor manager, without routing.
 */
package com.calverex.smart.ipc.camera.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiSensorAssist;
import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The multi-view panel, reached by the live panel's route: it shows the home's cameras, each tile
 * connected to its camera and previewing, and takes a snapshot of the focused camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMultiPanelRouteTest {

    @Test
    public void routeShowsTheHomesCamerasAndSnapshotsTheFocusedOne() throws Exception {
        DeviceBean porch = CameraCloudFixture.camera("Porch", "[]");
        // Bound into the same home as the fixture's camera with room id 0, so the home holds two
        // cameras.
        DeviceBean garden = LocalCloud.get(RuntimeEnvironment.getApplication())
                .bindDevice(CameraCloudFixture.lastHomeId, 0, "Garden", "pidCam", 0);
        // The fresh binding gets category sp and an empty schema before the panel reads the home.
        garden.category = "sp";
        garden.schema = "[]";
        for (DeviceBean camera : new DeviceBean[]{porch, garden}) {
            // A new map replaces any skills the bean had, so p2pType is the only skill either
            // camera carries.
            camera.skills = new java.util.HashMap<>();
            camera.skills.put("p2pType", 4); // the P2P kind the cameras report
        }
        // the home page loads the home with its devices, as the app does before the panels open
        CameraCloudFixture.homeDetailLoaded();
        // Test mode comes before Fresco init, so the image library starts without loading native
        // libraries on the JVM.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        // Write permission is granted before the panel opens, ahead of the snapshot that writes a
        // file below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", porch.devId);
        extras.putLong("homeId", CameraCloudFixture.lastHomeId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_mutli_panel", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraMultiActivity.class.getName(), started.getComponent().getClassName());

        CameraMultiActivity panel = Robolectric.buildActivity(CameraMultiActivity.class, started).setup().get();
        // Two idle rounds: the second lets work queued during the first finish before the tiles
        // are read.
        CameraCloudFixture.idle();
        CameraCloudFixture.idle();

        Set<String> shown = new HashSet<>();
        // The set comparison below ignores tile order, but both names must be present and no other
        // may appear.
        for (MultiCameraView tile : CameraCacheManager.getInstance().getCameraViewMap().values()) {
            shown.add(tile.getCameraBean().getDeviceBean().getName());
            assertEquals(12, tile.getStatus()); // connected and previewing
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("Porch", "Garden")), shown);
        // The title shows the camera named by extra_camera_uuid, which is the focused one.
        assertEquals("Porch", ((TextView) panel.findViewById(R.id.tb_title_view)).getText().toString());

        panel.findViewById(R.id.camera_iv_snapshot).performClick();
        CameraCloudFixture.idle();
        // listFiles returns null if the folder was never made, which the assert below counts as a
        // failure, as it does any count other than one.
        File[] pictures = new File(IPCCameraUtils.recordSnapshotPath(porch.devId)).listFiles();
        assertTrue(pictures != null && pictures.length == 1);
    }

    @Test
    public void roomPickedShowsItsCameras() throws Exception {
        DeviceBean porch = CameraCloudFixture.camera("Porch", "[]");
        final long[] garden = new long[1];
        // The room id arrives through the callback and is kept in a one-slot array; the idle below
        // has to run before garden[0] is read.
        ThingHomeSdk.newHomeInstance(CameraCloudFixture.lastHomeId).addRoom("Garden", new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                garden[0] = bean.getRoomId();
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        CameraCloudFixture.idle();
        DeviceBean gardenCam = LocalCloud.get(RuntimeEnvironment.getApplication())
                .bindDevice(CameraCloudFixture.lastHomeId, garden[0], "Garden cam", "pidCam", 0);
        gardenCam.category = "sp";
        gardenCam.schema = "[]";
        for (DeviceBean camera : new DeviceBean[]{porch, gardenCam}) {
            camera.skills = new java.util.HashMap<>();
            camera.skills.put("p2pType", 4);
        }
        CameraCloudFixture.homeDetailLoaded();
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", porch.devId);
        extras.putLong("homeId", CameraCloudFixture.lastHomeId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_mutli_panel", extras));
        CameraMultiActivity panel = Robolectric.buildActivity(CameraMultiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        TextView room = panel.findViewById(R.id.tv_room_name);
        room.performClick();
        CameraCloudFixture.idle();
        PopupWindow rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = rooms.getContentView().findViewById(R.id.rv_main);
        // Zero specs are UNSPECIFIED, letting the list measure its full content before the fixed
        // layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // all cameras, then the home's rooms
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 1 is the first row after the all-cameras entry; the room label and the closed
        // popup confirm that Garden was picked.
        list.getChildAt(1).performClick();
        CameraCloudFixture.idle();
        assertEquals("Garden", room.getText().toString());
        assertTrue(!rooms.isShowing());
    }

    /** The panel's orientation following, turned off while the panel is shown, lets the orientation sensor go. */
    @Test
    public void orientationFollowingTurnedOffWhileShownLetsTheSensorGo() {
        // Built without setup, so the activity's own lifecycle does not run and the assist is
        // driven by hand.
        CameraMultiActivity panel = Robolectric.buildActivity(CameraMultiActivity.class).get();
        SensorManager sensors = (SensorManager) panel.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the shadow manager has a sensor for the assist to listen
        // to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MultiSensorAssist assist = new MultiSensorAssist(panel, null);
        assist.onResume();
        // One listener after onResume is the baseline for the empty check below.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Following is turned off while resumed; the check is that the listener is gone after
        // onPause.
        assist.setOrientationEnable(false);
        assist.onPause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
