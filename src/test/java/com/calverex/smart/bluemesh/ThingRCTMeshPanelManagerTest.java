/*
 * Exercises the Bluetooth mesh panel module and mesh service against a local cloud. Each case
 * signs up a user with a verification code, creates a home, binds a mesh device and loads the home
 * detail so the device is in the SDK data cache. Routes sent through the wrapper are collected in
 * opened, letting the panel case check the target and parameters without starting a page. The
 * service case unbinds the device and expects the cache to drop it. Both end the cloud session in
 * a finally block.
 */
package com.calverex.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.bluemesh.manager.ThingRCTMeshPanelManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mesh device's panel opens the device's local mesh group page through the RN mesh module (its answers
 * are RN maps, made in Java here as React Native's native library is not loaded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class ThingRCTMeshPanelManagerTest {

    /**
     * Every route handed to the wrapper's router callback during the case, in order.
     */
    private final List<UrlBuilder> opened = new ArrayList<>();

    /**
     * Runs everything posted to the main looper, where SDK callbacks arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a verification code, registers with the code the local cloud recorded, then creates a
     * home, idling after each step; it returns null if home creation never calls onSuccess.
     */
    private HomeBean signUpWithHome(Application app, String email) {
        ThingHomeSdk.init(app);
        // The router callback records routes instead of opening them, which is what the panel case
        // asserts on.
        ThingWrapper.init(app, (code, builder) -> opened.add(builder), name -> { });
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        // lastCode reads the code stored by the send above, which is why the looper is idled
        // first.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1",
                LocalCloud.get(app).lastCode(email, 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
        // A one-element array lets the anonymous callback hand the home back despite Java's
        // effectively-final rule.
        HomeBean[] home = new HomeBean[1];
        IThingHomeResultCallback keep = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        };
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.emptyList(), keep);
        idle();
        return home[0];
    }

    private static ThingRCTMeshPanelManager panelOf(Application app, String devId) {
        // The panel activity carries the device id as an intent extra.
        Activity panel = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", devId)).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // onHostResume makes the panel the context's current activity before the module is built
        // on the context.
        context.onHostResume(panel);
        return new ThingRCTMeshPanelManager(context);
    }

    @Test
    public void theDeviceOfThePanelOpensItsLocalGroupPage() {
        Application app = RuntimeEnvironment.getApplication();
        HomeBean home = signUpWithHome(app, "mesh@example.com");
        LocalCloud cloud = LocalCloud.get(app);
        try {
            DeviceBean light = cloud.bindDevice(home.getHomeId(), 0, "Mesh light", "pMesh", 1);
            // Fetching the home detail loads the bound device into the SDK data cache; the
            // callbacks themselves are ignored.
            ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
            idle();
            List<Object> errors = new ArrayList<>();
            List<Object> answers = new ArrayList<>();

            ThingRCTMeshPanelManager module = panelOf(app, light.getDevId());
            // The request map carries localId and vendorIds; the success callback keeps each
            // answer's result string, and the error callback keeps its first argument.
            module.jumpToMeshLocalGroup(JavaOnlyMap.of("localId", "01", "vendorIds", "1001"),
                    args -> answers.add(((ReadableMap) args[0]).getString("result")), args -> errors.add(args[0]));
            // Exactly one route is opened, carrying the panel's device id together with both
            // request values.
            assertEquals(1, opened.size());
            assertEquals("meshLocalGroup", opened.get(0).target);
            assertEquals(light.getDevId(), opened.get(0).params.getString("devId"));
            assertEquals("01", opened.get(0).params.getString("localId"));
            assertEquals("1001", opened.get(0).params.getString("vendorIds"));
            assertEquals(Collections.emptyList(), errors);
            // One answer and no error means only the success callback ran.
            assertEquals(List.of("THING_SUCCESS"), answers);
        } finally {
            cloud.endSession();
        }
    }

    @Test
    public void theMeshServiceUnbindsASubDeviceFromTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        HomeBean home = signUpWithHome(app, "mesh2@example.com");
        LocalCloud cloud = LocalCloud.get(app);
        try {
            DeviceBean light = cloud.bindDevice(home.getHomeId(), 0, "Mesh light", "pMesh", 1);
            ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
            idle();
            assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean(light.getDevId()));
            List<String> result = new ArrayList<>();

            // The mesh service is found through MicroContext's service manager by its interface
            // name.
            BlueMeshService mesh = MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
            mesh.getBlueMeshMoreManager().unBindMeshSubDevice("mesh1", light.getDevId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    result.add(code);
                }

                @Override
                public void onSuccess() {
                    result.add("ok");
                }
            });
            idle();
            // The list prints as [ok] only if onSuccess ran once and onError never did.
            assertEquals("[ok]", result.toString());
            // After the unbind, the device is gone from the data cache, which the earlier
            // assertNotNull showed held it.
            assertNull(ThingHomeSdk.getDataInstance().getDeviceBean(light.getDevId()));
        } finally {
            cloud.endSession();
        }
    }
}
