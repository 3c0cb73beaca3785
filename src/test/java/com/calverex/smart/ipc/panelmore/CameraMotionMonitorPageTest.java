/*
 * Drives the motion detection settings the way the app reaches them. A bare host activity calls
 * UrlRouterUtils.gotoCameraMotionActivity, Robolectric's shadow hands back the intent it started,
 * and that intent builds CameraMotionMonitorActivity. Each later page is built in the same way,
 * from the intent the previous page started. Each camera is a fixture DeviceBean described by a
 * JSON dp schema, and every result is read from its dps map after CameraCloudFixture.idle(). The
 * tests pair different schemas with different area pages: one area, several areas, a line-crossing
 * polygon, or several line-crossing areas. layOut and snapshot prepare the several-areas pages,
 * which draw their areas over a saved picture.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMultiCrossLineActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMultiScreenNapShotActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsCrossLineSetActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsSetActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraPIRAlarmIntervalActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The motion detection settings, opened as the settings page opens them (route camera_motion_monitor).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMotionMonitorPageTest {

    /** An area page laid out on a landscape screen, as it shows the areas over the camera's picture. */
    private static void layOut(Activity areas) throws InterruptedException {
        // Both MeasureSpecs are EXACTLY, so the decor view takes exactly 1920 by 1080, a landscape
        // size, whatever screen Robolectric configured. layout then places the view at that size
        // from the origin.
        View root = areas.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        // Once the size is set, global layout listeners are fired by hand so that page code
        // waiting for measured sizes runs. idle() follows so that any work those listeners post
        // also runs before the test taps anything.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        CameraCloudFixture.idle();
    }

    /** The picture the camera's panel kept of its last preview: the areas' background. */
    private static void snapshot(DeviceBean camera) throws Exception {
        // The picture goes under IPCCameraUtils.silenceSnapshotPath for this camera's devId, in a
        // file named thing_camera.jpg. mkdirs creates any missing parent folders first, because
        // FileOutputStream cannot create them.
        File snapshot = new File(IPCCameraUtils.silenceSnapshotPath(camera.devId), "thing_camera.jpg");
        snapshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            // A blank 160 by 90 bitmap (16:9) is enough to count as a picture. It is written as
            // JPEG at quality 80, and try-with-resources closes the stream even if compress
            // throws.
            Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    @Test
    public void areaDetectionOnOpensTheAreaWhichIsSavedToTheCamera() throws Exception {
        // The schema has 134 (motion switch), 168 (area switch) and 169 (area string). Motion is
        // on and the area switch starts false, so the click below turns it on. 169 has no value,
        // so the camera holds no area yet.
        DeviceBean camera = CameraCloudFixture.camera("Hall", "[{\"id\":\"134\",\"code\":\"motion_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"168\",\"code\":\"motion_area_switch\",\"type\":\"bool\"},{\"id\":\"169\",\"code\":\"motion_area\",\"type\":\"string\"}]");
        camera.getDps().put("134", true);
        camera.getDps().put("168", false);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMotionActivity(host, camera.devId);
        // getNextStartedActivity pops the intent the router started instead of launching it. The
        // test checks the intent's target class and then builds the page from that same intent, so
        // the page receives the router's extras.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraMotionMonitorActivity.class.getName(), started.getComponent().getClassName());
        CameraMotionMonitorActivity page = Robolectric.buildActivity(CameraMotionMonitorActivity.class, started).setup().get();
        CameraCloudFixture.idle();

        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Detect in an area only")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, camera.getDps().get("168"));
        // the camera keeps no area yet: its page opens
        Intent area = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraScreenNapShotActivity.class.getName(), area.getComponent().getClassName());

        CameraScreenNapShotActivity areaPage = Robolectric.buildActivity(CameraScreenNapShotActivity.class, area).setup().get();
        CameraCloudFixture.idle();
        // Save is pressed without moving anything, so what reaches the camera is the area the page
        // offers by default.
        areaPage.findViewById(R.id.dtv_napshot_save).performClick();
        CameraCloudFixture.idle();
        // dp 169 is a JSON string, and its region0 object holds the area. The default area is
        // expected to have xlen and ylen of 100 each, compared within 0.01 because they are
        // floats.
        JSONObject region = JSON.parseObject(String.valueOf(camera.getDps().get("169"))).getJSONObject("region0");
        assertEquals(100f, region.getFloatValue("xlen"), 0.01f);
        assertEquals(100f, region.getFloatValue("ylen"), 0.01f);
        // isFinishing being true shows that the area page closes itself once it has saved.
        assertEquals(true, areaPage.isFinishing());
    }

    @Test
    public void crossLineDetectionOnOffersItsAreaWhichIsSavedToTheCamera() throws Exception {
        // The schema has 134 (motion), 240 (out_off_bounds switch) and 241 (its area string). 240
        // starts false, so the switch click on the next page turns it on. 241 has no value, so a
        // default area will be offered.
        DeviceBean camera = CameraCloudFixture.camera("Yard", "[{\"id\":\"134\",\"code\":\"motion_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"240\",\"code\":\"out_off_bounds\",\"type\":\"bool\"},{\"id\":\"241\",\"code\":\"out_off_bounds_set\",\"type\":\"string\"}]");
        camera.getDps().put("134", true);
        camera.getDps().put("240", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMotionActivity(host, camera.devId);
        CameraMotionMonitorActivity page = Robolectric.buildActivity(CameraMotionMonitorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        // Here the whole row is tapped rather than a switch inside it, and the tap opens the line
        // crossing page instead of changing a dp.
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Line crossing detection").performClick();
        CameraCloudFixture.idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraOutOffBoundsActivity.class.getName(), started.getComponent().getClassName());

        CameraOutOffBoundsActivity crossLine = Robolectric.buildActivity(CameraOutOffBoundsActivity.class, started).setup().get();
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(crossLine), "Line crossing detection")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, camera.getDps().get("240"));
        // The list is laid out again after the switch changed, before the Line crossing area row
        // is looked up.
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(crossLine), "Line crossing area").performClick();
        CameraCloudFixture.idle();
        Intent area = shadowOf(crossLine).getNextStartedActivity();
        assertEquals(CameraOutOffBoundsSetActivity.class.getName(), area.getComponent().getClassName());

        CameraOutOffBoundsSetActivity areaPage = Robolectric.buildActivity(CameraOutOffBoundsSetActivity.class, area).setup().get();
        CameraCloudFixture.idle();
        areaPage.findViewById(R.id.dtv_napshot_save).performClick();
        CameraCloudFixture.idle();
        // the camera kept no area: the offered one (eight points around the middle) is sent
        JSONObject saved = JSON.parseObject(String.valueOf(camera.getDps().get("241")));
        // The existing comment names eight points, and points has 16 entries, so each point takes
        // two separate numbers. ispoly is expected to be 1 for this offered area.
        assertEquals(1, saved.getIntValue("ispoly"));
        assertEquals(16, saved.getJSONArray("points").size());
    }

    @Test
    public void areaDetectionOnACameraOfSeveralAreasSavesTheAreasAdded() throws Exception {
        // Besides 168 and 169, this schema declares 250 (ipc_detection_area) and 251
        // (multi_motion_area), and a snapshot is written first. With this setup the test expects
        // the area switch to open CameraMultiScreenNapShotActivity instead of the single-area
        // page.
        DeviceBean camera = CameraCloudFixture.camera("Garden", "[{\"id\":\"134\",\"code\":\"motion_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"168\",\"code\":\"motion_area_switch\",\"type\":\"bool\"},{\"id\":\"169\",\"code\":\"motion_area\",\"type\":\"string\"},"
                + "{\"id\":\"250\",\"code\":\"ipc_detection_area\",\"type\":\"bool\"},{\"id\":\"251\",\"code\":\"multi_motion_area\",\"type\":\"string\"}]");
        camera.getDps().put("134", true);
        camera.getDps().put("168", false);
        snapshot(camera);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMotionActivity(host, camera.devId);
        CameraMotionMonitorActivity page = Robolectric.buildActivity(CameraMotionMonitorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Detect in an area only")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        Intent area = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraMultiScreenNapShotActivity.class.getName(), area.getComponent().getClassName());

        CameraMultiScreenNapShotActivity areas = Robolectric.buildActivity(CameraMultiScreenNapShotActivity.class, area).setup().get();
        CameraCloudFixture.idle();
        // The page is given its landscape size before iv_area_add is tapped, so the added area is
        // placed on a laid-out view rather than on a zero-sized one.
        layOut(areas);
        areas.findViewById(R.id.iv_area_add).performClick();
        areas.findViewById(R.id.dtv_napshot_save).performClick();
        CameraCloudFixture.idle();
        // the area offered and the one added
        assertEquals(2, JSON.parseArray(String.valueOf(camera.getDps().get("251"))).size());
        assertEquals(true, areas.isFinishing());
    }

    @Test
    public void crossLineOfSeveralAreasAndItsFrameGoToTheCamera() throws Exception {
        // Line crossing (240) is already on here, 243 (ipc_crossline_switch) starts off, and 242
        // (out_bounds_mro_set) receives the several areas. CameraOutOffBoundsActivity is opened
        // directly from its own intent factory, not through the router.
        DeviceBean camera = CameraCloudFixture.camera("Drive", "[{\"id\":\"134\",\"code\":\"motion_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"240\",\"code\":\"out_off_bounds\",\"type\":\"bool\"},{\"id\":\"241\",\"code\":\"out_off_bounds_set\",\"type\":\"string\"},{\"id\":\"242\",\"code\":\"out_bounds_mro_set\",\"type\":\"string\"},"
                + "{\"id\":\"243\",\"code\":\"ipc_crossline_switch\",\"type\":\"bool\"}]");
        camera.getDps().put("134", true);
        camera.getDps().put("240", true);
        camera.getDps().put("243", false);
        snapshot(camera);
        // The picture written just above is in place before the pages open, as in the
        // several-areas motion test.
        CameraOutOffBoundsActivity crossLine = Robolectric.buildActivity(CameraOutOffBoundsActivity.class,
                CameraOutOffBoundsActivity.getCameraOutOffBoundsActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraCloudFixture.idle();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(crossLine), "Line crossing area").performClick();
        CameraCloudFixture.idle();
        Intent area = shadowOf(crossLine).getNextStartedActivity();
        assertEquals(CameraMultiCrossLineActivity.class.getName(), area.getComponent().getClassName());
        CameraMultiCrossLineActivity areas = Robolectric.buildActivity(CameraMultiCrossLineActivity.class, area).setup().get();
        CameraCloudFixture.idle();
        layOut(areas);
        areas.findViewById(R.id.iv_area_add).performClick();
        areas.findViewById(R.id.dtv_napshot_save).performClick();
        CameraCloudFixture.idle();
        // dp 242 is expected to be a JSON array with two entries: the area the page offers and the
        // one added by the tap.
        assertEquals(2, JSON.parseArray(String.valueOf(camera.getDps().get("242"))).size());

        // The same crossLine page is reused. Because getNextStartedActivity pops intents in order
        // and the area page's intent was already taken, the next call returns the frame page's
        // intent.
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(crossLine), "Cross-line area").performClick();
        CameraCloudFixture.idle();
        Intent frame = shadowOf(crossLine).getNextStartedActivity();
        assertEquals(CameraOutOffBoundsCrossLineSetActivity.class.getName(), frame.getComponent().getClassName());
        CameraOutOffBoundsCrossLineSetActivity framePage = Robolectric.buildActivity(CameraOutOffBoundsCrossLineSetActivity.class, frame).setup().get();
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(framePage), "Cross-line area")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        // On the frame page it is the switch inside the row that is clicked, and it writes true to
        // 243.
        assertEquals(Boolean.TRUE, camera.getDps().get("243"));
    }

    @Test
    public void alarmIntervalRowOpensThePirIntervalWhoseChoiceGoesToTheCamera() throws Exception {
        // pir_alarm_interval has the range ["0","1","2"] and starts at "0". The 30s row is
        // expected to write "2", the last value of the range.
        DeviceBean camera = CameraCloudFixture.camera("Stairs", "[{\"id\":\"134\",\"code\":\"motion_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"153\",\"code\":\"pir_alarm_interval\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        camera.getDps().put("134", true);
        camera.getDps().put("153", "0");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMotionActivity(host, camera.devId);
        CameraMotionMonitorActivity page = Robolectric.buildActivity(CameraMotionMonitorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();

        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Set the alarm interval").performClick();
        CameraCloudFixture.idle();
        // The alarm interval row on the motion page opens CameraPIRAlarmIntervalActivity, which is
        // checked by class name and then built from the same intent.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraPIRAlarmIntervalActivity.class.getName(), started.getComponent().getClassName());
        CameraPIRAlarmIntervalActivity interval = Robolectric.buildActivity(CameraPIRAlarmIntervalActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(interval), "30s").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(camera.getDps().get("153")));
    }
}
