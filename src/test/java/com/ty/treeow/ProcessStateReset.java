package com.ty.treeow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;

import kotlin.Lazy;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The tests share one JVM, and Robolectric creates a new application for each test. Before each one (Robolectric
 * finds this class through META-INF/services) this puts back the process-wide state that belongs to an earlier
 * test's application: the app's singletons and once-a-process flags that a real process start would begin
 * anew, and the stand-ins' static stores. Only by reflection, here: the app's code stays as it is.
 */
public final class ProcessStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // the framework's services: created for (and holding) the application of the test that first asked for them
        set("com.calverex.smart.framework.service.MicroServiceManagerImpl2", "sMicroServiceManager", null);
        set("com.calverex.smart.activator.ui.kit.utils.SDKOperateManager", "relationService", null);
        // the tab launcher pipeline runs once a process (the app's start)
        set("com.calverex.smart.framework.pipeline.PipeLineManagerImpl", "sTabLauncherPipeLineStarted", false);
        set("com.calverex.smart.framework.pipeline.PipeLineManagerImpl", "is_agree_task_run", false);
        set("com.calverex.smart.framework.pipeline.PipeLineManagerImpl2", "sTabLauncherPipeLineStarted", false);
        set("com.calverex.smart.framework.pipeline.PipeLineManagerImpl2", "is_agree_task_run", false);
        // the crash catcher starts once a process (with the app's start): each application's start installs it anew
        set("com.calverex.smart.crashcaught.ThingCrash", "initialized", false);
        set(get("com.calverex.smart.crashcaught.JavaCrashHandler", "instance"), "initialized", false);
        // the audio engine's libraries, loaded once a process with the loader an earlier application's camera start set
        set("com.calverex.smart.audioengine.ThingAudioEngineManager", "mIsLibLoaded", false);
        set("com.calverex.smart.audioengine.ThingAudioEngineManager", "builder", null);
        // the mini programs open in the earlier application
        call(get("com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager", "instance"), "clearAll");
        // the mini programs' local records: the earlier application's key-value store
        set("com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager", "miniAppInfoMMKVManager", null);
        // the Bluetooth bundle's signed-in session (a test that logged in without logging out would leave it started,
        // and the next log-in changes nothing)
        call(get("com.calverex.smart.bluet.service.ThingBlueBsInit$Inner", "instance"), "destroy");
        // the pairing pages' Wi-Fi and Bluetooth watchers: their callbacks and observers are pages of earlier tests,
        // their receivers are registered on an earlier application
        clear("com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi", "mWifiCallbacks");
        set("com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi", "hasRegisterRecevier", false);
        set("com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi", "mApplication", null);
        set("com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi", "mLastConnectWifi", null);
        noObservers(get("com.calverex.smart.activator.ui.kit.utils.BluetoothLiveData$BluetoothLiveDataHolder", "INSTANCE$1"));
        // the phone monitors (Bluetooth, Wi-Fi, location) that pairing pages start once a process, on their application
        set("com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager", "mModuleStateMonitors", null);
        set("com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager", "started", new java.util.concurrent.atomic.AtomicBoolean(false));
        // the pairing pages' navigation debounce: an earlier test's last navigation would swallow this one's first
        set("com.calverex.smart.activator.ui.kit.extension.NavigationExtKt", "lastNavTime", 0L);
        // the scene bundle's services, looked up once a process: an earlier application's (none under a plain test application)
        freshLazies("com.calverex.smart.scene.business.util.MicroServiceUtil");
        freshLazies("com.calverex.smart.scene.business.util.RelationUtil");
        freshLazies("com.calverex.smart.scene.repository.util.RelationUtil");
        // the device recommendation sheet's manager, made once a process: its loads belong to an earlier test's page
        set("com.calverex.smart.scene.recommend.dialog.RecommendDialogManager", "mManager", null);
        // the camera bundle's key-value store (built once a process on the first application's; a camera's talk mode stays there)
        set("com.calverex.smart.camera.utils.SharedPreferencesUtil", "cameraSp", null);
        // the app-wide settings (made once a process on the first application's store: the message centre's new-message
        // flags of an earlier test chose the tab it opens on)
        set("com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil", "sp", null);
        // the app's event bus: the panels' alarm channel holds the modules of earlier tests' panels, never closed
        callStatic("com.calverex.android.eventbus.ThingLiveBus", "remove",
                "com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.event.EventOfAlarm_alarmRing");
        // stand-ins: the SDK's application, the cameras' card recordings (device ids repeat in each test's cloud)
        set("com.calverex.smart.sdk.ThingBaseSdk", "application", null);
        // the SDK's device store: an earlier test's device under the same id (a Matter or shared one) is not this test's
        clear(get("com.calverex.smart.home.sdk.ThingHomeSdk", "DATA"), "devices");
        clear("com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P", "RECORDINGS");
        clear("com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P", "EVENTS");
        // the camera cloud's records (plans, disks, abilities, ...) of devices by id
        clearAll("com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud");
        // the door bell SDK's calls and their observers (pages an earlier test left open would take the calls)
        Object doorbells = get("com.calverex.smart.android.camera.sdk.ThingIPCSdk", "DOORBELL_MANAGER");
        clear(doorbells, "calls");
        clear(doorbells, "observers");
        // the pairing activations' paused devices and the one the page was asked about (an earlier test's pages)
        clear("com.calverex.smart.activator.core.kit.active.ThingActiveManager", "PAUSED");
        set("com.calverex.smart.activator.core.kit.active.ThingActiveManager", "asked", null);
        // the health centre's database, opened once a process on the first application's files
        set("com.calverex.smart.health.HealthDataBase", "instance", null);
    }

    /** The initializers of the Kotlin lazies, kept before any test ran them. */
    private static final Map<Object, Object> INITIALIZERS = new IdentityHashMap<>();

    /** The object's `by lazy` properties as before their first use: the next use computes them again. */
    private static void freshLazies(String owner) {
        try {
            Class<?> type = Class.forName(owner, true, ProcessStateReset.class.getClassLoader());
            Object none = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null);
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != Lazy.class) continue;
                f.setAccessible(true);
                Object lazy = f.get(null);
                Field value = lazy.getClass().getDeclaredField("_value");
                Field initializer = lazy.getClass().getDeclaredField("initializer");
                value.setAccessible(true);
                initializer.setAccessible(true);
                if (value.get(lazy) == none) {
                    INITIALIZERS.putIfAbsent(lazy, initializer.get(lazy));
                } else if (INITIALIZERS.containsKey(lazy)) {
                    initializer.set(lazy, INITIALIZERS.get(lazy));
                    value.set(lazy, none);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner, e);
        }
    }

    /** A process-wide LiveData as a new one: no observers (their pages belong to an earlier application), none active. */
    private static void noObservers(Object liveData) {
        try {
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            observers.set(liveData, new SafeIterableMap<>());
            Field active = LiveData.class.getDeclaredField("mActiveCount");
            active.setAccessible(true);
            active.setInt(liveData, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveData", e);
        }
    }

    private static Field field(String owner, String name) {
        try {
            Field f = Class.forName(owner, true, ProcessStateReset.class.getClassLoader()).getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner + "." + name, e);
        }
    }

    private static Object get(String owner, String name) {
        try {
            return field(owner, name).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(owner + "." + name, e);
        }
    }

    private static void set(String owner, String name, Object value) {
        try {
            field(owner, name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(owner + "." + name, e);
        }
    }

    /** Sets a field of the object (a singleton's own state). */
    private static void set(Object holder, String name, Object value) {
        try {
            Field f = holder.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(holder, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(holder.getClass().getName() + "." + name, e);
        }
    }

    /** Empties every static store (map or collection) of the class. */
    private static void clearAll(String owner) {
        try {
            for (Field f : Class.forName(owner, true, ProcessStateReset.class.getClassLoader()).getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                clear(f.get(null));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner, e);
        }
    }

    private static void clear(String owner, String name) {
        clear(get(owner, name));
    }

    /** Empties a store the object holds in a field of its own. */
    private static void clear(Object holder, String name) {
        try {
            Field f = holder.getClass().getDeclaredField(name);
            f.setAccessible(true);
            clear(f.get(holder));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(holder.getClass().getName() + "." + name, e);
        }
    }

    private static void clear(Object store) {
        if (store instanceof Map) ((Map<?, ?>) store).clear();
        if (store instanceof Collection) ((Collection<?>) store).clear();
    }

    /** Calls a static method that takes one string. */
    private static void callStatic(String owner, String method, String argument) {
        try {
            Class.forName(owner, true, ProcessStateReset.class.getClassLoader()).getMethod(method, String.class).invoke(null, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner + "." + method, e);
        }
    }

    private static void call(Object target, String method) {
        if (target == null) return;
        try {
            Method m = target.getClass().getMethod(method);
            m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(target.getClass().getName() + "." + method, e);
        }
    }
}
