/*
 * Keeps one system Bluetooth LE scan running whose filters match the near-unlock entries stored in
 * LockGeoFenceUtil, with results delivered as a broadcast to BleUnLockIBeaconScanReceiver instead
 * of to an in-process callback. Each public entry point first lazily builds the shared
 * PendingIntent and ScanSettings, then optionally changes the stored entries, and then calls
 * registerBeaconListener. That method rebuilds the filter list from scratch, stops the current
 * scan and restarts it only when at least one filter exists. Because stop and start both use the
 * same PendingIntent, the previous scan is replaced rather than duplicated.
 */
package com.calverex.smart.nearunlock.beacon;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.nearunlock.receiver.BleUnLockIBeaconScanReceiver;
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil;
import com.calverex.smart.nearunlock.util.ScanFilterUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton; its two fields are created once and reused so that stopScan always
 * targets the scan that startScan registered.
 */
public class BeaconCapacityManagement {

    private static final String TAG = "BeaconCapacityManagement";
    private PendingIntent mScanCallbackIntent;
    private ScanSettings mScanSettings;

    public interface OnAddScanFilterListener {
        void onScanReady();
    }

    private BeaconCapacityManagement() {
    }

    private static volatile BeaconCapacityManagement sInstance = null;

    public static BeaconCapacityManagement getInstance() {
        if (sInstance == null) {
            synchronized (BeaconCapacityManagement.class) {
                if (sInstance == null) {
                    sInstance = new BeaconCapacityManagement();
                }
            }
        }
        return sInstance;
    }

    private void initScanCallbackIntent(Context context) {
        if (null == mScanCallbackIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 (API 31) a PendingIntent must declare its mutability, and it
                // must be mutable so the system can add scan results as extras; older versions
                // reject FLAG_MUTABLE, hence the split.
                mScanCallbackIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, BleUnLockIBeaconScanReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                mScanCallbackIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, BleUnLockIBeaconScanReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        if (null == mScanSettings) {
            // Low-latency, aggressive matching and every match reported keep detection of a nearby
            // lock fast; legacy-only advertisements are matched.
            mScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setLegacy(true).build();
        }
    }

    public void removeScanFilterLogic(Context context, String devId) {
        initScanCallbackIntent(context);
        // The shared objects are built before this check, so an empty id still initialises them
        // but leaves the stored entries and the scan untouched.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        L.i(TAG, "removeScanFilterLogic called with devId = " + devId);
        // Deleting the stored entry first means the rebuild below no longer creates a filter for
        // this device.
        LockGeoFenceUtil.clearDevNearUnlockInfo(devId);
        registerBeaconListener();
    }

    public void addScanFilterLogic(Context context, DeviceBean devBean, OnAddScanFilterListener listener) {
        initScanCallbackIntent(context);
        String devId = devBean.getDevId();
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        L.e(TAG, "addScanFilterLogic called with devId = " + devId + ", uuid = " + devBean.uuid
                + ", category = " + devBean.getProductBean().getCategory());
        // Stops the running scan before the listener runs, so the listener's work happens while no
        // scan is active; the scan is then restarted with the current stored entries.
        ThingHomeSdk.getBleOperator().stopScan(mScanCallbackIntent);
        if (listener != null) {
            listener.onScanReady();
        }
        registerBeaconListener();
    }

    public void rescan(Context context) {
        initScanCallbackIntent(context);
        registerBeaconListener();
    }

    private void registerBeaconListener() {
        L.d(TAG, "registerBeaconListener called.");
        List<ScanFilter> scanFilterList = new ArrayList<>();
        Map<String, String> nearUnlockInfos = LockGeoFenceUtil.getAllNearUnlockInfo();
        // Each key of the stored map becomes one filter; for example, two stored entries give two
        // filters and one scan.
        if (nearUnlockInfos != null && nearUnlockInfos.size() > 0) {
            Set<String> uuidList = nearUnlockInfos.keySet();
            for (String uuid : uuidList) {
                scanFilterList.add(ScanFilterUtil.getScanFilter(uuid));
            }
        }
        // Stopped unconditionally, so a changed filter set never runs beside the old one.
        ThingHomeSdk.getBleOperator().stopScan(mScanCallbackIntent);
        // With no stored entries the scan stays stopped instead of starting with an empty filter
        // list.
        if (scanFilterList.size() <= 0) {
            return;
        }
        ThingHomeSdk.getBleOperator().startScan(scanFilterList, mScanSettings, mScanCallbackIntent);
    }
}
