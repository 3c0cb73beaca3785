/*
 * Drives three indoor-unit settings pages under Robolectric against a camera that
 * CameraCloudFixture builds from a given dp schema. Each test seeds the dp values and builds the
 * page from its own intent factory with the device id. It then lays out the page's list through
 * the CameraSettingPagesTest helpers and clicks a row by its label. Finally it runs
 * CameraCloudFixture.idle() and reads the new value back from the device's dps. The ring tone test
 * chains two pages: the intent the first page starts is used unchanged to build the second.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.PlayBackSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.RingToneSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.ScreenSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.SelectRingToneActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The pages of a doorbell's indoor unit: screen and recording switches go to the device as their
 * dps; the ring tone row opens the tone choice, and a tone chosen there goes to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorUnitPagesTest {

    @Test
    public void screenSwitchGoesToTheIndoorUnit() throws Exception {
        // The schema is a JSON array of dp definitions, and each entry carries an id, a code and a
        // type. Ids 201 and 202 are the ones this page is expected to turn into rows.
        DeviceBean bell = CameraCloudFixture.camera("Hall bell", "[{\"id\":\"201\",\"code\":\"screen_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"202\",\"code\":\"screen_brightness\",\"type\":\"value\"}]");
        // Starting the switch at false makes the click visible, because after one toggle the dp
        // must read true.
        bell.getDps().put("201", false);
        bell.getDps().put("202", 40);
        ActivityController<ScreenSettingActivity> page = Robolectric.buildActivity(ScreenSettingActivity.class,
                ScreenSettingActivity.gotoScreenSettingActivityIntent(bell.devId, RuntimeEnvironment.getApplication())).setup();
        // layout() hands back the page's list laid out, so its rows exist as child views that
        // row() can find by their label.
        RecyclerView list = CameraSettingPagesTest.layout(page.get());
        // The count matches the two dps in the schema, one row each.
        assertEquals(2, list.getAdapter().getItemCount());
        ((SwitchCompat) CameraSettingPagesTest.row(list, "Screen").findViewById(R.id.camera_setting_switch)).performClick();
        // The dp is read only after idle(), not straight after the click.
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, bell.getDps().get("201"));
    }

    @Test
    public void recordingWithoutSoundGoesToTheIndoorUnit() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Gate bell", "[{\"id\":\"203\",\"code\":\"record_mute\",\"type\":\"bool\"}]");
        // Seeded false, so one click on the switch must turn it to true.
        bell.getDps().put("203", false);
        ActivityController<PlayBackSettingActivity> page = Robolectric.buildActivity(PlayBackSettingActivity.class,
                PlayBackSettingActivity.gotoPlayBackSettingActivityIntent(bell.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = CameraSettingPagesTest.layout(page.get());
        ((SwitchCompat) CameraSettingPagesTest.row(list, "Record without sound").findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, bell.getDps().get("203"));
    }

    @Test
    public void ringToneRowOpensTheChoiceWhichGoesToTheIndoorUnit() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Back bell", "[{\"id\":\"204\",\"code\":\"ring_tone\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}}]");
        // The current tone is "1", which the choice page must show as checked.
        bell.getDps().put("204", "1");
        ActivityController<RingToneSettingActivity> page = Robolectric.buildActivity(RingToneSettingActivity.class,
                RingToneSettingActivity.gotoRingToneSettingActivityIntent(bell.devId, RuntimeEnvironment.getApplication())).setup();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page.get()), "Ring tone").performClick();
        CameraCloudFixture.idle();
        // The intent the ring tone row started is taken from the page's shadow. It is then passed
        // unchanged to build the choice page, so that page gets the same extras.
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SelectRingToneActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SelectRingToneActivity> choice = Robolectric.buildActivity(SelectRingToneActivity.class, next).setup();
        RecyclerView list = CameraSettingPagesTest.layout(choice.get());
        // A visible camera_setting_check on a row marks the tone the device has now.
        assertEquals(View.VISIBLE, CameraSettingPagesTest.row(list, "Ring tone 1").findViewById(R.id.camera_setting_check).getVisibility());
        CameraSettingPagesTest.row(list, "Ring tone 3").performClick();
        CameraCloudFixture.idle();
        // String.valueOf compares the dp as text whatever type it is stored as, to match the enum
        // range given as strings.
        assertEquals("3", String.valueOf(bell.getDps().get("204")));
    }
}
