/*
 * Drives the sensor, memory, Bluetooth and keyboard plugins through TUNIApiManager under
 * Robolectric and checks what reaches the page over ThingLiveBus. Each test calls plugin methods
 * by module and method name through the call helper. That helper records success and failure
 * answers as JSON strings and then drains the main looper. Readings are injected through the
 * shadow SensorManager and picked up by report, which reads the newest event the bus delivered for
 * this context. A sensor has to be added to the shadow manager before its start call. In the
 * accelerometer test, readings reach the page only between onAccelerometerChange and
 * stopAccelerometer.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The phone's sensor and memory plugins of the universal plugin API: a page starts one, listens, and gets the readings. */
@RunWith(RobolectricTestRunner.class)
public class SensorPluginsTest {
    /**
     * Every call in setUp and the tests goes through this context, and its hashCode in decimal is
     * the name of the bus channel whose events are collected.
     */
    private TUNIContext context;
    /**
     * Shadow of the activity's SensorManager: sensors added here are the ones getDefaultSensor can
     * return, and readings sent through it reach the listeners the plugins registered.
     */
    private ShadowSensorManager sensors;
    /**
     * JSON answers of successful calls, in arrival order; count assertions print the fail list as
     * their message, so a mismatch shows the error answers.
     */
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();
    /**
     * Every event posted on this context's channel, in arrival order; report and the memory test
     * read its last entry.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can serve as a live
        // page for the plugins.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TUNIApiManager.register(context);
        sensors = shadowOf((SensorManager) page.getSystemService(Context.SENSOR_SERVICE));
        // observeForever listens without a LifecycleOwner, so events are collected whatever state
        // the page is in.
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
    }

    /**
     * Names the bean class after the lower-cased module. For example, TUNIAccelerometerManager
     * with AccelerometerBean gives
     * com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerBean, and data is
     * embedded as raw JSON. A null bean sends an empty params string and ignores data.
     */
    private void call(String module, String method, String bean, String data) {
        String params = bean == null ? "" : "{\"className\":\"com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        // Answers and posted work run on the main looper, so draining it here lets a test assert
        // right after call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sensor reports a reading; what the page got, as the event's data in JSON. */
    private String report(int type, float... values) {
        Sensor sensor = ((SensorManager) context.getContext().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, values).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build();
        // Counting first lets report tell a new event from an old one. For example, with 3 events
        // before and 4 after, it returns the 4th event's data as JSON; with the size unchanged the
        // page heard nothing and it returns null.
        int before = events.size();
        sensors.sendSensorEventToListeners(event);
        shadowOf(Looper.getMainLooper()).idle();
        return events.size() == before ? null : JSON.toJSONString(((TUNIEvent<?>) events.get(events.size() - 1)).data);
    }

    @Test
    public void accelerometerReadingsReachThePageOnlyWhileItListens() {
        // No accelerometer has been added yet, so this first start must fail, with
        // BASEKIT_SENSORS_INIT_ERROR as the errorCode of the fail answer.
        call("TUNIAccelerometerManager", "startAccelerometer", "AccelerometerBean", "{\"interval\":\"game\"}");
        assertEquals(TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));

        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        call("TUNIAccelerometerManager", "startAccelerometer", "AccelerometerBean", "{\"interval\":\"game\"}");
        // Started but not yet listening: the reading produces no event, so report returns null.
        assertEquals(null, report(Sensor.TYPE_ACCELEROMETER, 1f, 2f, 9.8f));
        call("TUNIAccelerometerManager", "onAccelerometerChange", null, null);
        // 9.8f widened to double is not exactly 9.8, hence the 0.01 tolerance.
        assertEquals(9.8, JSON.parseObject(report(Sensor.TYPE_ACCELEROMETER, 1f, 2f, 9.8f)).getDoubleValue("z"), 0.01);
        call("TUNIAccelerometerManager", "stopAccelerometer", null, null);
        // After stopAccelerometer the same reading again produces no event.
        assertEquals(null, report(Sensor.TYPE_ACCELEROMETER, 1f, 2f, 9.8f));
        // Three successes: the second start, onAccelerometerChange and stopAccelerometer; the
        // first start went to fail.
        assertEquals(fail.toString(), 3, success.size());
    }

