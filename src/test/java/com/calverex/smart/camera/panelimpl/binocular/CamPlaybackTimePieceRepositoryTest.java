package com.calverex.smart.camera.panelimpl.binocular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamCameraRepository;
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamPlaybackTimePieceRepository;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The binocular camera's playback of a day from its card, over the camera the camera repository
 * connects: the day's recordings are listed and the one holding the asked start time plays; a
 * day without recordings is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CamPlaybackTimePieceRepositoryTest {

    @Test
    public void aDaysRecordingsPlayFromTheAskedTime() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Twin cam", "[]");
        Calendar today = CameraCloudFixture.recordedTwice(camera, 3, 9);
        int nine = (int) (today.getTimeInMillis() / 1000);

        CamCameraRepository cameraRepos = new CamCameraRepository(camera.devId);
        cameraRepos.connect().finish(result -> { });
        CameraCloudFixture.idle();
        @SuppressWarnings("unchecked")
        CamPlaybackTimePieceRepository pieces = new CamPlaybackTimePieceRepository(camera.devId,
                cameraRepos.obtainCameraP2P(), nine + 3700);

        List<PlayBackDataQueryResult<TimePieceBean>> results = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        pieces.getPlaybackDataByDay(day.format(new Date(nine * 1000L)), true, false, null).finish(results::add);
        CameraCloudFixture.idle();

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertFalse(results.get(0).isEmpty());
        assertEquals(nine + 3600, results.get(0).getData().getStartTime());
        assertEquals(nine + 3700, results.get(0).getData().getPlayTime());
        assertEquals(2, pieces.getCurrentPlaybackData().size());

        today.add(Calendar.DAY_OF_MONTH, -1);
        pieces.getPlaybackDataByDay(day.format(today.getTime()), true, false, null).finish(results::add);
        CameraCloudFixture.idle();
        assertEquals(2, results.size());
        assertTrue(results.get(1).isSuccess());
        assertTrue(results.get(1).isEmpty());
    }
}
