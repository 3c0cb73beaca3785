/*
 * Finds two ipc services by interface name through MicroContext, as another bundle would, and
 * checks their answers for fixture devices. The SD card service reads the camera's sd_status dp
 * (id 110) and gives 5 when the camera has no such dp. The state service answers from the play
 * status that ThingCameraObjectManager keeps for each device id.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.model.ThingCameraObjectManager;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.AbsCameraSDcardService;
import com.calverex.smart.ipc.panel.api.AbsCameraStateService;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ipc bundle's services as other bundles find them: a camera's SD card status as the camera
 * reports it (5 and unusable without one), and whether its live preview is playing.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraServicesTest {

    @Test
    public void sdCardStatusIsWhatTheCameraReports() throws Exception {
        DeviceBean noCard = CameraCloudFixture.camera("Cam 2", "[]");
        AbsCameraSDcardService sd = MicroContext.findServiceByInterface(AbsCameraSDcardService.class.getName());
        // "Cam 2" has an empty schema, so there is no status to read: 5 comes back and the card
        // counts as unusable.
        assertEquals(5, sd.getSDcardStatus(noCard.devId));
        assertFalse(sd.isSDcardEfficient(noCard.devId));

        DeviceBean camera = CameraCloudFixture.camera("Cam", "[{\"id\":\"110\",\"code\":\"sd_status\",\"type\":\"value\"}]");
        // With dp 110 set to 1, both calls follow the stored value: status 1 and a usable card.
        camera.getDps().put("110", 1);
        assertEquals(1, sd.getSDcardStatus(camera.devId));
        assertTrue(sd.isSDcardEfficient(camera.devId));
    }

    @Test
    public void previewStateFollowsThePlayStatus() throws Exception {
        CameraCloudFixture.camera("Cam 3", "[]");
        AbsCameraStateService state = MicroContext.findServiceByInterface(AbsCameraStateService.class.getName());
        // Registers the id with a null object; the entry alone does not count as previewing until
        // its play status is set true.
        ThingCameraObjectManager.getInstance().put("cam-live", null);
        assertFalse(state.isCameraPreviewing("cam-live"));
        ThingCameraObjectManager.getInstance().updatePlayStatus("cam-live", true);
        assertTrue(state.isCameraPreviewing("cam-live"));
        // An id never put in the manager reads as not previewing.
        assertFalse(state.isCameraPreviewing("unknown"));
    }
}