    @Test
    public void gyroscopeReadingsReachThePage() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        call("TUNIGyroscopeManager", "startGyroscope", "GyroscopeBean", "{\"interval\":\"ui\"}");
        call("TUNIGyroscopeManager", "onGyroscopeChange", null, null);
        // Only x is non-zero, so x must come back as 0.5.
        assertEquals(0.5, JSON.parseObject(report(Sensor.TYPE_GYROSCOPE, 0.5f, 0f, 0f)).getDoubleValue("x"), 0.01);
    }

    @Test
    public void compassReadingsReachThePage() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // The compass start takes no bean, so its params string is empty.
        call("TUNICompassManager", "startCompass", null, null);
        call("TUNICompassManager", "onCompassChange", null, null);
        // Both the start and the listen call must succeed before any reading is sent.
        assertEquals(fail.toString(), 2, success.size());
        // The compass direction is expected to equal the first value of the magnetic field
        // reading, 90.
        assertEquals(90, JSON.parseObject(report(Sensor.TYPE_MAGNETIC_FIELD, 90f, 0f, 0f)).getDoubleValue("direction"), 0.01);
    }

    @Test
    public void deviceMotionReadingsReachThePage() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        call("TUNIDeviceMotionManager", "startDeviceMotionListening", "DeviceMotionBean", "{\"interval\":\"normal\"}");
        call("TUNIDeviceMotionManager", "onDeviceMotionChange", null, null);
        String motion = report(Sensor.TYPE_ORIENTATION, 30f, 10f, 5f);
        // alpha must equal the first orientation value; the exact comparison holds because 30f
        // widens to exactly 30.0, and the JSON is the failure message.
        assertTrue(motion, JSON.parseObject(motion).getDoubleValue("alpha") == 30);
    }

    @Test
    public void memoryWarningsReachThePageWhileItListens() {
        call("TUNIMemoryWarningManager", "onMemoryWarning", null, null);
        ((Activity) context.getContext()).onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        shadowOf(Looper.getMainLooper()).idle();
        // The level is expected to be 10, the value of TRIM_MEMORY_RUNNING_LOW.
        assertEquals(10, JSON.parseObject(JSON.toJSONString(((TUNIEvent<?>) events.get(events.size() - 1)).data)).getIntValue("level"));
        // Event count before stopping: the critical trim after offMemoryWarning must leave it
        // unchanged.
        int heard = events.size();
        call("TUNIMemoryWarningManager", "offMemoryWarning", null, null);
        ((Activity) context.getContext()).onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard, events.size());
    }

    /** TUNIPhoneBluetoothManager: the phone's Bluetooth turned off and on reaches the page while it listens (not the switching states), nothing after it stops. */
    @Test
    public void bluetoothSwitchesReachThePageOnlyWhileItListens() {
        // The Bluetooth broadcasts below are sent through the page's application.
        android.app.Application app = ((Activity) context.getContext()).getApplication();
        call("TUNIPhoneBluetoothManager", "onBluetoothAdapterStateChange", null, null);
        int before = events.size();
        // TURNING_OFF then OFF are sent in turn, and only one event may result, the one for the
        // settled state.
        for (int state : new int[]{android.bluetooth.BluetoothAdapter.STATE_TURNING_OFF, android.bluetooth.BluetoothAdapter.STATE_OFF}) {
            app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, state));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 1, events.size());
        // That single event reports Bluetooth as unavailable.
        assertEquals("{\"available\":false}", JSON.toJSONString(((TUNIEvent<?>) events.get(events.size() - 1)).data));

        call("TUNIPhoneBluetoothManager", "offBluetoothAdapterStateChange", null, null);
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // After offBluetoothAdapterStateChange, turning Bluetooth on adds nothing, so the count
        // stays at before + 1.
        assertEquals(before + 1, events.size());
        // Two successes, one each for the on and the off call.
        assertEquals(fail.toString(), 2, success.size());
    }

    /** TUNIKeyboardManager: the keyboard rising over the page reaches it as shown with its height in dp, its falling as hidden. */
    @Test
    public void keyboardRisingAndFallingReachThePage() {
        // This activity is only created here, unlike setUp's page, so the constants request can
        // run before it starts.
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // A fresh context with its own event list, kept apart from setUp's context and events.
        TUNIContext pageContext = new TUNIContext(controller.get(), TUNIChannelType.MiniAppWeb);
        TUNIApiManager.register(pageContext);
        List<TUNIEvent<?>> heard = new ArrayList<>();
        ThingLiveBus.with(String.valueOf(pageContext.hashCode())).observeForever(e -> heard.add((TUNIEvent<?>) e));
        // the container asks the plugins' constants as it starts: that makes them, the keyboard's watches the page once it starts
        TUNIApiManager.getPluginConstantsWithContext(pageContext, success::add, fail::add);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // the keyboard covers the lower 300 dp of the screen: what the window shows shrinks, the window stays
        android.view.View content = controller.get().findViewById(android.R.id.content);
        // Root view height after layout, taken as the full window height.
        int windowHeight = content.getRootView().getHeight();
        org.robolectric.shadows.ShadowDisplay display = shadowOf(controller.get().getWindowManager().getDefaultDisplay());
        // 300 dp is 300 × density pixels; at density 2.0 the display shrinks by 600 px. The event
        // must report 300 again, so the plugin converts back to dp.
        display.setHeight(windowHeight - (int) (300 * content.getResources().getDisplayMetrics().density));
        // Fires the global layout listeners as a real layout pass would, which is where the size
        // change is noticed.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        TUNIEvent<?> last = heard.get(heard.size() - 1);
        assertEquals("TUNIKeyboardManager.onKeyboardWillShow", last.eventName);
        assertEquals("{\"height\":300}", JSON.toJSONString(last.data));

        // Restoring the full height must be reported as the keyboard hiding.
        display.setHeight(windowHeight);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TUNIKeyboardManager.onKeyboardWillHide", heard.get(heard.size() - 1).eventName);
    }
}
