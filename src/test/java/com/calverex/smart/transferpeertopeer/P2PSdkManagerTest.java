/*
 * device initializes both SDKs and puts a bean with the given id and online flag into the store.
 * The test then drives the P2PSdkManager singleton in order: init, connect, upload, disConnect,
 * and a second connect to an offline frame. init, connect and disConnect return ints where a
 * negative value means failure. upload reports through the listener instead, so a latch waits for
 * onSuccess or onFail.
 */
package com.calverex.smart.transferpeertopeer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.transferpeertopeer.p2p.P2POperateListener;
import com.calverex.smart.transferpeertopeer.p2p.P2PSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A picture is sent to a photo frame over P2P and lands in the frame's album; a frame that is
 * offline refuses the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PSdkManagerTest {

    /**
     * Called once per frame; the SDKs are initialized again on each call before the bean is
     * stored.
     */
    private static void device(String devId, boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingSdk.init(app);
        DeviceBean bean = new DeviceBean();
        bean.devId = devId;
        bean.isOnline = online;
        ThingHomeSdk.getStore().putDevice(bean);
    }

    @Test
    public void uploadedPictureLandsInTheFramesAlbum() throws Exception {
        device("frame-1", true);
        P2PSdkManager manager = P2PSdkManager.getInstance();
        assertTrue(manager.init("u1") >= 0);
        assertTrue(manager.connect("frame-1", "admin", "pw", "{}", "", false, "") >= 0);
        // activeCheck is true while connected and must turn false after disConnect.
        assertTrue(manager.activeCheck());

        // Released once by either outcome; failure keeps the onFail code, so 0 means no failure
        // was reported.
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger failure = new AtomicInteger();
        manager.setP2POperateListener(new P2POperateListener() {
            @Override
            public void onProgress(int program) {
            }

            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onFail(Exception e, int code) {
                failure.set(code);
                done.countDown();
            }
        });
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(picture.toPath(), new byte[]{7, 7, 7});
        // The same "u1;album" target is given to albumDir to find where the frame stored the file.
        manager.upload("u1;album", picture, "photo-1.jpg");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(0, failure.get());
        File sent = new File(ThingP2pFileTransManager.albumDir("frame-1", "u1;album"), "photo-1.jpg");
        // The three bytes written to the cache file must arrive unchanged.
        assertArrayEquals(new byte[]{7, 7, 7}, Files.readAllBytes(sent.toPath()));
        assertTrue(manager.disConnect() >= 0);
        assertTrue(!manager.activeCheck());

        device("frame-2", false);
        // frame-2 is stored offline, so connect must return a negative code.
        assertTrue(manager.connect("frame-2", "admin", "pw", "{}", "", false, "") < 0);
    }
}
