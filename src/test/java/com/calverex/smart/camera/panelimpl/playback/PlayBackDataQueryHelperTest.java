/*
 * Seeds the P2P fixture with a day of card recordings and two events of different kinds, connects
 * a camera P2P object from UICameraFactory, and runs a PlayBackDataQueryHelper for that day. The
 * first test expects one result holding every recording and only the events of the asked kind. The
 * second destroys the helper before its queued work runs and expects the callback never to fire.
 * Both tests connect and call idle before the query, so the connection is done when the query
 * starts.
 */
package com.calverex.smart.camera.panelimpl.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.panelimpl.playback.bean.QueryDataByDayAndPageResult;
import com.calverex.smart.camera.panelimpl.playback.model.tool.PlayBackDataQueryHelper;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A day's playback pieces from the camera's card: every page of recordings, then the events of the
 * kinds asked for; a query still running when its panel closes reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackDataQueryHelperTest {

    @Test
    public void allRecordedPagesAndTheChosenEventsOfADay() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Porch cam", "[]");
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, -5); // a day no other test's camera recorded on
        // Only the hour is set, so minutes and seconds keep the current time.
        today.set(Calendar.HOUR_OF_DAY, 10);
        long morning = today.getTimeInMillis();
        int start = (int) (morning / 1000);
        // Recording i runs from start+60i to start+60i+50. The first is start to start+50 and the
        // last (i = 149) is start+8940 to start+8990, about two and a half hours after the first,
        // so all of them stay on the same day.
        for (int i = 0; i < 150; i++) { // one and a half pages of one-minute recordings
            ThingSmartCameraP2P.keepRecording(camera.devId, start + 60 * i, start + 60 * i + 50);
        }
        // Two events are stored with kinds 1 and 2. Only kind 1 is asked for below, so exactly one
        // event, the one at start+100, is expected.
        ThingSmartCameraP2P.keepEvent(camera.devId, start + 100, start + 130, 1);
        ThingSmartCameraP2P.keepEvent(camera.devId, start + 400, start + 430, 2);

        @SuppressWarnings("unchecked")
        IThingSmartCameraP2P<Object> p2p = UICameraFactory.createCameraP2P(camera.devId);
        p2p.connect(camera.devId, new OperationDelegateCallBack() {
            public void onSuccess(int sessionId, int requestId, String data) { }
            public void onFailure(int sessionId, int requestId, int errCode) { }
        });
        CameraCloudFixture.idle();

        PlayBackSupportEventBean motion = new PlayBackSupportEventBean();
        motion.setEventId(1);
        List<QueryDataByDayAndPageResult> results = new ArrayList<>();
        // Locale.US keeps the eight-digit year-month-day string in ASCII digits whatever the
        // default locale is.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        new PlayBackDataQueryHelper(p2p).startQuery(day.format(new Date(morning)), Collections.singletonList(motion), results::add);
        CameraCloudFixture.idle();

        // Exactly one callback comes for the whole day, even though the recordings span more than
        // one page.
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        // All 150 pieces are in that single result, so the pages are joined before the callback.
        assertEquals(150, results.get(0).getFragmentTimeList().size());
        List<TimePieceBean> events = results.get(0).getEventTimeList();
        assertEquals(1, events.size());
        assertEquals(start + 100, events.get(0).getStartTime());
        // The returned piece is flagged as an event, not a plain recording.
        assertTrue(events.get(0).isEvent());
    }

    @Test
    public void aClosedPanelsQueryReportsNothing() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Side cam", "[]");
        @SuppressWarnings("unchecked")
        IThingSmartCameraP2P<Object> p2p = UICameraFactory.createCameraP2P(camera.devId);
        p2p.connect(camera.devId, new OperationDelegateCallBack() {
            public void onSuccess(int sessionId, int requestId, String data) { }
            public void onFailure(int sessionId, int requestId, int errCode) { }
        });
        CameraCloudFixture.idle();

        List<QueryDataByDayAndPageResult> results = new ArrayList<>();
        PlayBackDataQueryHelper helper = new PlayBackDataQueryHelper(p2p);
        // The query is for today with no event kinds.
        helper.startQuery(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), Collections.emptyList(), results::add);
        // onDestroy comes straight after startQuery, before idle lets any queued work run.
        helper.onDestroy();
        CameraCloudFixture.idle();

        // The callback must never be called, not even with a failed result.
        assertTrue(results.isEmpty());
    }
}
