/*
 * Exercises the device service found through MicroContext against a local cloud. setUp starts the
 * SDK and the wrapper, ends any earlier session, registers an account with the verification code
 * the cloud recorded, creates a home, and only then looks up the service. Each step is followed by
 * idling the main looper, so its callback has run before a later step needs its result, such as
 * homeId. lamp() binds a device with one boolean switch point and reloads the home so the app's
 * device cache holds it. tearDown logs the service out and ends the cloud session, so later tests
 * in the same process start signed out.
 */
package com.calverex.smart.commonbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener;
import com.calverex.smart.commonbiz.api.OnGroupStatusListener;
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.calverex.smart.commonbiz.bean.ClientParseBean;
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app's device service (AbsDeviceService, from the route table) over the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    /**
     * A callback that ignores both outcomes, for calls whose effect the tests check through the
     * cloud's state instead.
     */
    private static final IResultCallback NONE = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };
    private Application app;
    private LocalCloud cloud;
    private AbsDeviceService service;
    /**
     * Set by the createHome callback in setUp; it stays 0 if creation fails, and every bind in
     * lamp() uses it.
     */
    private long homeId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        cloud = LocalCloud.get(app);
        // Ending any earlier session first lets the registration below start from scratch even if
        // a previous test left a user signed in.
        cloud.endSession();
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName("dev@example.com", "", "1", 1, NONE);
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", "dev@example.com", "secret1",
                cloud.lastCode("dev@example.com", 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.emptyList(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                homeId = bean.getHomeId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        // The lookup comes after the user and the home exist, so the service starts against a
        // signed-in account.
        service = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    }

    @After
    public void tearDown() {
        service.onLogout();
        cloud.endSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceBean lamp(String name) {
        // The device is bound with the caller's name, and its schema is then replaced with a
        // single read-write boolean point, id "1", code switch_led. save() persists the change
        // before home() reloads the home. The returned bean is read again from the cloud so it
        // carries the new schema.
        DeviceBean lamp = cloud.bindDevice(homeId, 0, name, "lamp", 1);
        cloud.device(lamp.getDevId()).schema = "[{\"id\":\"1\",\"code\":\"switch_led\",\"mode\":\"rw\",\"type\":\"obj\",\"property\":{\"type\":\"bool\"}}]";
        cloud.save();
        home();
        return cloud.device(lamp.getDevId());
    }

    /** Asks the cloud for the home, whose reply the app's device cache keeps. */
    private void home() {
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
    }

    @Test
    public void anAddedDeviceIsSwitchedFromItsCardAndItsReportReachesTheListeners() {
        DeviceBean lamp = lamp("Lamp");
        List<String> reports = new ArrayList<>();
        service.registerClientStatusListener(new OnDeviceStatusListener() {
            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }

            @Override
            public void onDpUpdate(String devId, String dps) {
                reports.add(devId + dps);
            }
        }, (OnGroupStatusListener) null);
        // the relation service hands on the device added to the home
        service.onDevicesAdd(Collections.singletonList(lamp.getDevId()), false);
        // The parser built from that schema offers switch_led as its first operable point.
        assertEquals("switch_led", service.getParser(lamp.getDevId()).getOperableDp().get(0).getSchema().getCode());

        // The card is built from the device's product and current points and starts off. Its
        // switch bean's getDps gives the points that toggle it, which the service publishes to the
        // cloud.
        ClientParseBean card = new ClientParseBean(lamp.getProductBean(), lamp.getDps(), null);
        assertEquals(ClientParseBean.SWITCH_OFF, card.getSwitchStatus());
        service.publishDps(lamp.getDevId(), card.getSwitchDpParseBean().getDps(), NONE);
        idle();

        assertEquals(Boolean.TRUE, cloud.device(lamp.getDevId()).getDps().get("1"));
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).startsWith(lamp.getDevId()));
        // The card does not read the cloud itself; it only reports on after its switch bean is fed
        // the cloud's current points.
        card.getSwitchDpParseBean().updateCurDpMapValue(cloud.device(lamp.getDevId()).getDps());
        assertEquals(ClientParseBean.SWITCH_ON, card.getSwitchStatus());
    }

    @Test
    public void devicesAndGroupsAreRemovedOneAfterAnotherAndTheUnknownOnesCounted() {
        DeviceBean lamp1 = lamp("Lamp 1");
        DeviceBean lamp2 = lamp("Lamp 2");
        // Single-element arrays let the anonymous callbacks store results that the test reads
        // after idling.
        long[] group = new long[1];
        ThingHomeSdk.newHomeInstance(homeId).createGroup("lamp", "Lamps", Arrays.asList(lamp1.getDevId(), lamp2.getDevId()),
                new IThingResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        group[0] = id;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        idle();
        int[] counts = new int[2];
        List<DeviceRemovedBean> failed = new ArrayList<>();
        // Three removals go in one call: the group (flag true), lamp1 (flag false) and an id the
        // cloud does not have. Two succeed; the unknown id is counted as one failure and is the
        // entry handed to failResult.
        service.removeDeviceAndGroup(Arrays.asList(new DeviceRemovedBean(String.valueOf(group[0]), true),
                new DeviceRemovedBean(lamp1.getDevId(), false), new DeviceRemovedBean("nothing", false)),
                new IDeviceRemovedResultCallback() {
                    @Override
                    public void removedCompleted(int successCount, int failCount) {
                        counts[0] = successCount;
                        counts[1] = failCount;
                    }

                    @Override
                    public void failResult(List<DeviceRemovedBean> failList) {
                        failed.addAll(failList);
                    }

                    @Override
                    public void failUnboundResult(List<DeviceRemovedBean> failUnboundList) {
                    }
                });
        idle();

        assertEquals(2, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals("nothing", failed.get(0).getDevOrGroupId());
        // After the group goes, lamp2 stays in the home; only the device removed directly is gone
        // from the cloud.
        assertNull(cloud.device(lamp1.getDevId()));
        assertTrue(cloud.home(homeId).getGroupList().isEmpty());
        assertEquals(lamp2.getDevId(), cloud.home(homeId).getDeviceList().get(0).getDevId());
    }
}
