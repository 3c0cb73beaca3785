/*
 * End-to-end tests of the message push against a watch. Each test signs up a fresh user on the
 * local cloud, creates a home with a Bluetooth watch bound to it and runs the app's start
 * pipelines. It then reads back what the push sent the device through ThingOSBLE's manager, or
 * answers as the watch through the same manager. Covered are a call frame after the phone rings, a
 * frame for a WeChat notification, and the stock list's add frame. The stock list allows one
 * operation at a time per watch and gives up on a watch that does not answer. Work runs on other
 * threads, so every step is followed by idle or a polling loop.
 */
package com.calverex.smart.messagepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.stock.StockConstant;
import com.calverex.smart.mmkv.MMKV;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Started with the app, the message push tells a connected watch of incoming calls and keeps its stock list. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushWatchTest {

    /**
     * Ten rounds of draining the main looper with a 20 ms sleep between them (about 200 ms in all)
     * let work from background threads post back to the main thread and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Any error reply fails the test at once; success needs nothing.
     */
    private static final IResultCallback FAIL_ON_ERROR = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(code + " " + error);
        }

        @Override
        public void onSuccess() {
        }
    };

    @After
    public void signOut() {
        // Ends the local cloud session after each test; each test signs up its own new user.
        LocalCloud.get(MicroContext.getApplication()).endSession();
    }

    /** A signed-in user's home with a watch of the category, after the app's start; the watch is in Bluetooth range. */
    private static DeviceBean startWithWatch(String category) throws Exception {
        // The key-value store and the wrapper are set up before the SDK, as the app's start does.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        Application app = MicroContext.getApplication();
        // The two phone permissions are granted before the push starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        ThingHomeSdk.init(app);
        LocalCloud cloud = LocalCloud.get(app);
        // nanoTime makes the address unique, so registration never meets an account left by an
        // earlier test.
        String email = "watch" + System.nanoTime() + "@example.com";
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, FAIL_ON_ERROR);
        idle();
        // lastCode reads the verification code the local cloud issued to this address for the same
        // type (1) the send call used.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1", cloud.lastCode(email, 1), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idle();
        // The one-element array carries the home id out of the anonymous callback.
        long[] home = new long[1];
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
        // a Bluetooth watch whose notification switches let calls through (master and call on)
        DeviceBean watch = cloud.bindDevice(home[0], 0, "Watch", "pidWatch", 0);
        // The category decides whether the push forwards to this watch: the tests use "sb" for a
        // bracelet it forwards to and "wsb" for one it does not.
        watch.category = category;
        // The schema declares dp 1 as a raw notification_push value, which the switch string below
        // fills.
        watch.schema = "[{\"id\":\"1\",\"code\":\"notification_push\",\"type\":\"raw\"}]";
        watch.communications.add(CommunicationEnum.BLE);
        // Thirty-two switch characters, one per position; here the first two are on.
        watch.dps.put("1", "11000000000000000000000000000000");
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Refreshes the current family so the home and its new watch are known before the
        // pipelines run.
        family.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();
        // the app's start runs the pipelines; signed in, the Bluetooth bundle hands the home's devices on
        PipeLineManager.startSplashCreatePipeLine();
        PipeLineManager.startTabLauncherPipeLine();
        android.os.Bundle login = new android.os.Bundle();
        login.putBoolean("login", true);
        // A login event with login = true tells listeners the user is signed in.
        UrlRouter.sendEvent("global_user_event", login);
        idle();
        // The bean is read back from the SDK's data instance and marked online over BLE, and that
        // same object is returned so tests can change its dps in place.
        DeviceBean connected = ThingHomeSdk.getDataInstance().getDeviceBean(watch.getDevId());
        connected.setIsOnline(true);
        connected.setCommunicationOnline(CommunicationEnum.BLE, true);
        return connected;
    }

    @Test
    public void anIncomingCallReachesTheConnectedWatch() throws Exception {
        // a bracelet (sb): the message push forwards to it
        DeviceBean watch = startWithWatch("sb");
        Application app = MicroContext.getApplication();
        // the watch connects: the push starts watching calls
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Up to 100 rounds of reporting the watch online, until the push has registered a
        // phone-state listener; registration happens on connection and may lag behind it.
        for (int i = 0; i < 100 && shadowOf(telephony).getListener() == null; i++) {
            ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).notifyStatus(watch.getDevId(), true);
            idle();
        }
        assertNotNull(shadowOf(telephony).getListener());

        // Ringing with the number 10086 is delivered to the registered listener.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        byte[] call = null;
        for (int i = 0; i < 100 && call == null; i++) {
            // transferReceived gives the frames sent to this device; only one starting with 0x01
            // (the call type) and longer than three bytes is taken.
            List<byte[]> got = ThingOSBLE.manager().transferReceived(watch.getDevId());
            for (byte[] b : got) {
                if (b.length > 3 && b[0] == 0x01) call = b;
            }
            idle();
        }
        assertNotNull(call);
        // [call type][length][ringing][the caller, UTF-16LE]
        assertEquals(1 + 10, call[2]);
        // State byte 1 means ringing.
        assertEquals(1, call[3]);
        // The caller's number fills the ten bytes that follow from offset 4.
        assertEquals("10086", new String(call, 4, 10, java.nio.charset.StandardCharsets.UTF_16LE));
    }

    @Test
    public void aStockAddedOnThePhoneGoesToTheWatchAndASecondWaitsForIt() throws Exception {
        // a watch the message push does not forward to
        DeviceBean watch = startWithWatch("wsb");
        // the start pipeline runs off the main thread; it starts the stock service
        for (int i = 0; i < 5; i++) {
            idle();
        }
        StockService stocks = MicroContext.findServiceByInterface(StockService.class.getName());
        List<String> results = new ArrayList<>();
        // Each reply, success or failure, is appended, so the list shows the order of outcomes.
        StockCommonListener listener = new StockCommonListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(msg);
            }
        };
        StockOptBean add = new StockOptBean();
        add.deviceId = watch.getDevId();
        add.stock = new StockBean();
        add.stock.symbol = "ACME";
        add.stock.name = "Acme";
        add.stock.openingPrice = 100;
        add.stock.currentPrice = 110;
        // An empty current list, so the new list holds only this stock.
        add.stocks = new ArrayList<>();

        // The add frame goes out during this call: the assertion below reads it without idling
        // first.
        stocks.addStock(add, listener);
        // [add][data length][md5 of the new list][the stock's record]
        byte[] sent = ThingOSBLE.manager().transparentReceived(watch.getDevId()).get(0);
        // 16 is the add command.
        assertEquals(16, sent[0]);
        // The first byte of the MD5 of symbol then name ("ACMEAcme") sits at offset 5, right after
        // the command and length bytes.
        assertEquals(MessageDigest.getInstance("MD5").digest("ACMEAcme".getBytes(StandardCharsets.UTF_8))[0], sent[5]);
        // the watch has not answered yet: a second operation is refused
        stocks.addStock(add, listener);
        // Only the refusal is recorded so far: the first add is still waiting for the watch.
        assertEquals(Collections.singletonList(StockConstant.INSTANCE.errorCodeSynchronizingMsg()), results);

        // The watch answers as command 16 with status 0, which completes the first add.
        ThingOSBLE.manager().sendTransparent(watch.getDevId(), new byte[]{16, 0});
        idle();
        // The first add's success follows the refusal, at index 1.
        assertEquals("ok", results.get(1));
    }

    /** Two watches wait on their stocks; one answers, and the other's wait still times out and frees it. */
    @Test
    public void aWatchThatNeverAnswersTimesOutWhileAnotherAnswers() throws Exception {
        // The first watch is set up only to run the start; the two devices below are copies of it.
        DeviceBean first = startWithWatch("wsb");
        for (int i = 0; i < 5; i++) {
            idle();
        }
        DeviceBean[] watches = new DeviceBean[2];
        for (int i = 0; i < 2; i++) {
            // Each copy gets its own id (the first watch's id plus "w0" or "w1"), is marked BLE
            // online and is put into the store, so the two waits are independent.
            watches[i] = LocalCloud.copy(first, DeviceBean.class);
            watches[i].setDevId(first.getDevId() + "w" + i);
            watches[i].setCommunicationOnline(CommunicationEnum.BLE, true);
            ThingHomeSdk.getStore().putDevice(watches[i]);
        }
        DeviceBean watch = watches[0];
        DeviceBean other = watches[1];
        StockService stocks = MicroContext.findServiceByInterface(StockService.class.getName());
        List<String> results = new ArrayList<>();
        // Both watches get an add; each listener prefixes the device id so the results can be told
        // apart.
        for (DeviceBean device : watches) {
            StockOptBean add = new StockOptBean();
            add.deviceId = device.getDevId();
            add.stock = new StockBean();
            add.stock.symbol = "ACME";
            add.stocks = new ArrayList<>();
            stocks.addStock(add, new StockCommonListener() {
                @Override
                public void onSuccess() {
                    results.add(device.getDevId() + " ok");
                }

                @Override
                public void onFailure(int code, String msg) {
                    results.add(device.getDevId() + " " + msg);
                }
            });
        }

        // Only the first watch answers.
        ThingOSBLE.manager().sendTransparent(watch.getDevId(), new byte[]{16, 0});
        idle();
        // Advancing the main looper's clock by 31 seconds lets the other watch's pending wait time
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // The answered add succeeds first, then the unanswered one reports the timeout message.
        assertEquals(List.of(watch.getDevId() + " ok", other.getDevId() + " " + StockConstant.INSTANCE.errorCodeTimeoutErrorMsg()), results);
        StockIsSyncBean busy = new StockIsSyncBean();
        busy.deviceId = other.getDevId();
        // After the timeout the other watch is no longer marked as syncing, so a new operation
        // would not be refused.
        assertFalse(stocks.isSync(busy));
    }

    /** A WeChat notification the app's notification listener is handed reaches a connected bracelet whose WeChat switch is on. */
    @Test
    public void aKnownAppsNotificationReachesTheConnectedWatch() throws Exception {
        DeviceBean watch = startWithWatch("sb");
        Application app = MicroContext.getApplication();
        // the switches: all (0), WeChat (4)
        watch.dps.put("1", "10001000000000000000000000000000");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // As in the call test, the watch is reported online until the push has registered its
        // phone listener, which shows it has taken up the connection.
        for (int i = 0; i < 100 && shadowOf(telephony).getListener() == null; i++) {
            ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).notifyStatus(watch.getDevId(), true);
            idle();
        }
        android.app.Notification notification = new android.app.Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setTicker("Ann: lunch?").build();
        // The notification is posted as coming from the package com.tencent.mm.
        android.service.notification.StatusBarNotification posted = new android.service.notification.StatusBarNotification(
                "com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, notification, android.os.Process.myUserHandle(), null, 0L);

        // setupService creates the listener service, and the post is handed to it directly without
        // the system notification manager.
        org.robolectric.Robolectric.setupService(com.calverex.smart.messagepush.service.notify.NotifyListenerService.class)
                .onNotificationPosted(posted);
        byte[] message = null;
        for (int i = 0; i < 50 && message == null; i++) {
            for (byte[] b : ThingOSBLE.manager().transferReceived(watch.getDevId())) {
                // 0x04 marks the WeChat type.
                if (b.length > 3 && b[0] == 0x04) message = b;
            }
            idle();
        }
        assertNotNull(message);
        // [WeChat][length, 2 bytes][the ticker text, UTF-16LE]
        assertEquals("Ann: lunch?", new String(message, 3, ((message[1] & 0xff) << 8) | (message[2] & 0xff), StandardCharsets.UTF_16LE));
    }
}
