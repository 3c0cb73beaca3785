/*
 * Drives the React Native camera panel end to end. openPanel reaches the panel page through
 * UrlRouter with the camera's id and an "RN" UiInfo. Most tests then build a manager from
 * TRCTFactory over a ReactApplicationContext whose current host is that panel. Manager calls
 * answer through lambdas that collect into lists. CameraCloudFixture.idle() runs after each step
 * that answers later, so the answers are in place before they are read. Queries such as
 * isPreviewOn or isMuting are read right away.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraPanelActivity;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraManager;
import com.calverex.smart.ipc.camera.rnpanel.api.IMultiCameraManager;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.calverex.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The React Native camera panel, reached by its route for a camera of the stand-in cloud, and its
 * camera manager (made by TRCTFactory, as the rn bridge module makes it) as the panel's JS calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class RnCameraPanelRouteTest {

    @Before
    public void setUp() {
        // activities get a context of their own display (the panel page reads its rotation)
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void tearDown() {
        // Clears the property after every test, so the value set in setUp does not carry over to
        // later tests in the same JVM.
        System.clearProperty("robolectric.createActivityContexts");
    }

    /**
     * Puts the extras the route reads into a bundle: the camera's devId under "devId" and the
     * UiInfo under "extra_panel_uiinfo". It then routes from a plain host activity and asserts
     * that the route resolved to the panel class. Finally it builds that panel from the recorded
     * intent, so the panel sees exactly the extras the router wrote.
     */
    private static ActivityController<TRCTSmartCameraPanelActivity> openPanel(DeviceBean camera) {
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        ui.setUi("camui_1.0.0");
        Bundle extras = new Bundle();
        extras.putString("devId", camera.devId);
        extras.putSerializable("extra_panel_uiinfo", ui);

        // Robolectric records the start instead of running the activity, so the intent is fetched
        // below with getNextStartedActivity and the panel is built from it by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "rn_camera_panel", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TRCTSmartCameraPanelActivity.class.getName(), started.getComponent().getClassName());

        // setup() takes the panel through create, start and resume, so callers get a visible,
        // resumed panel.
        return Robolectric.buildActivity(TRCTSmartCameraPanelActivity.class, started).setup();
    }

    /** The panel's React context with the panel on top; what the modules emit to JS goes to emitted. */
    private static ReactApplicationContext panelContext(Activity panel, List<Object> emitted) {
        // Every call on a JS module proxy lands here and only its first argument is kept. For an
        // event emit that is the event name, which is how "connectionEnded" is found later.
        InvocationHandler js = (proxy, method, args) -> {
            emitted.add(args[0]);
            return null;
        };
        // Overriding getJSModule removes the need for a JS runtime. Each request gets a fresh
        // dynamic proxy of the asked interface, backed by the handler above.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{jsInterface}, js));
            }
        };
        // Makes the panel the context's current activity; the settings and photo pages checked
        // later through shadowOf(panel) are started from it.
        context.onHostResume(panel);
        return context;
    }

    @Test
    public void routeOpensTheCameraPanelWhichKeepsTheCameraLogWhileOpen() throws Exception {
        // "[]" is the camera's dp schema, empty because this test publishes no dp.
        DeviceBean camera = CameraCloudFixture.camera("Hall camera", "[]");
        ActivityController<TRCTSmartCameraPanelActivity> panel = openPanel(camera);
        // Lets the panel's queued start-up work finish before its debug log manager is looked up.
        CameraCloudFixture.idle();
        // the panel's camera log collects what the camera code logs while the panel is open
        CameraDebugLogManager log = CameraDebugLogManager.mCameraDebugLogManagerHolder.get(camera.devId);
        L.i("TRCTCameraManager", "IPC_RN_preview started");
        // Only a substring is matched, so the check holds however the list formats each entry.
        assertTrue(log.getFilterLogList().toString().contains("preview started"));

        // Running the lifecycle down to destroy is what removes the holder's entry, asserted next.
        panel.pause().stop().destroy();
        assertFalse(CameraDebugLogManager.mCameraDebugLogManagerHolder.containsKey(camera.devId));
    }

    @Test
    public void cameraManagerConnectsPreviewsAndTurnsTheCamera() throws Exception {
        // Declares dp 119 (ptz_control, enum) and dp 116 (ptz_stop, bool), so the PTZ call below
        // has a dp to publish.
        DeviceBean camera = CameraCloudFixture.camera("Yard camera",
                "[{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"},{\"id\":\"116\",\"code\":\"ptz_stop\",\"type\":\"bool\"}]");
        TRCTSmartCameraPanelActivity panel = openPanel(camera).get();
        CameraCloudFixture.idle();
        List<Object> emitted = new ArrayList<>();
        // Events the manager sends to JS are gathered in emitted, as event names.
        ICameraManager manager = TRCTFactory.createCameraManager(panelContext(panel, emitted));
        List<Object> answers = new ArrayList<>();

        // connect answers later on one of its two callbacks; idle lets that answer arrive before
        // it is read.
        manager.connect(args -> answers.add("connected"), args -> answers.add("connect failed"));
        CameraCloudFixture.idle();
        // the panel's JS hears that the connecting ended
        assertTrue(emitted.contains("connectionEnded"));
        // The success callback's first argument is a ReadableMap, and only its "result" string is
        // kept.
        manager.startPreview(args -> answers.add(((ReadableMap) args[0]).getString("result")), args -> answers.add("preview failed"));
        CameraCloudFixture.idle();
        // isPreviewOn answers at once, with no idle.
        manager.isPreviewOn(args -> answers.add(args[0]));
        // This order shows that connect answered before the preview did, that the preview reported
        // THING_SUCCESS and that no failure callback fired.
        assertEquals(java.util.Arrays.asList("connected", "THING_SUCCESS", true), answers);

        // the PTZ left of the panel's pad turns the camera left (dp value "6")
        manager.startPtzLeft();
        CameraCloudFixture.idle();
        // The published value is read back from the device bean once the publish has gone through.
        assertEquals("6", String.valueOf(camera.getDps().get("119")));

        // the panel's settings button opens the camera's settings page
        manager.gotoCameraPanelMore();
        CameraCloudFixture.idle();
        // The settings page is started from the panel activity, not from the application.
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void multiCameraManagerConnectsEachCameraByItsId() throws Exception {
        DeviceBean hall = CameraCloudFixture.camera("Hall camera", "[]");
        // The second camera is bound in the same home as the first; the panel is opened for hall
        // only.
        DeviceBean yard = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Yard camera", "pidCam", 0);
        yard.category = "sp";
        // as the home's detail puts its devices in the device store
        ThingHomeSdk.getStore().putDevice(yard);
        TRCTSmartCameraPanelActivity panel = openPanel(hall).get();
        CameraCloudFixture.idle();
        IMultiCameraManager manager = TRCTFactory.createMultiCameraManager(panelContext(panel, new ArrayList<>()));
        List<Object> answers = new ArrayList<>();

        // The multi manager takes the target devId in a map on every call, so one manager serves
        // several cameras.
        manager.connect(JavaOnlyMap.of("devId", yard.devId), args -> answers.add("yard connected"), args -> answers.add("yard failed"));
        CameraCloudFixture.idle();
        manager.isConnected(JavaOnlyMap.of("devId", yard.devId), args -> answers.add(args[0]));
        manager.isConnected(JavaOnlyMap.of("devId", hall.devId), args -> answers.add(args[0]));
        // Only yard was connected, so hall answers false even though its panel is open.
        assertEquals(java.util.Arrays.asList("yard connected", true, false), answers);
    }

    /** A connected, previewing camera manager of the panel of the given camera. */
    private static ICameraManager previewing(TRCTSmartCameraPanelActivity panel) throws InterruptedException {
        // Waits after connect and after startPreview, so the manager it returns is connected and
        // previewing. Its callbacks drop every answer, so a failed step shows up only in the
        // caller's later asserts.
        ICameraManager manager = TRCTFactory.createCameraManager(panelContext(panel, new ArrayList<>()));
        manager.connect(args -> { }, args -> { });
        CameraCloudFixture.idle();
        manager.startPreview(args -> { }, args -> { });
        CameraCloudFixture.idle();
        return manager;
    }

    @Test
    public void cameraManagerTalksMutesAndSavesSnapshotsAndRecordings() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall camera", "[]");
        // Permissions for talking and for writing the snapshot and recording files are granted
        // before the panel opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TRCTSmartCameraPanelActivity panel = openPanel(camera).get();
        CameraCloudFixture.idle();
        ICameraManager manager = previewing(panel);
        List<Object> answers = new ArrayList<>();

        manager.startTalk(args -> answers.add("talking"), args -> answers.add("talk failed"));
        CameraCloudFixture.idle();
        // isTalkBacking and isMuting answer synchronously, so each reading records the state left
        // by the call just before it: true then false for talk, true then false for mute.
        manager.isTalkBacking(args -> answers.add(args[0]));
        manager.stopTalk(args -> { }, args -> { });
        CameraCloudFixture.idle();
        manager.isTalkBacking(args -> answers.add(args[0]));
        manager.enableMute(true, args -> { }, args -> { });
        CameraCloudFixture.idle();
        manager.isMuting(args -> answers.add(args[0]));
        manager.enableMute(false, args -> { }, args -> { });
        CameraCloudFixture.idle();
        manager.isMuting(args -> answers.add(args[0]));
        assertEquals(java.util.Arrays.asList("talking", true, false, true, false), answers);

        List<Object> paths = new ArrayList<>();
        // Snapshot and stopRecord both pass a file path on success, so paths holds two paths when
        // both work.
        manager.snapShoot(args -> paths.add(args[0]), args -> paths.add("snapshot failed"));
        CameraCloudFixture.idle();
        manager.startRecord(args -> { }, args -> paths.add("record failed"));
        CameraCloudFixture.idle();
        // Asked between start and stop, so the answer, checked at the end of answers, is true.
        manager.isRecording(args -> answers.add(args[0]));
        manager.stopRecord(args -> paths.add(args[0]), args -> paths.add("stop failed"));
        CameraCloudFixture.idle();
        assertEquals(true, answers.get(answers.size() - 1));
        assertEquals(2, paths.size());
        // Each path must name an existing file; the path is the assert message, so a failure names
        // it.
        for (Object path : paths) assertTrue(String.valueOf(path), new java.io.File(String.valueOf(path)).isFile());
    }

    @Test
    public void cameraManagerListsTheCardsRecordingsAndPlaysOne() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall camera", "[]");
        // Day 2 of the current month at 9 o'clock; minutes and seconds keep the current time, and
        // start is that instant in seconds.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.DAY_OF_MONTH, 2);
        day.set(java.util.Calendar.HOUR_OF_DAY, 9);
        int start = (int) (day.getTimeInMillis() / 1000);
        // Puts one 300-second recording for this camera on the card from start, before the panel
        // opens.
        com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P.keepRecording(camera.devId, start, start + 300);
        TRCTSmartCameraPanelActivity panel = openPanel(camera).get();
        CameraCloudFixture.idle();
        ICameraManager manager = previewing(panel);
        List<Object> answers = new ArrayList<>();

        // Calendar months count from 0, so 1 is added. The answer names the days with recordings,
        // and day 2 is expected as "02".
        manager.getBackDataByMonth(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, args -> answers.add(args[0].toString()), args -> answers.add("no days"));
        CameraCloudFixture.idle();
        assertTrue(String.valueOf(answers), String.valueOf(answers.get(0)).contains("02"));
        manager.requestPlaybackTimeSliceDataByDay(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, 2, args -> answers.add(args[0]));
        CameraCloudFixture.idle();
        // answers[0] holds the days and answers[1] holds the time slices of day 2.
        com.facebook.react.bridge.ReadableArray pieces = (com.facebook.react.bridge.ReadableArray) answers.get(1);
        assertEquals(1, pieces.size());
        assertEquals(start, pieces.getMap(0).getInt("startTime"));

        // Plays the piece from start to start + 300, beginning at start + 60, with every time
        // given as a string of seconds.
        manager.playbackStart(String.valueOf(start), String.valueOf(start + 300), String.valueOf(start + 60), args -> answers.add("playing"), args -> answers.add("play failed"));
        CameraCloudFixture.idle();
        manager.isPlaybackStarting(args -> answers.add(args[0]));
        // subList(2, …) skips the two answers from the day and slice queries.
        assertEquals(java.util.Arrays.asList("playing", true), answers.subList(2, 4));

        manager.playbackStop(args -> answers.add("stopped"), args -> answers.add("stop failed"));
        CameraCloudFixture.idle();
        manager.isPlaybackStarting(args -> answers.add(args[0]));
        assertEquals(java.util.Arrays.asList("playing", true, "stopped", false), answers.subList(2, answers.size()));
    }

    @Test
    public void cameraManagerRenamesTheCameraAndOpensItsPages() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall camera", "[]");
        TRCTSmartCameraPanelActivity panel = openPanel(camera).get();
        CameraCloudFixture.idle();
        ICameraManager manager = previewing(panel);
        List<Object> answers = new ArrayList<>();

        manager.updateName("Porch camera", args -> answers.add("renamed"), args -> answers.add("rename failed"));
        CameraCloudFixture.idle();
        assertEquals(java.util.Collections.singletonList("renamed"), answers);
        // Reading the name from the data instance shows that the rename reached the device store,
        // not just the callback.
        assertEquals("Porch camera", ThingHomeSdk.getDataInstance().getDeviceBean(camera.devId).getName());

        // The message center and the new playback page are started from the application, the photo
        // library from the panel, so each is read from the matching shadow.
        manager.gotoCameraMessageCenterPanel();
        CameraCloudFixture.idle();
        assertEquals(IPCCameraMessageCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        manager.gotoPhotoLibrary();
        CameraCloudFixture.idle();
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        manager.gotoCameraNewPlaybackPanel();
        CameraCloudFixture.idle();
        assertEquals(CameraPlaybackActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
