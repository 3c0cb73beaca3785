package com.calverex.smart.sim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IotCardFlowServiceTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final IThingHomeResultCallback IGNORE_HOME = new IThingHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
        }
    };

    /** The device settings and panels ask the card service whether a device offers data recharge. */
    @Test
    public void onlyAnOwnDeviceWhoseProductOffersRechargeSupportsTheCardFlow() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName("sim@example.com", "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        LocalCloud cloud = LocalCloud.get(app);
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", "sim@example.com", "secret1",
                cloud.lastCode("sim@example.com", 1), new IRegisterCallback() {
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
        try {
            DeviceBean camera = cloud.bindDevice(home[0].getHomeId(), 0, "Camera", "pCard", 1);
            camera.configMetas.put("iot_card_renewal", "1");
            DeviceBean shared = cloud.bindDevice(home[0].getHomeId(), 0, "Shared camera", "pCard", 1);
            shared.isShare = true;
            DeviceBean lamp = cloud.bindDevice(home[0].getHomeId(), 0, "Lamp", "pLamp", 1);
            ThingHomeSdk.newHomeInstance(home[0].getHomeId()).getHomeDetail(IGNORE_HOME);
            idle();

            AbsIotCardFlowService service = MicroContext.findServiceByInterface(AbsIotCardFlowService.class.getName());
            assertNotNull("the route table serves the card service", service);
            assertTrue(service.isSupportIotCard(app, camera.getDevId()));
            assertFalse("a shared device shows no card pages", service.isSupportIotCard(app, shared.getDevId()));
            assertFalse("the product has no card service", service.isSupportIotCard(app, lamp.getDevId()));
            assertFalse(service.isSupportIotCard(app, "unknown"));
        } finally {
            cloud.endSession();
        }
    }
}
