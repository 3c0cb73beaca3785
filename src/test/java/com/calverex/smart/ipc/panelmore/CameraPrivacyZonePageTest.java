/*
 * Opens the privacy zone page through the route camera_private_zone, as the settings page's row
 * does, on a camera that reports no zone. It checks that one zone is offered, that adding a second
 * shows and selects it, and that saving sends both zones as one JSON array in dp 160. Saving needs
 * a confirmation dialog, and its positive button is pressed through Robolectric's latest-dialog
 * shadow.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraPrivacyZoneSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy zones, opened as the settings page's privacy zone row opens them: a second zone is
 * added and both are saved to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPrivacyZonePageTest {

    @Test
    public void aZoneIsAddedAndTheZonesAreSaved() throws Exception {
        // The schema has 160 (multi_privacy_area, raw) and 161 (ipc_privacy_zone, bool), and
        // neither has a value, so the camera holds no zone.
        DeviceBean camera = CameraCloudFixture.camera("Nursery",
                "[{\"id\":\"160\",\"code\":\"multi_privacy_area\",\"type\":\"raw\"},{\"id\":\"161\",\"code\":\"ipc_privacy_zone\",\"type\":\"bool\"}]");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoActivityWithDevId(host, camera.devId, "camera_private_zone");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraPrivacyZoneSettingActivity.class.getName(), started.getComponent().getClassName());

        CameraPrivacyZoneSettingActivity page = Robolectric.buildActivity(CameraPrivacyZoneSettingActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        // the camera keeps no zone yet: one is offered
        TextView first = page.findViewById(R.id.et_area_1);
        // The offered zone is named by the ipc_multiple_privacy_zone string with "1" appended, and
        // the second zone's field starts hidden.
        assertEquals(page.getString(R.string.ipc_multiple_privacy_zone) + "1", first.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.et_area_2).getVisibility());

        page.findViewById(R.id.iv_area_add).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.et_area_2).getVisibility());
        // After add, the second zone's field shows and becomes the selected zone.
        assertEquals(true, page.findViewById(R.id.et_area_2).isSelected());

        page.findViewById(R.id.dtv_napshot_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraCloudFixture.idle();
        // dp 160 is read as a JSON array with one entry per zone: the offered zone plus the added
        // one.
        assertEquals(2, JSON.parseArray(String.valueOf(camera.getDps().get("160"))).size());
    }
}
