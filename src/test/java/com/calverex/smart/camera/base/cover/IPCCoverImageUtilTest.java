/*
 * Sets up two fixture cameras and uploads a cover to the camera cloud for only one of them. A
 * listener registered on the cover utility collects the results of one batch cover request and
 * must fire once, with true. Then the latest cover is read for each camera. The one with an upload
 * gets its cloud URL, and the other gets a path in its silence snapshot folder with an empty key.
 */
package com.calverex.smart.camera.base.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.camera.ICameraResultCallback;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device list's camera covers: a cover the camera uploaded comes from the cloud; a camera
 * without one shows its local snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCCoverImageUtilTest {

    @Test
    public void theCloudCoverWinsOverNoSnapshot() throws Exception {
        DeviceBean hall = CameraCloudFixture.camera("Hall cam", "[]");
        DeviceBean yard = CameraCloudFixture.camera("Yard cam", "[]");
        CameraCloud.uploadCover(hall.devId, "https://covers.local/hall.jpg");

        List<Boolean> arrived = new ArrayList<>();
        // Removed after idle so that requests made by later tests do not reach this list.
        ICameraResultCallback<Boolean> listener = arrived::add;
        IPCCoverImageUtil.INSTANCE.registerCoversListener(listener);
        // Both ids go in one request, and the single true result stands for the whole batch.
        IPCCoverImageUtil.INSTANCE.getCoverImages(new ArrayList<>(Arrays.asList(hall.devId, yard.devId)));
        CameraCloudFixture.idle();
        IPCCoverImageUtil.INSTANCE.removeCoversListener(listener);
        assertEquals(Arrays.asList(true), arrived);

        String[] hallCover = new String[2];
        // No idle follows, so the callback must have run before this call returns.
        IPCCoverImageUtil.INSTANCE.getLatestCoverImage(hall.devId, (url, key) -> { hallCover[0] = url; hallCover[1] = key; });
        assertEquals("https://covers.local/hall.jpg", hallCover[0]);

        String[] yardCover = new String[2];
        IPCCoverImageUtil.INSTANCE.getLatestCoverImage(yard.devId, (url, key) -> { yardCover[0] = url; yardCover[1] = key; });
        // Only the prefix is checked, because more text follows the file name.
        assertTrue(yardCover[0].startsWith(IPCCameraUtils.silenceSnapshotPath(yard.devId) + "thing_camera.jpg_"));
        assertEquals("", yardCover[1]);
    }
}
