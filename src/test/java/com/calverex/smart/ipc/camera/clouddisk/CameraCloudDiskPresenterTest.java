/*
 * Checks the NVR cloud disk presenters against a fake view that logs each callback into `shown`
 * and copies the channel list it receives into `channels`. The first test seeds a one-day plan
 * with capacity 1024 and 10 used, plus one closed node. It lets the presenter's constructor load
 * everything, then switches that node on, reloads, and tries a node id the cloud never got. The
 * second test builds the manager presenter for a device with no plan and keeps the string resource
 * id it reports.
 */
package com.calverex.smart.ipc.camera.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.calverex.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskManagerPresenter;
import com.calverex.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskPresenter;
import com.calverex.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView;
import com.calverex.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An NVR's cloud disk: an active plan shows its capacity and channels, and a channel is switched
 * onto the disk in the cloud; a channel the disk does not have fails; without a plan the service
 * entry says it is not activated.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudDiskPresenterTest {
    private final List<String> shown = new ArrayList<>();
    /**
     * Holds the last list passed to showActivationCloudDiskProperty; it is cleared before each
     * copy so a reload replaces the rows rather than appending to them.
     */
    private final List<DiskSubIdPropertyBean> channels = new ArrayList<>();

    private final ICameraCloudDiskView view = new ICameraCloudDiskView() {
        public void showActivationCloudDisk() { shown.add("active"); }
        public void showExpiredCloudDisk() { shown.add("expired"); }
        public void showUnOpenedCloudDisk() { shown.add("not opened"); }
        public void showActivationCloudDiskCapacity(String used, String capacity, String name, String date) {
            // Logs the plan name, then used/capacity, and drops the date; the seeded plan gives
            // "Disk 1T 10/1024".
            shown.add(name + " " + used + "/" + capacity);
        }
        public void showActivationCloudDiskProperty(String used, String total, List<DiskSubIdPropertyBean> list) {
            // Here used and total count channels, not storage: one node with none open gives "0 of
            // 1", and one open gives "1 of 1".
            shown.add(used + " of " + total);
            channels.clear();
            channels.addAll(list);
        }
        public void setDiskStatus(boolean success, DiskSubIdPropertyBean bean) {
            // Logs the bean's own open status after the call, so the entry shows whether the
            // presenter changed the bean: n1 becomes true, n9 stays false.
            shown.add((success ? "switched " : "not switched ") + bean.getNodeId() + " " + bean.isOpenStatus());
        }
    };

    @Test
    public void aChannelIsSwitchedOntoTheCloudDisk() throws Exception {
        DeviceBean nvr = CameraCloudFixture.camera("NVR", "[]");
        // Expiry is 86,400,000 ms (one day) ahead, so the plan is still running when the presenter
        // loads it.
        CameraCloud.setDiskPlan(nvr.devId, "Disk 1T", 1024, 10, System.currentTimeMillis() + 86_400_000L);
        CameraCloud.putDiskNode(nvr.devId, "n1", "Gate", false);

        // No explicit load call: the asserts after idle show that building the presenter is enough
        // to fill the view.
        CameraCloudDiskPresenter presenter = new CameraCloudDiskPresenter(RuntimeEnvironment.getApplication(), nvr.devId, view);
        CameraCloudFixture.idle();
        assertTrue(shown.contains("active"));
        assertTrue(shown.contains("Disk 1T 10/1024"));
        assertTrue(shown.contains("0 of 1"));
        assertEquals("Gate", channels.get(0).getNodeName());

        // Passes the very bean the view received, so the open flag lands on the object the list
        // holds.
        presenter.setCloudDiskProperty(true, channels.get(0));
        CameraCloudFixture.idle();
        assertTrue(shown.contains("switched n1 true"));
        // The channel count is checked after an explicit reload rather than right after the switch
        // callback.
        presenter.getCloudDiskProperty();
        CameraCloudFixture.idle();
        assertTrue(shown.contains("1 of 1"));

        // A fresh bean whose node id n9 was never registered with putDiskNode, so the disk has no
        // such channel.
        DiskSubIdPropertyBean unknown = new DiskSubIdPropertyBean();
        unknown.setNodeId("n9");
        presenter.setCloudDiskProperty(true, unknown);
        CameraCloudFixture.idle();
        assertTrue(shown.contains("not switched n9 false"));
        assertFalse(unknown.isOpenStatus());
    }

    @Test
    public void withoutAPlanTheServiceIsNotActivated() throws Exception {
        DeviceBean nvr = CameraCloudFixture.camera("NVR 2", "[]");
        int[] status = new int[1];
        // A lambda stands in for the manager view and keeps only the status string id; status
        // starts at 0, so the assert fails if the callback never runs.
        ICameraCloudDiskManagerView manager = (statusStrId, name, endDate) -> status[0] = statusStrId;
        new CameraCloudDiskManagerPresenter(RuntimeEnvironment.getApplication(), nvr.devId, manager);
        CameraCloudFixture.idle();
        assertEquals(R.string.ipc_ai_fr_service_inactive, status[0]);
    }
}
