/*
 * Runs the Bluetooth bundle's shared device service through a whole user session in Robolectric.
 * The test initialises the home SDK and the wrapper, signs a user up against the local cloud and
 * creates a home, then installs a real family service so that home becomes current. A listener
 * registered on the service records each added device's name and the size of each home device list
 * it is handed. A device bound while logged in must reach the listener, and a second device bound
 * after a logout event must not. Every step that posts work is followed by draining the main
 * looper, so that work has run before the next assertion.
 */
package com.calverex.smart.bluet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.family.FamilyManagerService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlueCommonServiceTest {

    /**
     * Runs the tasks queued so far on the main looper, so callbacks posted there have fired before
     * the caller goes on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the app-wide user event with its login flag through the router, then drains the looper
     * so subscribers have already reacted when this returns.
     */
    private static void sendUserEvent(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        UrlRouter.sendEvent("global_user_event", bundle);
        idle();
    }

    /**
     * Gives the test a signed-up user with one home. A verify code is requested, read back from
     * the local cloud's record of the last code for that address, and used to register. A home is
     * then created. Every callback is ignored except the home's, whose bean is kept in a one-slot
     * array because an anonymous class can only write through an effectively final local. Returns
     * null if createHome never calls onSuccess.
     */
    private static HomeBean signUpWithHome(Application app) {
        IResultCallback ignore = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        };
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName("bo@example.com", "", "1", 1, ignore);
        idle();
        // This is read only after the looper has run, so the code request has been handled before
        // the code is looked up.
        String code = LocalCloud.get(app).lastCode("bo@example.com", 1);
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", "bo@example.com", "secret1", code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String c, String e) {
            }
        });
        idle();
        HomeBean[] home = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.emptyList(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        return home[0];
    }

    /** Another bundle (health, message push) hears the current home's devices through the Bluetooth bundle's service. */
    @Test
    public void afterLoginAPairedDeviceReachesTheListenersAndAfterLogoutNothingDoes() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // A logout is sent first so the test starts logged out, whatever an earlier test left
        // behind.
        sendUserEvent(false);
        HomeBean flat = signUpWithHome(app);
        // The family service registered before the test is kept so the finally block can put it
        // back. Without that, later tests in the same process would see this test's instance.
        AbsFamilyService previous = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        FamilyManagerService family = new FamilyManagerService();
        // The base context is attached before onCreate, matching the order of an Android service's
        // lifecycle.
        family.attachBaseContext(app);
        family.onCreate();
        ThingWrapper.registerService(AbsFamilyService.class, family);
        try {
            // Loads the current family so the home created above is the current one before the
            // Bluetooth service is asked about devices.
            family.requestCurrentFamilyInfo((id, name) -> { }, true);
            idle();

            List<String> added = new ArrayList<>();
            List<Integer> listSizes = new ArrayList<>();
            BlueCommonService blue = MicroContext.findServiceByInterface(BlueCommonService.class.getName());
            ThingCombineDeviceUpdateListener listener = new ThingCombineDeviceUpdateListener() {
                @Override
                public void onDeviceAdd(DeviceBean deviceBean) {
                    added.add(deviceBean.getName());
                }

                @Override
                public void onDeviceDelete(String devId) {
                }

                @Override
                public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> deviceBeanList) {
                    listSizes.add(deviceBeanList.size());
                }
            };
            // The listener is registered before the login event, so the list handed over at start
            // reaches it.
            blue.registerCombineDeviceListener(listener);
            sendUserEvent(true);

            LocalCloud cloud = LocalCloud.get(app);
            // Binding a device in the local cloud while logged in must arrive as exactly one
            // onDeviceAdd that carries its name.
            cloud.bindDevice(flat.getHomeId(), 0, "Lamp", "p1", 1);
            idle();
            assertEquals(Collections.singletonList("Lamp"), added);
            // Only requires that some home list arrived. The number of lists and their sizes are
            // not checked.
            assertTrue("the current home's list was handed on at start", !listSizes.isEmpty());

            // After logout the second binding must leave the added list unchanged, still holding
            // only the first device.
            sendUserEvent(false);
            cloud.bindDevice(flat.getHomeId(), 0, "Fan", "p2", 1);
            idle();
            assertEquals(Collections.singletonList("Lamp"), added);
            blue.unregisterCombineDeviceListener(listener);
        } finally {
            // Runs even when an assertion fails. The family service is logged out, the previous
            // one is restored if there was one, and the local cloud session is ended so the next
            // test starts signed out.
            family.onLogout();
            if (previous != null) {
                ThingWrapper.registerService(AbsFamilyService.class, previous);
            }
            LocalCloud.get(app).endSession();
        }
    }
}
