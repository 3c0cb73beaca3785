/*
 * Robolectric tests drive timers for a Bluetooth lamp in two ways: directly through
 * IThingTimerManager, and through the TUNIDeviceDetailManager plugin of a page. They compare the
 * timer ids held in BleTimerStore with the timer list the cloud returns. bluetoothLamp makes the
 * lamp and records devId, and tearDown removes that device and ends the LocalCloud session.
 * Callbacks built by call push each outcome onto the shared answers list. answer idles the main
 * looper and pops the newest entry, so each manager call must be followed by one answer before the
 * next call is checked.
 */
package com.calverex.smart.timer.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.ble.BleTimerStore;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.timer.manager.api.IThingTimerManager;
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack;
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tests run in name order; each pairs its lamp in a new cloud, under the same id, so the timers
 * the lamp of the test before kept must be gone from the device and the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ThingTimerManagerTest {

    /**
     * Collects callback outcomes in arrival order: a success adds the list it was given and a
     * failure adds the Integer error code. The switch and delete checks expect success to pass a
     * null list, so null entries appear here. JUnit 4 makes a fresh instance per test, so the list
     * starts empty each time.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Id of the lamp the current test made; it stays null if a test made none, and tearDown then
     * skips the removal.
     */
    private String devId;

    @After
    public void tearDown() {
        // Removes the current lamp from the store, so the next test's lamp is not mixed with this
        // one.
        if (devId != null) ThingHomeSdk.getStore().removeDevice(devId);
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession();
    }

    /**
     * Initializes the home SDK and the wrapper with no-op callbacks and signs up a user who owns
     * one device. It then edits the stored bean of that device and writes it back with putDevice,
     * so the timer manager reads the edited bean.
     */
    private DeviceBean bluetoothLamp(String email, boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean lamp = ThingHomeSdk.getDataInstance().getDeviceBean(
                DevOfflineReminderServiceTest.userWithDevice(app, email).getDevId());
        // Marks the lamp as Bluetooth; the tests expect such a lamp's timers to appear in
        // BleTimerStore.
        lamp.communications.add(CommunicationEnum.BLE);
        // Passing false gives the out-of-reach case, where both adding and listing fail with code
        // 1.
        lamp.isLocalOnline = connected;
        ThingHomeSdk.getStore().putDevice(lamp);
        devId = lamp.getDevId();
        return lamp;
    }

    /**
     * Returns a builder preset with the device id and a callback that feeds answers; each caller
     * adds time, loops, dps, a timer id or an open flag, then calls build.
     */
    private TimerManagerBuilder.Builder call(String devId) {
        return new TimerManagerBuilder.Builder().setDeviceId(devId).setCallback(new IThingTimerCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> list) {
                answers.add(list);
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                answers.add(errorCode);
            }
        });
    }

    /**
     * Idling one second lets callbacks posted to the main looper run before the result is read. If
     * no callback arrived, answers is empty and remove(-1) throws IndexOutOfBoundsException, which
     * fails the test.
     */
    private Object answer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return answers.remove(answers.size() - 1);
    }

    @Test
    public void aBluetoothDevicesTimerIsKeptInTheCloudAndRunByTheDevice() {
        String lamp = bluetoothLamp("bletimer@example.com", true).getDevId();
        IThingTimerManager timers = ThingTimerBizKit.getThingTimerManager();

        // Loops is a string of seven 0/1 flags; dps maps dp "1" to true.
        timers.addTimer(call(lamp).setTime("07:30").setLoops("0111110")
                .setDps(Collections.singletonMap("1", true)).build());
        // The group id of the returned timer serves as the timer id. Parsed as an int, it must be
        // the only id on the device, so the device and the cloud share one id.
        String id = ((List<AlarmTimerBean>) answer()).get(0).getGroupId();
        assertEquals(Collections.singletonList(Integer.parseInt(id)), BleTimerStore.timerIds(lamp));

        // A second read comes from the cloud list and must still carry the time "07:30".
        timers.getTimerList(call(lamp).build());
        List<AlarmTimerBean> list = (List<AlarmTimerBean>) answer();
        assertEquals("07:30", list.get(0).getTime());
    }

    @Test
    public void aBluetoothTimerSwitchedOffLeavesTheDeviceAndDeletedLeavesBoth() {
        String lamp = bluetoothLamp("bletimerswitch@example.com", true).getDevId();
        IThingTimerManager timers = ThingTimerBizKit.getThingTimerManager();
        timers.addTimer(call(lamp).setTime("07:30").setLoops("0111110")
                .setDps(Collections.singletonMap("1", true)).build());
        String id = ((List<AlarmTimerBean>) answer()).get(0).getGroupId();

        // Switching off removes the id from the device but not from the cloud; switching back on
        // restores it, so the id is checked after each step.
        timers.updateTimerStatus(call(lamp).setTimerId(id).isOpen(false).build());
        assertEquals(null, answer());
        assertEquals(Collections.emptyList(), BleTimerStore.timerIds(lamp));
        timers.updateTimerStatus(call(lamp).setTimerId(id).isOpen(true).build());
        assertEquals(null, answer());
        assertEquals(Collections.singletonList(Integer.parseInt(id)), BleTimerStore.timerIds(lamp));

        // Deleting clears both sides: the device store holds no ids and the cloud list comes back
        // empty.
        timers.deleteTimer(call(lamp).setTimerId(id).build());
        assertEquals(null, answer());
        assertEquals(Collections.emptyList(), BleTimerStore.timerIds(lamp));
        timers.getTimerList(call(lamp).build());
        assertEquals(Collections.emptyList(), answer());
    }

    @Test
    public void aBluetoothDeviceOutOfReachGetsNoTimer() {
        String lamp = bluetoothLamp("bletimeroff@example.com", false).getDevId();
        IThingTimerManager timers = ThingTimerBizKit.getThingTimerManager();

        // With isLocalOnline false, both the add and the later list fail with error code 1.
        timers.addTimer(call(lamp).setTime("07:30").setLoops("0000000")
                .setDps(Collections.singletonMap("1", true)).build());
        assertEquals(1, answer());
        timers.getTimerList(call(lamp).build());
        assertEquals(1, answer());
    }

    /** A page's device plugin (as a panel calls it) adds, switches and removes a Bluetooth lamp's timer. */
    @Test
    public void aPagesBluetoothTimerIsSwitchedAndRemovedThroughTheDevicePlugin() {
        String lamp = bluetoothLamp("bletimerpage@example.com", true).getDevId();
        // The plugin needs a real Activity for its TUNIContext; the extra bundle is set before the
        // context is registered with TUNIApiManager.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TUNIApiManager.register(context);
        // Successes and failures both land here in call order: 0 is add, 1 is status, 2 is remove
        // and 3 is sync.
        List<String> done = new ArrayList<>();
        // Every params JSON names its class as this package prefix plus the params type, followed
        // by a data object that carries deviceId.
        String bean = "{\"className\":\"com.calverex.smart.plugin.tunidevicedetailmanager.bean.";
        String device = "\"deviceId\":\"" + lamp + "\"";

        TUNIApiManager.call(context, "TUNIDeviceDetailManager", "addTimer", bean + "AddTimerParams\",\"data\":{" + device
                + ",\"timer\":{\"time\":\"07:30\",\"loops\":\"0111110\",\"dps\":{\"1\":true}}}}", done::add, done::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The add reply carries the new timer id at data.timerId, which the later calls pass back
        // as a string.
        String id = JSON.parseObject(done.get(0)).getJSONObject("data").getString("timerId");
        assertEquals(Collections.singletonList(Integer.parseInt(id)), BleTimerStore.timerIds(lamp));

        TUNIApiManager.call(context, "TUNIDeviceDetailManager", "updateTimerStatus", bean + "UpdateTimerStatusParams\",\"data\":{"
                + device + ",\"timerId\":\"" + id + "\",\"status\":false}}", done::add, done::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // done.toString() is the failure message, so every plugin reply shows up if the assertion
        // fails.
        assertEquals(done.toString(), Collections.emptyList(), BleTimerStore.timerIds(lamp));

        TUNIApiManager.call(context, "TUNIDeviceDetailManager", "removeTimer", bean + "RemoveTimerParams\",\"data\":{"
                + device + ",\"timerId\":\"" + id + "\"}}", done::add, done::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TUNIApiManager.call(context, "TUNIDeviceDetailManager", "syncTimerTask", bean + "SyncTimerParams\",\"data\":{"
                + device + "}}", done::add, done::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The sync reply at index 3 must list zero timers, and the device store must be empty,
        // after removeTimer.
        assertEquals(done.toString(), 0, JSON.parseObject(done.get(3)).getJSONObject("data").getJSONArray("timers").size());
        assertEquals(Collections.emptyList(), BleTimerStore.timerIds(lamp));
    }
}
