/*
 * Follows the cloud disk page from its router entry to a channel switch, with real Android views
 * under Robolectric. UrlRouterUtils starts the activity from a bare host, and the test builds the
 * recorded intent into CameraCloudDiskActivity. It then reads the plan name, the storage bar and
 * the channel count text. Last it taps the first row's switch in the device list and checks the
 * count again.
 */
package com.calverex.smart.ipc.camera.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.camera.uiview.view.ProgressView;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud disk row of an NVR's settings opens its cloud disk page: the plan and its use, and a
 * channel switched onto the disk in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudDiskRouteTest {

    @Test
    public void cloudDiskPageSwitchesAChannelOntoTheDisk() throws Exception {
        DeviceBean nvr = CameraCloudFixture.camera("NVR", "[]");
        // 256 used of 1024 gives the 0.25 progress checked below.
        CameraCloud.setDiskPlan(nvr.devId, "Disk 1T", 1024, 256, System.currentTimeMillis() + 86_400_000L);
        CameraCloud.putDiskNode(nvr.devId, "n1", "Gate", false);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraCloudDiskActivity(host, nvr.devId, 0);
        // Under Robolectric the start is only recorded on the host; the page is built from that
        // intent explicitly next.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraCloudDiskActivity.class.getName(), started.getComponent().getClassName());

        CameraCloudDiskActivity page = Robolectric.buildActivity(CameraCloudDiskActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.camera_cloud_disk_opend).getVisibility());
        assertEquals("Disk 1T", ((TextView) page.findViewById(R.id.camera_cloud_disk_txt_service_name)).getText().toString());
        assertEquals(0.25f, ((ProgressView) page.findViewById(R.id.camera_cloud_disk_storage_pv)).getProgress(), 0.001f);
        TextView channels = page.findViewById(R.id.camera_cloud_disk_txt_left_ch);
        // Compared with the formatted resource rather than literal text, so the check holds
        // whatever the wording; the arguments are the open count, then the total.
        assertEquals(page.getString(R.string.ipc_cloud_disk_channels, "0", "1"), channels.getText().toString());

        RecyclerView list = page.findViewById(R.id.camera_cloud_disk_rv_devices);
        // The RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // below depends on these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        ((SwitchButton) list.getChildAt(0).findViewById(R.id.camera_cloud_disk_sb_device)).setChecked(true);
        CameraCloudFixture.idle();
        // The count text moves to 1 of 1 after the switch alone, with no explicit reload call.
        assertEquals(page.getString(R.string.ipc_cloud_disk_channels, "1", "1"), channels.getText().toString());
    }
}
