/*
 * One test stores an online device with a local key, starts the P2PWorkManager singleton for a
 * user and sets a callback. It connects twice: once to the stored device, which must succeed, and
 * once to an unknown id, which must fail with code -3. Results go through a blocking queue, so
 * each connect is awaited for up to five seconds.
 */
package com.calverex.smart.transferpeertopeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.transferpeertopeer.callback.P2PConnectCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A device of the home is connected over P2P with the session the cloud hands out; an unknown
 * device is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PWorkManagerTest {

    @Test
    public void connectDeviceUsesTheCloudSessionAndFailsForUnknownDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingSdk.init(app);
        DeviceBean bean = new DeviceBean();
        bean.devId = "frame-7";
        bean.isOnline = true;
        bean.localKey = "k7";
        ThingHomeSdk.getStore().putDevice(bean);

        // Capacity two, one result per connect.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        P2PWorkManager.INSTANCE.initSDK("u7");
        P2PWorkManager.INSTANCE.setP2PConnectCallBack(new P2PConnectCallBack() {
            @Override
            public void success() {
                results.add("ok");
            }

            @Override
            public void failure(String msg, int errorCode) {
                results.add("fail " + errorCode);
            }

            @Override
            public void reconnect() {
            }
        });
        P2PWorkManager.INSTANCE.connectDevice("frame-7");
        // poll returns null if no result arrives within five seconds, which fails the assertion.
        assertEquals("ok", results.poll(5, TimeUnit.SECONDS));

        P2PWorkManager.INSTANCE.connectDevice("nobody");
        String refused = results.poll(5, TimeUnit.SECONDS);
        // The received value is the assertion message, so an unexpected result is shown on
        // failure.
        assertTrue(refused, "fail -3".equals(refused));
    }
}
