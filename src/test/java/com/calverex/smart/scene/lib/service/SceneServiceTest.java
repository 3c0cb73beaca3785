/*
 * Tests for the scene service's base and execute services against the local cloud, through the
 * same calls the app's repositories make. Setup registers a user with a verification code that the
 * local cloud issued, then creates a home whose id every test uses. Calls go through call(), which
 * runs a request, idles the main looper so its callback arrives, and returns the first result, or
 * null after an error. Every failure, from setup, call() and run(), lands in the one errors list,
 * so tests assert on that list's contents and size.
 */
package com.calverex.smart.scene.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.scene.core.bean.ActionBase;
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder;
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder;
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.api.service.IBaseService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneType;
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The scene service the app's repositories use: scenes saved to the cloud list back, change and go. */
@RunWith(RobolectricTestRunner.class)
public class SceneServiceTest {
    private Application app;
    /**
     * Shared by every callback. It holds codes from setup failures and messages from service
     * failures, in the order they arrive.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Set at the end of setUp from the created home.
     */
    private long homeId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        String email = "scenes@example.com";
        // Callbacks are delivered through the main looper, so each request is followed by idle()
        // before its result is read.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1,
                new com.calverex.smart.sdk.api.IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        errors.add(code);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        idle();
        // The code is read back from the local cloud, which holds it once the send request has
        // been idled.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                LocalCloud.get(app).lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                        errors.add(c);
                    }
                });
        idle();
        // A one-slot array lets the anonymous callback store the home it receives.
        HomeBean[] home = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.singletonList("Hall"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        errors.add(code);
                    }
                });
        idle();
        // If home creation failed, home[0] is still null and setUp throws here.
        homeId = home[0].getHomeId();
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now, including queued callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the request reported an error, or when no callback arrived during idle().
     * Only the first success is returned.
     */
    private <T> T call(java.util.function.Consumer<IResultCallback<T>> request) {
        List<T> got = new ArrayList<>();
        request.accept(new IResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(result);
            }

            @Override
            public void onError(String code, String message) {
                errors.add(message);
            }
        });
        idle();
        return got.isEmpty() ? null : got.get(0);
    }

    /**
     * Builds a scene with one delay action. Without conditions the list is null, which makes the
     * scene a tap-to-run one, while with conditions it is an automation.
     */
    private static NormalScene scene(String name, SceneCondition... conditions) {
        ActionBase delay = SceneBuildUtil.buildAction("delay", new DelayActionBuilder(1, 30));
        NormalScene scene = new NormalScene();
        scene.setName(name);
        scene.setActions(Collections.singletonList(new SceneAction(delay)));
        scene.setConditions(conditions.length == 0 ? null : Arrays.asList(conditions));
        return scene;
    }

    @Test
    public void savedScenesListBackAndChange() {
        // Starts the app's launcher agent so that MicroContext can find the scene service by its
        // interface name.
        LauncherApplicationAgent.getInstance().onCreate(app);
        ISceneService service = MicroContext.findServiceByInterface(ISceneService.class.getName());
        IBaseService base = service.baseService();
        SceneCondition timer = new SceneCondition(SceneBuildUtil.buildCondition("timer",
                new TimingConditionBuilder("Europe/Berlin", "0111110", "07:30", null)));

        NormalScene manual = call(cb -> base.saveScene(homeId, scene("Leave home"), cb));
        NormalScene auto = call(cb -> base.saveScene(homeId, scene("Wake up", timer), cb));
        assertTrue(errors.toString(), errors.isEmpty());
        assertNotNull(manual.getId());

        List<NormalScene> all = call(cb -> base.getSimpleSceneAll(homeId, cb));
        // Scenes list back in save order: the manual one first, the automation second.
        assertEquals(2, all.size());
        assertEquals("Leave home", all.get(0).getName());
        assertEquals(SceneType.SCENE_TYPE_MANUAL, all.get(0).sceneType());
        assertEquals(SceneType.SCENE_TYPE_AUTOMATION, all.get(1).sceneType());
        SceneAction action = all.get(0).getActions().get(0);
        assertEquals("delay", action.getActionExecutor());
        // The delay builder's second argument comes back as the seconds property, as a string.
        assertEquals("30", action.getExecutorProperty().get("seconds"));

        NormalScene detail = call(cb -> base.getSceneDetail(homeId, auto.getId(), cb));
        SceneCondition condition = detail.getConditions().get(0);
        assertEquals(6, condition.getEntityType());
        assertEquals("07:30", ((java.util.Map<?, ?>) condition.getExpr().get(0)).get("time"));

        // The new order puts the automation first, which is why it is read at index 0 further
        // down.
        this.<Boolean>call(cb -> base.sortSceneList(homeId, Arrays.asList(auto.getId(), manual.getId()), cb));
        this.<Boolean>call(cb -> base.disableAutomation(auto.getId(), cb));
        detail.setName("Get up");
        // Modifying by id keeps the id and changes only what the detail now holds, here the name.
        this.<NormalScene>call(cb -> base.modifyScene(auto.getId(), detail, cb));
        all = call(cb -> base.getSimpleSceneAll(homeId, cb));
        assertEquals("Get up", all.get(0).getName());
        assertEquals(auto.getId(), all.get(0).getId());

        // After deleting the manual scene, only the automation remains.
        this.<Boolean>call(cb -> base.deleteSceneWithHomeId(homeId, manual.getId(), cb));
        all = call(cb -> base.getSimpleSceneAll(homeId, cb));
        assertEquals(1, all.size());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void cloudRefusesWhatItCannotKeep() {
        IBaseService base = SceneService.instance().baseService();
        // Four refused requests follow: an empty name, an empty action list, disabling a manual
        // scene, and deleting an unknown id. Each adds one error.
        NormalScene nameless = scene("");
        // The refusal reaches call() as an error, so no scene is returned.
        assertEquals(null, this.<NormalScene>call(cb -> base.saveScene(homeId, nameless, cb)));
        NormalScene empty = scene("Nothing");
        empty.setActions(Collections.emptyList());
        this.<NormalScene>call(cb -> base.saveScene(homeId, empty, cb));
        NormalScene manual = call(cb -> base.saveScene(homeId, scene("Tap"), cb));
        // a manual scene has nothing to switch off
        this.<Boolean>call(cb -> base.disableAutomation(manual.getId(), cb));
        this.<Boolean>call(cb -> base.deleteSceneWithHomeId(homeId, "rule-none", cb));
        assertEquals(4, errors.size());
        // Once the session has ended, listing fails. Its message is the fifth error, at index 4,
        // and it names the session loss.
        LocalCloud.get(app).endSession();
        assertEquals(null, this.<List<NormalScene>>call(cb -> base.getSimpleSceneAll(homeId, cb)));
        assertTrue(errors.get(4).contains(LocalCloud.SESSION_LOSS));
    }

    /**
     * Runs a scene in the cloud and idles. A failure adds its message to errors.
     */
    private void run(String sceneId) {
        SceneService.instance().executeService().executeSceneOnCloud(sceneId,
                new com.calverex.smart.sdk.api.IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        errors.add(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        idle();
    }

    @Test
    public void runningAManualSceneSwitchesItsDevices() {
        // A newly bound lamp reports its switch point "1" as off, which the assertion before the
        // run confirms.
        DeviceBean lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1);
        ActionBase on = SceneBuildUtil.buildAction("device", new DeviceActionBuilder()
                .setDevId(lamp.getDevId())
                .setExecutorProperty(java.util.Collections.<String, Object>singletonMap("1", true)));
        NormalScene lightsOn = scene("Lights on");
        lightsOn.setActions(Arrays.asList(new SceneAction(on)));
        NormalScene saved = call(cb -> SceneService.instance().baseService().saveScene(homeId, lightsOn, cb));
        assertEquals(Boolean.FALSE, LocalCloud.get(app).device(lamp.getDevId()).getDps().get("1"));

        // Running the scene applies its device action to the lamp in the cloud, switching point
        // "1" to true.
        run(saved.getId());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(Boolean.TRUE, LocalCloud.get(app).device(lamp.getDevId()).getDps().get("1"));

        // a scene that is gone cannot run
        this.<Boolean>call(cb -> SceneService.instance().baseService().deleteSceneWithHomeId(homeId, saved.getId(), cb));
        run(saved.getId());
        // The only error is the run of the deleted scene. The delete itself succeeded.
        assertEquals(1, errors.size());
    }
}
