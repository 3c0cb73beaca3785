package com.calverex.smart.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.mmkv.MMKV;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

/** What the app's start and a signed-in user with a camera in a home set up for the camera tests. */
public final class CameraCloudFixture {
    private CameraCloudFixture() {
    }

    /** The home of the last camera made (for more devices in it). */
    public static long lastHomeId;

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static final IResultCallback FAIL_ON_ERROR = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(code + " " + error);
        }

        @Override
        public void onSuccess() {
        }
    };

    /** The last home's detail loaded as the home page loads it (the SDK's cache then holds its devices as they are now). */
    public static void homeDetailLoaded() throws InterruptedException {
        ThingHomeSdk.newHomeInstance(lastHomeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idle();
    }

    /** A camera (category "sp") with the given schema, bound in a new home of a new user. */
    public static DeviceBean camera(String name, String schema) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        ThingWrapper.init(app, null, null);
        ThingHomeSdk.init(app);
        LocalCloud cloud = LocalCloud.get(app);
        String email = "cam" + System.nanoTime() + "@example.com";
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
        lastHomeId = home[0];
        DeviceBean camera = cloud.bindDevice(home[0], 0, name, "pidCam", 0);
        camera.category = "sp";
        camera.schema = schema;
        return camera;
    }

    /** A camera with an SD card slot (dp 110 "sd_status") whose card reports this state (1: in order, 5: no card). */
    public static DeviceBean cardCamera(String name, int sdStatus) throws InterruptedException {
        DeviceBean camera = camera(name,
                "[{\"id\":\"110\",\"code\":\"sd_status\",\"mode\":\"ro\",\"type\":\"obj\",\"property\":{\"type\":\"value\"}}]");
        camera.getDps().put("110", sdStatus);
        return camera;
    }

    /** The camera recorded to its card twice, days ago from this hour: ten minutes, and ten minutes an hour later. That start. */
    public static Calendar recordedTwice(DeviceBean camera, int daysAgo, int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, hour);
        int start = (int) (day.getTimeInMillis() / 1000);
        ThingSmartCameraP2P.keepRecording(camera.devId, start, start + 600);
        ThingSmartCameraP2P.keepRecording(camera.devId, start + 3600, start + 4200);
        return day;
    }
}
