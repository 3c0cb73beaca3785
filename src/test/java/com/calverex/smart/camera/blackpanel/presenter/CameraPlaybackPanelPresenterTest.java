/*
 * Drives the presenter through an ICameraPlaybackView made by a dynamic proxy. The proxy records
 * the arguments of updateTimerRuler and errorBySdcardCameraPlaybackUI and answers every other call
 * with false for boolean returns and null otherwise. The fixture gives a card camera two
 * recordings an hour apart. The presenter is started at a time inside the second recording and
 * resumed, then asked for the day before.
 */
package com.calverex.smart.camera.blackpanel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.calverex.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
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
 * The SD card playback page's presenter (the lock's and the large-screen playback pages): it connects
 * to the camera, lists the day's recordings on its card and plays the one of the asked time on the
 * time ruler; a day without recordings says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackPanelPresenterTest {

    @Test
    public void theAskedRecordingPlaysOnTheRulerAndAnEmptyDaySaysSo() throws Exception {
        DeviceBean camera = CameraCloudFixture.cardCamera("Porch cam", 1);
        Calendar morning = CameraCloudFixture.recordedTwice(camera, 9, 9);
        // The start is kept in seconds, the unit of TimePieceBean start times, as the assertions
        // show.
        int start = (int) (morning.getTimeInMillis() / 1000);

        List<Object[]> ruler = new ArrayList<>();
        List<Object> errors = new ArrayList<>();
        ICameraPlaybackView view = (ICameraPlaybackView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraPlaybackView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateTimerRuler")) ruler.add(args);
                    if (method.getName().equals("errorBySdcardCameraPlaybackUI")) errors.add(args[0]);
                    // Boolean methods get false because a null there would fail when unboxed; all
                    // others get null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CameraPlaybackPanelPresenter presenter = new CameraPlaybackPanelPresenter(page, camera.devId, view, 1080);
        // 3700 s after the first start lands 100 s into the second recording, which begins at
        // start + 3600.
        presenter.setStartPlayTime(start + 3700);
        presenter.onResume();
        CameraCloudFixture.idle();

        // Only the last ruler update is checked, the one made once the query has settled.
        Object[] shown = ruler.get(ruler.size() - 1);
        List<Integer> starts = new ArrayList<>();
        ((List<TimePieceBean>) shown[0]).forEach(piece -> starts.add(piece.getStartTime()));
        // Both recordings are listed, in order of their start times.
        assertEquals(List.of(start, start + 3600), starts);
        // The second argument is the play position in milliseconds: the second recording's start,
        // (start + 3600) * 1000, not the asked start + 3700.
        assertEquals((start + 3600) * 1000L, shown[1]);
        assertTrue(presenter.checkCameraInit());

        Calendar before = (Calendar) morning.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        // %1$tY%1$tm%1$td reads the same Calendar three times, giving an eight-digit yyyyMMdd day
        // key.
        presenter.chooseCalenderData(String.format("%1$tY%1$tm%1$td", before));
        CameraCloudFixture.idle();
        // Exactly one error is reported, and it carries the no-records string resource id.
        assertEquals(List.of(R.string.ipc_playback_no_records_today), errors);
        presenter.onDestroy();
    }
}
