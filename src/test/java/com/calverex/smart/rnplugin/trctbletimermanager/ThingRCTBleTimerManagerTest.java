/*
 * Robolectric tests that drive the Bluetooth timer module the way a React Native host does: each
 * test signs up a user with one device, marks it as reachable over Bluetooth and locally online,
 * and picks the module named TRCTBleTimerManager out of RNPluginPackage's modules. Every success
 * or error callback pushes onto answers, and answer() runs the main looper before taking the
 * newest entry. The first test adds, lists and deletes a timer. The second asks the module to
 * connect before any page is shown, then shows the page and adds a timer. tearDown removes the
 * stored device and ends the local cloud session.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.android.ble.BleTimerStore;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.rnplugin.RNPluginPackage;
import com.calverex.smart.rnplugin.ShadowArguments;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A panel's Bluetooth timers through the RN module of the panel's package (the test plays the host: the panel page and its native map of dps). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class ThingRCTBleTimerManagerTest {

    /**
     * Used as a stack. The error callbacks push their first argument, so a failure shows up in the
     * following assertEquals in place of the expected "added" or "deleted".
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Set only after the device is stored, so tearDown removes nothing when a test fails before
     * that point.
     */
    private String devId;

    @After
    public void tearDown() {
        if (devId != null) ThingHomeSdk.getStore().removeDevice(devId);
        // Both tests sign up the same e-mail address, so the session is ended after each one.
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession();
    }

    private Object answer() {
        // Advancing one simulated second also runs delayed main-thread posts. If no callback fired
        // by then, remove(size - 1) throws IndexOutOfBoundsException instead of returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the newest answer only; older entries stay in the list.
        return answers.remove(answers.size() - 1);
    }

    @Test
    public void aPanelAddsListsAndDeletesItsBluetoothDevicesTimer() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean lamp = ThingHomeSdk.getDataInstance().getDeviceBean(
                DevOfflineReminderServiceTest.userWithDevice(app, "rnbletimer@example.com").getDevId());
        lamp.communications.add(CommunicationEnum.BLE);
        lamp.isLocalOnline = true;
        // The changed bean is put back in the store, so lookups by devId return the BLE-enabled,
        // online copy.
        ThingHomeSdk.getStore().putDevice(lamp);
        devId = lamp.getDevId();
        // addBleAlarm is given no device id, so the devId extra on this page is the only place the
        // test supplies it. onHostResume on the next lines makes this page the context's current
        // activity.
        Activity panel = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", devId)).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(panel);
        ThingRCTBleTimerManager module = null;
        // Keeps the last module with that name. If none matches, module stays null and the first
        // call throws NullPointerException.
        for (NativeModule each : new RNPluginPackage().createNativeModules(context)) {
            if (each.getName().equals("TRCTBleTimerManager")) module = (ThingRCTBleTimerManager) each;
        }
        // a native map's text form, as the host hands it
        JavaOnlyMap dps = new JavaOnlyMap() {
            @Override
            public String toString() {
                return "{ NativeMap: {\"1\":true} }";
            }
        };

        module.addBleAlarm("schedule", JavaOnlyMap.of("time", "07:30", "loops", "0111110", "aliasName", "wake",
                "isAppPush", false, "dps", dps), args -> answers.add("added"), args -> answers.add(args[0]));
        assertEquals("added", answer());
        module.syncBleAlarmList("schedule", args -> answers.add(args[0]), args -> answers.add(args[0]));
        ReadableArray list = (ReadableArray) answer();
        assertEquals("07:30", list.getMap(0).getString("time"));
        // The listed dps come back as the bare inner JSON, without the NativeMap wrapper that
        // toString produced.
        assertEquals("{\"1\":true}", list.getMap(0).getString("dps"));
        String timerId = list.getMap(0).getString("timerId");
        // The list gives the timer id as a string while the store holds integers, so it is parsed.
        // The singleton list also shows exactly one timer was stored.
        assertEquals(Collections.singletonList(Integer.parseInt(timerId)), BleTimerStore.timerIds(devId));

        module.deleteBleAlarm(timerId, args -> answers.add("deleted"), args -> answers.add(args[0]));
        assertEquals("deleted", answer());
        assertEquals(Collections.emptyList(), BleTimerStore.timerIds(devId));
    }

    @Test
    public void aPanelShownAfterItsModuleFirstConnectedAddsTheTimerToItsDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean lamp = ThingHomeSdk.getDataInstance().getDeviceBean(
                DevOfflineReminderServiceTest.userWithDevice(app, "rnbletimer@example.com").getDevId());
        lamp.communications.add(CommunicationEnum.BLE);
        lamp.isLocalOnline = true;
        ThingHomeSdk.getStore().putDevice(lamp);
        devId = lamp.getDevId();
        ReactApplicationContext context = new ReactApplicationContext(app);
        ThingRCTBleTimerManager module = null;
        for (NativeModule each : new RNPluginPackage().createNativeModules(context)) {
            if (each.getName().equals("TRCTBleTimerManager")) module = (ThingRCTBleTimerManager) each;
        }
        // asked before the panel page is shown
        module.startConnectDevice(devId, args -> { }, args -> { });
        context.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", devId)).setup().get());
        JavaOnlyMap dps = new JavaOnlyMap() {
            @Override
            public String toString() {
                return "{ NativeMap: {\"1\":true} }";
            }
        };

        module.addBleAlarm("schedule", JavaOnlyMap.of("time", "07:30", "loops", "0111110", "aliasName", "wake",
                "isAppPush", false, "dps", dps), args -> answers.add("added"), args -> answers.add(args[0]));
        assertEquals("added", answer());
        // One stored id shows the timer reached the device even though the connect request came
        // before the page.
        assertEquals(1, BleTimerStore.timerIds(devId).size());
    }
}
