package com.calverex.smart.camera.panelimpl.cloud;

import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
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
 * The cloud storage page of a camera with a plan: it opens the last day with recordings, shows
 * that day's recordings on the timeline and plays the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudPresenterTest {

    @Test
    public void aDaysCloudRecordingsAreListedAndPlayed() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Drive cam", "[]");
        CameraCloud.setServiceStatus(camera.devId, CameraCloud.OPEN);
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        int start = (int) (noon.getTimeInMillis() / 1000);
        CameraCloud.addEvent(camera.devId, start, start + 60);
        CameraCloud.addEvent(camera.devId, start + 600, start + 660);

        List<String> shown = new ArrayList<>();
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
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CameraCloudPresenter presenter = new CameraCloudPresenter(page, camera.devId);
        presenter.attachMV(view, new CameraCloudModel(page, camera.devId, presenter.getHandler()));
        presenter.onResume();
        presenter.loadData();
        CameraCloudFixture.idle();

        assertTrue(shown.toString(), shown.contains("showNoCloudDataView:10003"));
        assertTrue(shown.toString(), shown.contains("updateTimerRuler:2"));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("onVideoPlayStatus") && s.contains("status=PREVIEW_PLAY,")));
    }
}
