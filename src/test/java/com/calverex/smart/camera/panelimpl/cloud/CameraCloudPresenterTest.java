/*
 * Two Robolectric tests seed the cloud fixture with a camera, an opened cloud service and
 * recording events. Each then builds a CameraCloudPresenter on a real ComponentActivity and
 * attaches a CameraCloudModel built with the presenter's own handler. Queued work runs only when
 * CameraCloudFixture.idle() is called, so every assertion comes after that call. The first test
 * records each view call through a dynamic proxy and searches that log. The second ignores view
 * calls and inspects the share Intent that Robolectric records as started from the application.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The cloud storage page of a camera with a plan: it opens the last day with recordings, shows
 * that day's recordings on the timeline and plays the first one; the links of chosen recordings
 * are shared as text.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudPresenterTest {

    @Test
    public void aDaysCloudRecordingsAreListedAndPlayed() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Drive cam", "[]");
        // The status is set before the presenter and model exist, so the load below already sees
        // an opened service.
        CameraCloud.setServiceStatus(camera.devId, CameraCloud.OPEN);
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Only the hour is changed, so minutes and seconds keep the current time and start falls
        // between 12:00:00 and 12:59:59. Even the latest case, 12:59:59 plus 660 s, is 13:10:59,
        // so both events stay on today. The division turns milliseconds into the epoch seconds
        // that addEvent takes.
        int start = (int) (noon.getTimeInMillis() / 1000);
        // These are two one-minute events ten minutes apart, start to start+60 and start+600 to
        // start+660, which is why the ruler is expected to receive a list of two.
        CameraCloud.addEvent(camera.devId, start, start + 60);
        CameraCloud.addEvent(camera.devId, start + 600, start + 660);

        List<String> shown = new ArrayList<>();
        // Each call is logged as its method name. When the first argument is a List, only its size
        // is added, so updateTimerRuler with two pieces becomes "updateTimerRuler:2". Any other
        // first argument is added through string concatenation, which uses its toString. Calls
        // without arguments log the bare name. Every method returns null.
        ICameraCloudView view = (ICameraCloudView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraCloudView.class}, (proxy, method, args) -> {
                    String what = method.getName();
                    if (args != null && args.length > 0 && args[0] instanceof List) {
                        what += ":" + ((List<?>) args[0]).size();
                    } else if (args != null && args.length > 0) {
                        what += ":" + args[0];
                    }
                    shown.add(what);
                    return null;
                });
        // setup() drives the activity through create, start and resume, so the presenter gets a
        // page that is already resumed.
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CameraCloudPresenter presenter = new CameraCloudPresenter(page, camera.devId);
        presenter.attachMV(view, new CameraCloudModel(page, camera.devId, presenter.getHandler()));
        // The order is onResume, then loadData, then idle. The assertions depend on the work that
        // loadData queues having run.
        presenter.onResume();
        presenter.loadData();
        CameraCloudFixture.idle();

        // The whole log is the failure message, so a failing run prints every view call in order.
        assertTrue(shown.toString(), shown.contains("showNoCloudDataView:10003"));
        assertTrue(shown.toString(), shown.contains("updateTimerRuler:2"));
        // The play status is matched inside its toString text. The trailing comma stops a longer
        // status name that begins with PREVIEW_PLAY from matching.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("onVideoPlayStatus") && s.contains("status=PREVIEW_PLAY,")));
    }

    @Test
    public void theLinksOfChosenRecordingsAreShared() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Shed cam", "[]");
        CameraCloud.setServiceStatus(camera.devId, CameraCloud.OPEN);
        // The event starts an hour before now, so its one-minute span has already ended when the
        // links are requested.
        int start = (int) (System.currentTimeMillis() / 1000) - 3600;
        CameraCloud.addEvent(camera.devId, start, start + 60);
        ICameraCloudView view = (ICameraCloudView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraCloudView.class}, (proxy, method, args) -> null);
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CameraCloudPresenter presenter = new CameraCloudPresenter(page, camera.devId);
        presenter.attachMV(view, new CameraCloudModel(page, camera.devId, presenter.getHandler()));

        // Links are requested directly, with no onResume or loadData, for the span of the single
        // event.
        presenter.getCloudUrls(start, start + 60);
        CameraCloudFixture.idle();

        // getNextStartedActivity returns the next Intent started through the application and drops
        // it from Robolectric's queue.
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text must contain the span as "start-end". For start = 1700000000 that is
        // "1700000000-1700000060".
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(start + "-" + (start + 60)));
    }
}
