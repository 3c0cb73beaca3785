/*
 * Connects a camera through CamCameraRepository and hands its P2P object, with a start time, to
 * CamPlaybackTimePieceRepository. Day queries are read through finish callbacks after the fixture
 * idles. A second test runs TimePieceTool alone on hand-made record and event pieces, in seconds,
 * to show how events cut into recordings, with and without the event filter.
 */
package com.calverex.smart.camera.panelimpl.binocular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamCameraRepository;
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamPlaybackTimePieceRepository;
import com.calverex.smart.camera.panelimpl.playback.model.tool.TimePieceTool;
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
        // Two recordings an hour apart; nine is the first one's start in seconds.
        Calendar today = CameraCloudFixture.recordedTwice(camera, 3, 9);
        int nine = (int) (today.getTimeInMillis() / 1000);

        // The camera is connected first, because the playback repository takes the connected P2P
        // object.
        CamCameraRepository cameraRepos = new CamCameraRepository(camera.devId);
        // The result is ignored; the connection is waited for through the idle that follows.
        cameraRepos.connect().finish(result -> { });
        CameraCloudFixture.idle();
        @SuppressWarnings("unchecked")
        CamPlaybackTimePieceRepository pieces = new CamPlaybackTimePieceRepository(camera.devId,
                cameraRepos.obtainCameraP2P(), nine + 3700);

        List<PlayBackDataQueryResult<TimePieceBean>> results = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Every finish appends to the same list, so the second query's result ends up at index 1.
        pieces.getPlaybackDataByDay(day.format(new Date(nine * 1000L)), true, false, null).finish(results::add);
        CameraCloudFixture.idle();

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertFalse(results.get(0).isEmpty());
        // nine + 3700 falls in the recording that starts at nine + 3600, so that one is returned,
        // and the play time stays at the asked second.
        assertEquals(nine + 3600, results.get(0).getData().getStartTime());
        assertEquals(nine + 3700, results.get(0).getData().getPlayTime());
        // The repository keeps the whole day's list of two pieces, not just the one returned.
        assertEquals(2, pieces.getCurrentPlaybackData().size());

        // Moves the Calendar back a day; nine was taken earlier and does not change.
        today.add(Calendar.DAY_OF_MONTH, -1);
        pieces.getPlaybackDataByDay(day.format(today.getTime()), true, false, null).finish(results::add);
        CameraCloudFixture.idle();
        assertEquals(2, results.size());
        assertTrue(results.get(1).isSuccess());
        // A day with nothing recorded is still a success, marked empty, not an error.
        assertTrue(results.get(1).isEmpty());
    }

    /** A day's events laid over its recordings, as the event-aware playback lists them. */
    @Test
    public void eventsShowOnlyWhereTheCameraRecordedAndTheRecordingAroundThemStays() {
        // Recordings from 0 to 600 and from 3600 to 4200.
        List<TimePieceBean> records = new ArrayList<>(List.of(new TimePieceBean(0, 600), new TimePieceBean(3600, 4200)));
        // motion from a minute before the first recording into it, and motion inside the second one
        List<TimePieceBean> events = new ArrayList<>(List.of(new TimePieceBean(-60, 60, 1L, true), new TimePieceBean(3700, 3800, 1L, true)));
        TimePieceTool tool = new TimePieceTool();

        List<String> shown = new ArrayList<>();
        for (TimePieceBean piece : tool.filterTimes(records, tool.filterEventRecord(events))) {
            shown.add((piece.isEvent() ? "event " : "") + piece.getStartTime() + "-" + piece.getEndTime());
        }
        // Traced: the first event is clipped to the recording, so its part before 0 is dropped,
        // giving event 0-60, and the recording carries on 60-600. The second event splits
        // 3600-4200 into 3600-3700, the event 3700-3800 and 3800-4200.
        assertEquals(List.of("event 0-60", "60-600", "3600-3700", "event 3700-3800", "3800-4200"), shown);

        // with an event filter only the events are listed, cut the same way
        records = new ArrayList<>(List.of(new TimePieceBean(0, 600), new TimePieceBean(3600, 4200)));
        // Fresh lists give the filtered call the same input as the first call.
        events = new ArrayList<>(List.of(new TimePieceBean(-60, 60, 1L, true), new TimePieceBean(3700, 3800, 1L, true)));
        shown.clear();
        for (TimePieceBean piece : tool.filterTimes(records, tool.filterEventRecord(events), true)) {
            shown.add(piece.getStartTime() + "-" + piece.getEndTime());
        }
        // Only the event parts remain, with the first one clipped to 0-60 as before.
        assertEquals(List.of("0-60", "3700-3800"), shown);
    }
}
