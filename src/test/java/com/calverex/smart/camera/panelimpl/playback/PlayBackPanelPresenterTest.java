/*
 * Opens the playback presenter on a fixture card camera and records only the statuses passed to
 * onPlayVideoStatus. It checks that a requested time inside the second of two recordings plays
 * that piece. A day with no recordings must report RECORD_EMPTY. A second test puts a camera's
 * basic_private point at true, calls retryPlay, and expects the point to become false.
 */
package com.calverex.smart.camera.panelimpl.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.calverex.smart.camera.panelimpl.playback.presenter.PlayBackPanelPresenter;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The playback page of a camera with an SD card: it connects to the camera, lists the day's
 * recordings on the card and plays the one of the asked time; a day without any shows so.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackPanelPresenterTest {

    @Test
    public void aDaysRecordingsAreListedAndTheAskedOnePlays() throws Exception {
        DeviceBean camera = CameraCloudFixture.cardCamera("Garden cam", 1);
        // The assertions below expect the two recordings to begin at the returned time and one
        // hour later.
        Calendar morning = CameraCloudFixture.recordedTwice(camera, 7, 9);
        int start = (int) (morning.getTimeInMillis() / 1000);

        List<VideoPlayStatus> shown = new ArrayList<>();
        // Only play statuses are kept. Methods returning boolean get false, because a proxy
        // returning null for a primitive return type fails with a NullPointerException when
        // unboxed.
        IPlayBackView view = (IPlayBackView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IPlayBackView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onPlayVideoStatus")) {
                        shown.add((VideoPlayStatus) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PlayBackPanelPresenter presenter = new PlayBackPanelPresenter(camera.devId);
        presenter.attachMV(view, presenter.getModel(), page);
        presenter.onCreate();
        // start+3700 is 100 s into the second recording, which begins at start+3600. That is why
        // that piece is expected to be the current one below.
        presenter.initStartTime(start + 3700, true);
        presenter.onResume();
        CameraCloudFixture.idle();

        VideoPlayStatus last = shown.get(shown.size() - 1);
        // Only the last status is checked, so earlier ones such as loading states do not matter.
        assertEquals(VideoPlayStatus.PlayStatus.PLAY, last.getStatus());
        PlayBackBean playing = (PlayBackBean) last.getObject();
        List<Integer> starts = new ArrayList<>();
        playing.getTimePieceBeanList().forEach(piece -> starts.add(piece.getStartTime()));
        assertTrue(starts.containsAll(List.of(start, start + 3600)));
        assertEquals(start + 3600, playing.getCurrentTimePieceBean().getStartTime());

        // The log is cleared so that only statuses from the previous-day request are searched.
        shown.clear();
        // start-86400 is the same time one day earlier, a day with no recordings. The dashes are
        // stripped from the string initStartTime returns before it is passed to startPlayBack.
        presenter.startPlayBack(presenter.initStartTime(start - 86400, true).replace("-", ""), true);
        CameraCloudFixture.idle();
        assertTrue(shown.stream().anyMatch(s -> s.getStatus() == VideoPlayStatus.PlayStatus.RECORD_EMPTY));
    }

    @Test
    public void retryingOnASleepingCameraWakesIt() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Porch cam", "[{\"id\":\"105\",\"code\":\"basic_private\",\"type\":\"bool\"}]");
        // basic_private (point 105) is put at true on the fixture's device bean, which is the same
        // object read back at the end.
        camera.getDps().put("105", true);
        IPlayBackView view = (IPlayBackView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IPlayBackView.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PlayBackPanelPresenter presenter = new PlayBackPanelPresenter(camera.devId);
        presenter.attachMV(view, presenter.getModel(), page);
        presenter.onCreate();
        // retryPlay is called after onCreate without onResume.
        presenter.retryPlay();
        CameraCloudFixture.idle();

        // After idle the point reads false on the same bean.
        assertEquals(Boolean.FALSE, camera.getDps().get("105"));
    }
}
