package com.calverex.smart.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.HealthCloud;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.home.sdk.cloud.VendorHttpApi;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ty.treeow.AppTestSupport;
import com.ty.treeow.R;
import com.ty.treeow.SLApplication;
import com.ty.treeow.ui.activity.LaucherActivity;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.ui.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * From the app's start the health data centre watches the health devices already in the home, after
 * a sign-in and after a start with the account still signed in; what an oximeter reports is stored
 * on the phone and read back by hour and by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class HealthDataCenterPipeLineTest {

    private static final IResultCallback FAIL_ON_ERROR = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(code + " " + error);
        }

        @Override
        public void onSuccess() {
        }
    };

    private VendorHttpApi api;

    /** The launcher asks the vendor's API (here one on this machine, with no ads) for its ads. */
    @Before
    public void setUp() throws Exception {
        api = new VendorHttpApi(new File(AppTestSupport.app().getFilesDir(), "vendor-api.json"), 0);
        System.setProperty("treeow.api.base", api.baseUrl());
    }

    /** Signs out as the app does: the bundles (the health centre among them) stop watching this home. */
    @After
    public void signOut() throws Exception {
        BizBundleInitializer.onLogout(AppTestSupport.app());
        MicroContext.<AbsLoginEventService>findServiceByInterface(AbsLoginEventService.class.getName()).onLogout(AppTestSupport.app());
        LocalCloud.get(AppTestSupport.app()).endSession();
        api.close();
    }

    /** A signed-up account of a country where health data stays on the phone, whose home has an oximeter. */
    private static DeviceBean oximeterInTheHomeOf(String email) throws Exception {
        LocalCloud cloud = LocalCloud.get(AppTestSupport.app());
        AppTestSupport.register(email, "secret1");
        HomeBean[] home = new HomeBean[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Collections.emptyList(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        assertTrue(AppTestSupport.await(() -> home[0] != null));
        HealthCloud.setLocalRegions(Collections.singletonList("86"), Arrays.asList("xyy", "xyj"));
        HealthCloud.putProductConfig("pidOxi", "{\"config\":[{\"healthType\":\"blood_oxygen\",\"calType\":\"simple\","
                + "\"mappings\":[{\"dpCode\":\"blood_oxygen\",\"healthCode\":\"blood_oxygen\"}],"
                + "\"statistics\":[{\"healthCode\":\"blood_oxygen\"}]}]}");
        DeviceBean oximeter = cloud.bindDevice(home[0].getHomeId(), 0, "Oximeter", "pidOxi", 0);
        oximeter.category = "xyy";
        oximeter.schema = "[{\"id\":\"1\",\"code\":\"blood_oxygen\",\"property\":{\"scale\":0}}]";
        cloud.save();
        return oximeter;
    }

    /** The main screen that the screen opens next, opened and given time to load the home. */
    private static MainActivity mainScreenFrom(Activity screen) throws Exception {
        Intent next = AppTestSupport.nextScreen(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = AppTestSupport.open(MainActivity.class, next);
        // the family service tells its observers of the home's details from the cloud 2 s after they came
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppTestSupport.await(() -> false);
        return main;
    }

    @Test
    public void aSignInWatchesTheOximeterAlreadyInTheHome() throws Exception {
        DeviceBean oximeter = oximeterInTheHomeOf("health-signin@example.com");
        ThingHomeSdk.getUserInstance().logout(new com.calverex.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        LoginActivity login = AppTestSupport.open(LoginActivity.class, new Intent(AppTestSupport.app(), LoginActivity.class));
        ((android.widget.TextView) login.findViewById(R.id.etAccount)).setText("health-signin@example.com");
        ((android.widget.TextView) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.ivUseProtocol).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        mainScreenFrom(login);
        assertTheReadingsAreStored(oximeter);
    }

    @Test
    public void aStartWithTheAccountStillSignedInWatchesTheOximeter() throws Exception {
        DeviceBean oximeter = oximeterInTheHomeOf("health-start@example.com");
        // an earlier run of the app left the home current
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(LocalCloud.get(AppTestSupport.app()).session().homes.get(0).getHomeId(), "Home");
        // the family service has told its observers of that home before the main screen (as while the launcher shows)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        mainScreenFrom(Robolectric.buildActivity(LaucherActivity.class).setup().get());
        assertTheReadingsAreStored(oximeter);
    }

    /** The oximeter reports 93, 99 and 96: the phone's store answers their maximum, minimum and count by hour and by day. */
    private static void assertTheReadingsAreStored(DeviceBean oximeter) throws Exception {
        long start = System.currentTimeMillis();
        for (int reading : new int[]{93, 99, 96}) {
            ThingHomeSdk.newDeviceInstance(oximeter.devId).publishDps("{\"1\":" + reading + "}", FAIL_ON_ERROR);
            AppTestSupport.await(() -> false);
        }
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
            String values = points.getJSONObject(0).getJSONArray("countValueList").toJSONString();
            assertTrue(values, values.contains("\"countType\":\"max\",\"value\":99"));
            assertTrue(values, values.contains("\"countType\":\"min\",\"value\":93"));
            assertTrue(values, values.contains("\"countType\":\"count\",\"value\":3"));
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
