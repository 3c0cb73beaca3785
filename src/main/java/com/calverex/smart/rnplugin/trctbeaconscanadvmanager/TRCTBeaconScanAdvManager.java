/*
 * Exposes a React Native module that starts and stops beacon scanning for single device ids
 * through a beacon manager obtained from a BLE plugin service. devIdSet records each id whose
 * start call returned without an exception and drops it on a stop that returned. When the host is
 * destroyed, the module stops scanning for every id still held, in one call. This works because
 * initialize registers the module as a lifecycle listener. The plugin is looked up lazily and
 * cached once found, while the beacon manager is fetched from it on every use.
 */
package com.calverex.smart.rnplugin.trctbeaconscanadvmanager;

import android.util.ArraySet;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingBlePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TRCTBeaconScanAdvManager extends ReactContextBaseJavaModule implements ITRCTBeaconScanAdvManagerSpec,
        LifecycleEventListener {

    private static final String TAG = "TRCTBeaconScanAdvManager";

    private IThingBlePlugin blePlugin;

    /**
     * Ids this module has started and not yet stopped. Duplicates collapse, so an id started twice
     * is removed by a single stop.
     */
    private final Set<String> devIdSet = new ArraySet<>();

    public TRCTBeaconScanAdvManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTBeaconScanAdvManager";
    }

    @Override
    public void initialize() {
        // Without this registration, onHostDestroy would not run and leftover scans would not be
        // stopped.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @ReactMethod
    @Override
    public void startScanShareBeacon(String devID, Callback success, Callback failure) {
        L.d(TAG, String.format("startScanShareBeacon invoke, devID: %s ", devID));

        IThingBeaconManager manager = getBeaconManager();
        if (null == manager) {
            L.w(TAG, "IThingBeaconManager is null");
            // Reports a plain string here, whereas exceptions below report a map with code and
            // msg.
            failure.invoke("IThingBeaconManager is null");
            return;
        }

        try {
            List<String> list = new ArrayList<>();
            list.add(devID);
            // The manager takes a list, so the single id is wrapped in a one-element read-only
            // list.
            manager.startScanBeacon(Collections.unmodifiableList(list));
            // Added only after startScanBeacon returns, so a start that throws leaves the set
            // unchanged.
            devIdSet.add(devID);
            if (null != success) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (null != failure) {
                WritableMap map = Arguments.createMap();
                // 1001 marks a start failure; the stop path uses 1002.
                map.putInt("code", 1001);
                map.putString("msg", "startScanShareBeacon failed!");
                failure.invoke(map);
            }
        }
    }

    @ReactMethod
    @Override
    public void stopScanShareBeacon(String devID, Callback success, Callback failure) {
        L.d(TAG, String.format("stopScanShareBeacon invoke, devID: %s ", devID));

        IThingBeaconManager manager = getBeaconManager();
        if (null == manager) {
            L.w(TAG, "IThingBeaconManager is null");
            failure.invoke("IThingBeaconManager is null");
            return;
        }

        try {
            List<String> list = new ArrayList<>();
            list.add(devID);
            manager.stopScanBeacon(Collections.unmodifiableList(list));
            // Removed only after stopScanBeacon returns; if it throws, the id stays in the set and
            // is stopped again on destroy.
            devIdSet.remove(devID);
            if (null != success) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (null != failure) {
                WritableMap map = Arguments.createMap();
                map.putInt("code", 1002);
                map.putString("msg", "stopScanShareBeacon failed!");
                failure.invoke(map);
            }
        }
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");
    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        try {
            IThingBeaconManager manager = getBeaconManager();
            if (null == manager) return;
            // Skips the manager call when no scans are recorded.
            if (null != devIdSet && !devIdSet.isEmpty()) {
                L.d(TAG, "stopScanBeacon, size: " + devIdSet.size());
                List<String> devList = new ArrayList<>();
                // Copies the set into a list so all remaining ids reach the manager in a single
                // stop call.
                devList.addAll(devIdSet);
                manager.stopScanBeacon(Collections.unmodifiableList(devList));
            }
        } catch (Exception e) {
            // Errors are only logged, and destroy does not rethrow.
            L.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Caches the plugin once a lookup returns it, and retries the lookup on later calls while it
     * is null. Returns null when no plugin is available, and otherwise whatever the plugin gives
     * as its beacon manager.
     */
    private IThingBeaconManager getBeaconManager() {
        if (null == blePlugin) {
            blePlugin = PluginManager.service(IThingBlePlugin.class);
        }
        if (null != blePlugin) {
            return blePlugin.getThingBeaconManager();
        }
        return null;
    }
}
