/*
 * Exercises the React Native panel's plug service against the local cloud. setUp initialises the
 * SDK, requests a code and registers with the code the local cloud last issued, creates a home,
 * and only then starts the launcher agent. Each SDK call is followed by idling the main looper, so
 * its callback has run before the next step reads the result. Every error callback appends to one
 * errors list, whether it comes from setup, saves or panel calls. call wraps each panel request,
 * asserts that the request was processed and returns the first success value.
 */
package com.calverex.smart.scene.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.scene.core.bean.ActionBase;
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder;
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder;
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNService;
import com.calverex.smart.scene.edit.plug.api.rn.IResultCallback;
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** The React Native scene panel's calls, answered by the scene bundle's plug service. */
@RunWith(RobolectricTestRunner.class)
public class PlugSceneRnServiceTest {
    private Application app;
    /**
     * Collects codes or messages from every failing callback; the test expects it empty after the
     * good calls and holding exactly one entry after the unknown scene.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Set once the home exists; saves and panel calls are all filed under it.
     */
    private long homeId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        String email = "panel@example.com";
        // The code is requested first, because lastCode below reads the code the local cloud
        // issued for this address.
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
        // Runs the queued callback before registering.
        idle();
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
        // A one-slot array lets the anonymous callback hand back the home.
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
        // Throws a NullPointerException if createHome reported an error instead of a home.
        homeId = home[0].getHomeId();
        // The agent starts last, after the account and the home are in place.
        LauncherApplicationAgent.getInstance().onCreate(app);
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the panel's call, checks the service took it and hands back what its callback got. */
    private <T> T call(Function<IResultCallback<T>, PlugSceneResponse<?>> request) {
        // Success results are collected here. Only the first is returned, and the result is null
        // when the call only failed; in that case the failure's message goes into errors.
        List<T> got = new ArrayList<>();
        PlugSceneResponse<?> response = request.apply(new IResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(result);
            }

            @Override
            public void onError(String code, String message) {
                errors.add(message);
            }
        });
        // The service must answer PROCESSED when it takes the request; anything else fails here
        // before the callback is awaited.
        assertSame(PlugSceneResponse.PROCESSED, response);
        // Idling runs the callback before got is read.
        idle();
        return got.isEmpty() ? null : got.get(0);
    }

    /**
     * Saves a scene through the scene service with one action and at most one condition. It
     * returns the saved copy, which carries the id the panel calls use, or null if the callback
     * never succeeded.
     */
    private NormalScene save(String name, ActionBase action, SceneCondition condition) {
        NormalScene scene = new NormalScene();
        scene.setName(name);
        scene.setActions(Collections.singletonList(new SceneAction(action)));
        // A null condition leaves the condition list null rather than empty.
        scene.setConditions(condition == null ? null : Collections.singletonList(condition));
        NormalScene[] saved = new NormalScene[1];
        com.calverex.smart.scene.lib.service.SceneService.instance().baseService().saveScene(homeId, scene,
                new com.calverex.smart.scene.api.IResultCallback<NormalScene>() {
                    @Override
                    public void onSuccess(NormalScene result) {
                        saved[0] = result;
                    }

                    @Override
                    public void onError(String code, String message) {
                        errors.add(message);
                    }
                });
        idle();
        return saved[0];
    }

    @Test
    public void panelListsADevicesScenesAndSwitchesAnAutomation() {
        // Binds a lamp to the home; its device id ties exactly one scene to this device.
        DeviceBean lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp1", 1);
        // The action sets the lamp's data point keyed "1" to true.
        ActionBase lampOn = SceneBuildUtil.buildAction("device", new DeviceActionBuilder()
                .setDevId(lamp.getDevId())
                .setExecutorProperty(Collections.<String, Object>singletonMap("1", true)));
        ActionBase wait = SceneBuildUtil.buildAction("delay", new DelayActionBuilder(0, 10));
        SceneCondition morning = new SceneCondition(SceneBuildUtil.buildCondition("timer",
                new TimingConditionBuilder("Europe/Berlin", "1111111", "07:00", null)));
        // Lights acts on the lamp and has no condition; Wake only waits and carries a timer.
        NormalScene lights = save("Lights", lampOn, null);
        NormalScene wake = save("Wake", wait, morning);

        AbsPlugSceneRNService panel = MicroContext.findServiceByInterface(AbsPlugSceneRNService.class.getName());
        // The home holds exactly the two scenes saved above.
        List<NormalScene> all = call(cb -> panel.getAllSceneAndAuto(homeId, cb));
        assertEquals(2, all.size());
        // Only Lights acts on the lamp, so filtering by device id gives it alone.
        List<NormalScene> lampScenes = call(cb -> panel.getSceneAndAuto(lamp.getDevId(), homeId, cb));
        assertEquals(1, lampScenes.size());
        assertEquals(lights.getId(), lampScenes.get(0).getId());

        // The type argument is spelled out because assertEquals takes Objects, which leaves
        // nothing to infer T from.
        assertEquals(Boolean.TRUE, this.<Boolean>call(cb -> panel.enableScene(wake.getId(), false, cb)));
        // Reading the automation back shows that the switch took effect.
        NormalScene status = call(cb -> panel.getAutoStatus(homeId, wake.getId(), cb));
        assertFalse(status.isEnabled());
        // errors holds everything reported by setup, the saves and these calls, so it must still
        // be empty here.
        assertTrue(errors.toString(), errors.isEmpty());

        // a scene the home does not have cannot be switched
        this.<Boolean>call(cb -> panel.enableScene("rule-none", true, cb));
        assertEquals(1, errors.size());
    }
}
