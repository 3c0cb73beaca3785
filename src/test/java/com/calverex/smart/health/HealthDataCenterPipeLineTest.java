package com.calverex.smart.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.HealthCloud;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.calverex.smart.mmkv.MMKV;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * At the app's start the health data centre watches the home's health devices; what an oximeter
 * reports is stored on the phone and read back by hour and by day.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataCenterPipeLineTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static final IResultCallback FAIL_ON_ERROR = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(code + " " + error);
        }

        @Override
        public void onSuccess() {
        }
    };

    /** The framework keeps this process's first application: later tests must not find this user signed in. */
    @After
    public void signOut() {
        android.os.Bundle logout = new android.os.Bundle();
        logout.putBoolean("login", false);
        UrlRouter.sendEvent("global_user_event", logout);
        LocalCloud.get(MicroContext.getApplication()).endSession();
    }

    @Test
    public void anOximetersReadingsAreStoredAndReadBackByHourAndDay() throws Exception {
        // the app's start sets up the key-value store before the pipelines run
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        Application app = MicroContext.getApplication();
        ThingHomeSdk.init(app);
        LocalCloud cloud = LocalCloud.get(app);

        // a signed-in user of a country where health data stays on the phone, with one home
        String email = "health" + System.nanoTime() + "@example.com";
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "49", 1, FAIL_ON_ERROR);
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("49", email, "secret1", cloud.lastCode(email, 1), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idle();
        final long[] home = new long[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Collections.emptyList(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean.getHomeId();
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idle();
        HealthCloud.setLocalRegions(Collections.singletonList("49"), Arrays.asList("xyy", "xyj"));
        HealthCloud.putProductConfig("pidOxi", "{\"config\":[{\"healthType\":\"blood_oxygen\",\"calType\":\"simple\","
                + "\"mappings\":[{\"dpCode\":\"blood_oxygen\",\"healthCode\":\"blood_oxygen\"}],"
                + "\"statistics\":[{\"healthCode\":\"blood_oxygen\"}]}]}");
        DeviceBean oximeter = cloud.bindDevice(home[0], 0, "Oximeter", "pidOxi", 0);
        oximeter.category = "xyy";
        oximeter.schema = "[{\"id\":\"1\",\"code\":\"blood_oxygen\",\"property\":{\"scale\":0}}]";

        // the home becomes the current one
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();
        // the app's start: the splash collects the start pipelines, the main tab runs them
        PipeLineManager.startSplashCreatePipeLine();
        PipeLineManager.startTabLauncherPipeLine();
        // the device list counts once the cloud has said where health data stays on the phone
        for (int i = 0; i < 100 && !Utils.isLocalCountry(); i++) {
            idle();
        }
        // signed in: the Bluetooth bundle (BlueCommonService) hands the current home's devices on
        android.os.Bundle login = new android.os.Bundle();
        login.putBoolean("login", true);
        UrlRouter.sendEvent("global_user_event", login);
        idle();

        long start = System.currentTimeMillis();
        ThingHomeSdk.newDeviceInstance(oximeter.devId).publishDps("{\"1\":97}", FAIL_ON_ERROR);
        idle();
        ThingHomeSdk.newDeviceInstance(oximeter.devId).publishDps("{\"1\":95}", FAIL_ON_ERROR);
        idle();

        HealthDataService service = MicroContext.findServiceByInterface(HealthDataService.class.getName());
        JSONObject query = new JSONObject();
        query.put("devId", oximeter.devId);
        query.put("healthType", "blood_oxygen");
        query.put("healthCode", "blood_oxygen");
        query.put("countTypeStr", "max,min,count");
        for (String granularity : new String[]{"hour", "day"}) {
            // the panel gives the range as hour (yyyyMMddHH) or day (yyyyMMdd) numbers
            boolean hour = granularity.equals("hour");
            query.put("startTime", Long.parseLong(hour ? TimeUtils.getDateHour(start - 3_600_000L) : TimeUtils.getDateDay(start - 86_400_000L)));
            query.put("endTime", Long.parseLong(hour ? TimeUtils.getDateHour(start + 3_600_000L) : TimeUtils.getDateDay(start + 86_400_000L)));
            query.put("granularity", granularity);
            JSONArray points = null;
            for (int i = 0; i < 50 && (points == null || points.isEmpty()); i++) {
                points = JSONArray.parseArray(request(service, "test.m.health.common.count.list", query));
            }
            assertEquals(granularity, 1, points.size());
            JSONArray values = points.getJSONObject(0).getJSONArray("countValueList");
            String text = values.toJSONString();
            assertTrue(text, text.contains("\"countType\":\"max\",\"value\":97"));
            assertTrue(text, text.contains("\"countType\":\"min\",\"value\":95"));
            assertTrue(text, text.contains("\"countType\":\"count\",\"value\":2"));
        }
    }

    private static String request(HealthDataService service, String api, JSONObject body) throws InterruptedException {
        final String[] out = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        service.requestApi(api, body.toJSONString(), new HealthDataService.HealthCallback() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        Thread.sleep(50);
        return out[0];
    }
}
