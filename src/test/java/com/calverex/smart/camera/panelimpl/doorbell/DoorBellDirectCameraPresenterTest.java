/*
 * A door bell call is registered in the SDK's call manager under a message id. The same id is then
 * handed to a DoorBellDirectCameraPresenter whose view is a logging proxy. The presenter's
 * lifecycle runs and the log is checked for the play view. startTalk must flip isAccept and show
 * the speak view. hangOff must mark the SDK call model as hung up.
 */
package com.calverex.smart.camera.panelimpl.doorbell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.camera.panelimpl.doorbell.video.DoorBellDirectCameraPresenter;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraView;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A video door bell rings: its call page connects and shows the bell's picture; talking answers
 * the call on this phone, and hanging up ends it in the door bell SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellDirectCameraPresenterTest {

    @Test
    public void talkingAnswersTheCallAndHangingUpEndsIt() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Gate bell", "[]");
        IThingIPCDoorBellManager calls = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        // "call-1" is the message id that setMessageId passes to the presenter and that the final
        // assertion looks up, so all three must match.
        calls.generateCallModel(bell.devId, "ac_doorbell", "call-1", System.currentTimeMillis(), "");
        List<String> shown = new ArrayList<>();
        IDoorBellDirectCameraView view = (IDoorBellDirectCameraView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDoorBellDirectCameraView.class}, (proxy, method, args) -> {
                    // Each call is logged as its name plus Arrays.toString of its arguments. For
                    // example, showCameraPlayView(false) becomes "showCameraPlayView[false]", and
                    // a call without arguments logs the bare name.
                    shown.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        DoorBellDirectCameraPresenter presenter = new DoorBellDirectCameraPresenter(page, bell.devId);
        // The message id is set before attachMV and onCreate, so the presenter knows which call it
        // belongs to from the start.
        presenter.setMessageId("call-1");
        presenter.attachMV(view, presenter.getModel(), page);
        presenter.onCreate();
        presenter.onResume();
        CameraCloudFixture.idle();
        assertTrue(shown.toString(), shown.contains("showCameraPlayView[false]"));
        // Connecting and showing the picture does not count as answering the call.
        assertFalse(presenter.isAccept());

        presenter.startTalk();
        CameraCloudFixture.idle();
        assertTrue(shown.toString(), shown.contains("showSpeakView[true]"));
        // Only startTalk, followed by idle, moves the call to answered.
        assertTrue(presenter.isAccept());

        // No idle follows, so the hung-up state must already be set on the call model when hangOff
        // returns.
        presenter.hangOff();
        assertTrue(calls.getCallModelByMessageId("call-1").isHungUp());
    }
}
