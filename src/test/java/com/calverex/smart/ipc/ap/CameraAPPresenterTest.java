/*
 * Drives CameraAPPresenter against a fake view that records each callback it receives as a short
 * string in `shown`, so the test checks both which view methods ran and in what order. A camera is
 * made from SCHEMA, and its data point 101 is seeded with an AP-state JSON that checkAPModel then
 * reports. Two apmodelAction calls follow. The one with the short password leaves both the data
 * point and the view untouched, while the eight-character one flips is_ap to 1 and reports
 * success.
 */
package com.calverex.smart.ipc.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.ap.presenter.CameraAPPresenter;
import com.calverex.smart.ipc.ap.view.ICameraAPView;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The access point mode of a camera: the page asks the camera for its state, and turning the
 * camera's own access point on goes to the camera, which reports it up; a too short password never
 * reaches the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAPPresenterTest {

    /**
     * Two string data points, ids 101 and 102; the test itself only seeds and reads 101.
     */
    private static final String SCHEMA = "[{\"id\":\"101\",\"code\":\"ipc_ap_mode\",\"type\":\"string\"},"
            + "{\"id\":\"102\",\"code\":\"ipc_ap_switch\",\"type\":\"string\"}]";

    /**
     * Shared by the view and the test: index 0 is filled by checkAPModel and index 1 by the
     * accepted apmodelAction, so an extra callback shifts the indices and breaks the asserts.
     */
    private final List<String> shown = new ArrayList<>();

    private final ICameraAPView view = new ICameraAPView() {
        public void showLoading() { }
        public void hideLoading() { }
        public void showDeviceAPModel() { shown.add("ap"); }
        public void showDeviceUnAPModel(String ssid) { shown.add("not ap " + ssid); }
        public void showUnDeviceStatus() { shown.add("no answer"); }
        public void showStartDeviceAPModelSuccess() { shown.add("started"); }
        public void showStartDeviceAPModelFail() { shown.add("start failed"); }
        public void showStopDeviceAPModelSuccess() { shown.add("stopped"); }
        public void showStopDeviceAPModelFail() { shown.add("stop failed"); }
        public void showAPSyncTimeDialog(String ssid, String pwd) { shown.add("sync time"); }
        public void showWifiLoading(String ssid) { }
        public void setFinishResult(String ssid) { }
    };

    @Test
    public void turningTheAccessPointOnGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Door cam", SCHEMA);
        // is_ap 0 with ap_ssid CAM-AP is expected to come back as showDeviceUnAPModel("CAM-AP"),
        // logged as "not ap CAM-AP".
        camera.getDps().put("101", "{\"is_ap\":0,\"ap_enable\":0,\"ap_ssid\":\"CAM-AP\",\"ap_status\":0}");

        CameraAPPresenter presenter = new CameraAPPresenter(RuntimeEnvironment.getApplication(), camera.devId, view);
        presenter.checkAPModel();
        CameraCloudFixture.idle();
        assertEquals("not ap CAM-AP", shown.get(0));

        presenter.apmodelAction("CAM-AP", "short");
        CameraCloudFixture.idle();
        // Still one entry: the rejected password led to no view callback at all, neither a start
        // success nor a start failure.
        assertEquals(1, shown.size());
        assertTrue(String.valueOf(camera.getDps().get("101")).contains("\"is_ap\":0"));

        // Same SSID with eight characters, which is accepted where the five-character "short" was
        // not.
        presenter.apmodelAction("CAM-AP", "abcd1234");
        CameraCloudFixture.idle();
        assertEquals("started", shown.get(1));
        assertTrue(String.valueOf(camera.getDps().get("101")).contains("\"is_ap\":1"));
        // checkAPWifi is asserted true for the same SSID once data point 101 holds is_ap 1.
        assertTrue(presenter.checkAPWifi("CAM-AP"));
        presenter.onDestroy();
    }
}
