/*
 * Checks the scene requests a watch sends over the BLE IoT channel. The test signs up a user and
 * creates a home with a lamp, a saved manual scene that turns it on, and a watch. It runs the
 * start pipelines and then acts as the watch through ThingOSBLE's manager. request builds each
 * request and reply waits for the push's answer. A list request must return the one scene, a run
 * request for its id must succeed, and a run request for an unknown id must fail.
 */
package com.calverex.smart.messagepush.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.scene.core.bean.ActionBase;
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.api.DevIotDataBean;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.mmkv.MMKV;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Started with the app, the message push answers a watch's scene requests on its BLE IoT channel. */
@RunWith(RobolectricTestRunner.class)
public class SceneChannelTest {
    /**
     * One application instance serves setup, the local cloud and teardown.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Ends the local cloud session so the registered user does not outlive the test.
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        // A single drain of the main looper; reply adds its own sleeps where answers come from
        // other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK's callback type is written in full because the simple name IResultCallback refers to
     * the scene API's generic callback imported above.
     */
    private static final com.calverex.smart.sdk.api.IResultCallback FAIL_ON_ERROR = new com.calverex.smart.sdk.api.IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(code + " " + error);
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Every request uses type 0 and a 128-byte maximum packet; only the sub-command and its
     * payload change: 1 lists scenes and 2 runs one.
     */
    private static DevIotDataBean request(int subCmd, byte[] data) {
        DevIotDataBean bean = new DevIotDataBean();
        bean.type = 0;
        bean.subCmd = subCmd;
        bean.packetMaxSize = 128;
        bean.data = data;
        return bean;
    }

    /**
     * Replies to a device accumulate, so count is the running total expected so far; this polls up
     * to 200 × 20 ms (about 4 s) until that many exist and returns the newest one's data.
     */
    private static byte[] reply(String devId, int count) throws InterruptedException {
        List<DevIotDataBean> got = ThingOSBLE.manager().iotReceived(devId);
        for (int i = 0; i < 200 && got.size() < count; i++) {
            Thread.sleep(20);
            idle();
            got = ThingOSBLE.manager().iotReceived(devId);
        }
        // Fails if the reply never comes or if extra replies arrived.
        assertEquals(count, got.size());
        return got.get(count - 1).data;
    }

    @Test
    public void aWatchListsTheHomesManualScenesAndRunsOne() throws Exception {
        // the app's start sets up the key-value store and the framework before the pipelines run
        MMKV.initialize(app);
        ThingWrapper.init(app, null, null);
        ThingHomeSdk.init(app);
        String email = "watch" + System.nanoTime() + "@example.com";
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, FAIL_ON_ERROR);
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                LocalCloud.get(app).lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                        throw new AssertionError(c + " " + e);
                    }
                });
        idle();
        HomeBean[] home = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.singletonList("Hall"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        throw new AssertionError(code + " " + msg);
                    }
                });
        idle();
        long homeId = home[0].getHomeId();
        // Makes the new home the current relation, so home-scoped services work on it.
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName())
                .shiftCurrentRelation(homeId, "Flat");
        // a manual scene that switches a lamp on (a scene of delays alone has nothing to run)
        DeviceBean lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1);
        NormalScene leave = new NormalScene();
        leave.setName("Leave home");
        // The action sets dp 1 of the lamp to true.
        ActionBase lampOn = SceneBuildUtil.buildAction("device", new DeviceActionBuilder()
                .setDevId(lamp.getDevId())
                .setExecutorProperty(Collections.<String, Object>singletonMap("1", true)));
        leave.setActions(Collections.singletonList(new SceneAction(lampOn)));
        // The array carries the saved scene's id out of the callback; the replies are checked
        // against it.
        String[] sceneId = new String[1];
        MicroContext.<ISceneService>findServiceByInterface(ISceneService.class.getName()).baseService()
                .saveScene(homeId, leave, new IResultCallback<NormalScene>() {
                    @Override
                    public void onSuccess(NormalScene result) {
                        sceneId[0] = result.getId();
                    }

                    @Override
                    public void onError(String code, String message) {
                        throw new AssertionError(code + " " + message);
                    }
                });
        idle();
        DeviceBean watch = LocalCloud.get(app).bindDevice(homeId, 0, "Watch", "pidWatch", 0);
        // Loads the home's details; both callbacks are empty because only the loading matters
        // before the device beans are read below.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        idle();
        // The watch must be reachable over BLE and the lamp online for the scene to run.
        ThingHomeSdk.getDataInstance().getDeviceBean(watch.getDevId()).setCommunicationOnline(CommunicationEnum.BLE, true);
        ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).setIsOnline(true);

        // the app's start runs the message push's start pipeline
        PipeLineManager.startSplashCreatePipeLine();
        PipeLineManager.startTabLauncherPipeLine();
        // One drain after the pipelines, before the first request is sent.
        idle();

        // the watch asks for all scenes (count 0, titles of 32 bytes, its list's signature 0)
        ThingOSBLE.manager().sendIoT(watch.getDevId(), request(1, new byte[]{0, 0, 32, 0, 0, 0, 0, 0}));
        byte[] list = reply(watch.getDevId(), 1);
        byte[] id = sceneId[0].getBytes(StandardCharsets.UTF_8);
        byte[] name = "Leave home".getBytes(StandardCharsets.UTF_8);
        // success, status, refresh, signature (4), one scene: its id and name
        assertEquals(3 + 4 + 1 + 1 + id.length + 1 + name.length, list.length);
        // Success 0, status 0 and refresh 1: the watch's signature 0 does not match, so it is told
        // to refresh.
        assertArrayEquals(new byte[]{0, 0, 1}, Arrays.copyOfRange(list, 0, 3));
        // Offset 7 is the scene count; the id's length byte follows at 8.
        assertEquals(1, list[7]);
        assertArrayEquals(id, Arrays.copyOfRange(list, 9, 9 + id.length));
        // The name starts after its own length byte, at 10 plus the id's length, and runs to the
        // end.
        assertArrayEquals(name, Arrays.copyOfRange(list, 10 + id.length, list.length));

        // the watch runs the scene; then one it does not know
        byte[] run = new byte[id.length + 1];
        // The run request is the id behind a one-byte length.
        run[0] = (byte) id.length;
        System.arraycopy(id, 0, run, 1, id.length);
        ThingOSBLE.manager().sendIoT(watch.getDevId(), request(2, run));
        // This is the second reply to this watch, and it starts with 0 and 0.
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOfRange(reply(watch.getDevId(), 2), 0, 2));
        ThingOSBLE.manager().sendIoT(watch.getDevId(), request(2, new byte[]{1, 'x'}));
        // An id of one byte, "x", matches no scene; the third reply starts with 1 and then 4.
        assertArrayEquals(new byte[]{1, 4}, Arrays.copyOfRange(reply(watch.getDevId(), 3), 0, 2));
    }
}
