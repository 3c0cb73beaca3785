/*
 * Tests the device offline reminder service and the device_offline_reconnect route against
 * LocalCloud. userWithDevice, which other tests also use, signs up a user by email with a
 * verification code, creates a home and binds a device. It idles the main looper after each step
 * so the callbacks have run before the next step uses their results. record() makes callbacks that
 * append data or exceptions to one shared answers list, so answer indices follow the order in
 * which callbacks complete. Each test ends the LocalCloud session afterwards.
 */
package com.calverex.smart.device.offlinereminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack;
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevOfflineReminderServiceTest {
    private Application app;
    /**
     * Holds every record() result in arrival order; each test instance gets a new list.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    /**
     * Runs every task posted to the main looper, so asynchronous steps finish before the next one.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A signed-in user with a home holding one device of the stand-in cloud. */
    public static DeviceBean userWithDevice(Application app, String email) {
        // The verification and register callbacks are required arguments, but their outcomes are
        // not checked here.
        IResultCallback none = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        };
        // Requests a code for the email with arguments 1 and 1; lastCode(email, 1) below reads
        // that code back from LocalCloud.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, none);
        idle();
        // Registration uses the code just issued, which only exists after the idle above has let
        // the send complete.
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
        // A one-element array lets the anonymous callback hand the created home out.
        HomeBean[] home = new HomeBean[1];
        // Creates home Flat with a single room, Hall.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.singletonList("Hall"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        idle();
        // home[0] stays null if home creation failed, and getHomeId() would then throw; the device
        // is bound as Lamp with product p1.
        return LocalCloud.get(app).bindDevice(home[0].getHomeId(), 0, "Lamp", "p1", 1);
    }

    /**
     * Generic, so one helper serves both Boolean and String answers; each callback appends exactly
     * one entry.
     */
    private <T> OfflineReminderCallBack<T> record() {
        return new OfflineReminderCallBack<T>() {
            @Override
            public void onReceivedData(T data) {
                answers.add(data);
            }

            @Override
            public void onError(Exception exception) {
                answers.add(exception);
            }
        };
    }

    @Test
    public void switchingTheReminderOnIsWhatTheDeviceThenReports() {
        String devId = userWithDevice(app, "olga@example.com").getDevId();
        AbsDevOfflineReminderService service =
                MicroContext.findServiceByInterface(AbsDevOfflineReminderService.class.getName());

        // Both calls are queued before one idle, so index 0 holds support (true) and index 1 the
        // initial state (false).
        service.isDeviceSupportOfflineReminder(devId, record());
        service.getDeviceOfflineReminderState(devId, record());
        idle();
        // The toggle answers true at index 2, the re-read state gives true at index 3, and the
        // warning text at index 4 must be non-empty.
        service.toggleDeviceOfflineReminder(devId, true, record());
        idle();
        service.getDeviceOfflineReminderState(devId, record());
        service.getOffLineWarnText(record());
        idle();
        assertEquals(true, answers.get(0));
        assertEquals(false, answers.get(1));
        assertEquals(true, answers.get(2));
        assertEquals(true, answers.get(3));
        assertFalse(((String) answers.get(4)).isEmpty());

        // a device the user does not have: the cloud refuses and the caller gets an error
        service.getDeviceOfflineReminderState("nope", record());
        idle();
        assertTrue(answers.get(5) instanceof Exception);
    }

    /**
     * Route device_offline_reconnect (a timer page's reconnect dialog, the activation plugin) opens the reset guide of
     * the device's product; a product the cloud has no pairing category for goes to the pairing home page.
     */
    @Test
    public void offlineReconnectRouteOpensThePairingGuideOfTheDevicesProduct() {
        DeviceBean lamp = userWithDevice(app, "reconnect@example.com");
        // A second device of product socket_wifi is bound in the lamp's home, so both devices
        // belong to the signed-in user.
        DeviceBean plug = LocalCloud.get(app).bindDevice(LocalCloud.get(app).homeOf(lamp.getDevId()).getHomeId(), 0, "Plug", "socket_wifi", 1);
        // The socket_wifi device leads to ActivatorResetActivity, while the lamp of product p1
        // leads to ActivatorHomeActivity.
        assertEquals("com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity", reconnect(plug.getDevId()));
        assertEquals("com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity", reconnect(lamp.getDevId()));
    }

    /**
     * Runs the route from a fresh host activity with device_id set, and returns the class name of
     * the next started activity, or null if none started.
     */
    private String reconnect(String devId) {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.calverex.smart.api.router.UrlRouter.execute(com.calverex.smart.api.router.UrlRouter
                .makeBuilder(host, "device_offline_reconnect").putString("device_id", devId));
        // Idling lets any asynchronous lookup finish before the activity start is read.
        idle();
        android.content.Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
