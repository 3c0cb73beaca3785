/*
 * Entry point for one-off WiFi scans that limits how often a new scan is started.
 * startScanWithType checks scan permissions by API level. It then either returns the last list
 * when a scan of the same type started within TIME_HOLD, or calls WifiScanManager.startScan with a
 * callback that records the list and its type before passing it on. When the scan cannot be
 * started, the stored list of that type is returned instead, or else an error. One lazily created
 * instance holds the timing and cache state for all callers.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/**
 * 防抖用的，需要一段时间至少保持 30s ，才可以进行下一次 wifi 扫描
 */
public class WifiScanHelper {
    private static final String TAG = "WifiScanHelper";
    /**
     * Hold window in milliseconds, checked with <=, so a start exactly 30000 ms after the last one
     * still gets the cache.
     */
    private static long TIME_HOLD = 30 * 1000L;

    private static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String CHANGE_WIFI_STATE = "android.permission.CHANGE_WIFI_STATE";

    /**
     * String codes passed to IThingDataCallback.onError.
     */
    public static final String ERROR_CODE_NO_PERMISSION = "-1";
    public static final String ERROR_CODE_SCAN_FAILURE = "-2";

    /**
     * 上次 wifi 开始扫描时间
     */
    private long preStartScanTime = 0L;

    /**
     * 上次扫描类型
     */
    private int preScanType;

    private WifiScanHelper() {
    }

    public static WifiScanHelper getInstance() {
        return SingleHolder.S_INSTANCE;
    }

    /**
     * Scans with type 1 and the hold window enabled.
     */
    public void startScan(Context context, IThingDataCallback<List<WifiScanBean>> resultCallback) {
        startScanWithType(context, 1, resultCallback);
    }

    public void startScanWithType(Context context, int scanWifiType, IThingDataCallback<List<WifiScanBean>> resultCallback) {
        startScanWithType(context, scanWifiType, true, resultCallback);
    }

    /**
     * 对外wifi扫描入口
     */
    public void startScanWithType(Context context, int scanWifiType, boolean useHold, IThingDataCallback<List<WifiScanBean>> resultCallback) {
        boolean hasPermission = true;
        // Uses the same per-API-level rules as SmartWifiScanManager.startScan; below API 26
        // nothing is checked.
        if (Build.VERSION.SDK_INT >= 29) {
            hasPermission = hasPermissions(context, CHANGE_WIFI_STATE, ACCESS_FINE_LOCATION);
        } else if (Build.VERSION.SDK_INT == 28) {
            hasPermission = hasPermissions(context, CHANGE_WIFI_STATE)
                    && (hasPermissions(context, ACCESS_COARSE_LOCATION) || hasPermissions(context, ACCESS_FINE_LOCATION));
        } else if (Build.VERSION.SDK_INT >= 26) {
            hasPermission = hasPermissions(context, CHANGE_WIFI_STATE)
                    || hasPermissions(context, ACCESS_COARSE_LOCATION) || hasPermissions(context, ACCESS_FINE_LOCATION);
        }
        if (!hasPermission) {
            L.i(TAG, "has no scan permission");
            if (resultCallback != null) {
                resultCallback.onError(ERROR_CODE_NO_PERMISSION, "has no scan permission");
            }
            return;
        }
        // The cache is reused only when all of these hold: useHold, API 28+, the same type as the
        // last start, a previous start within 30 s inclusive, and a cached list of that type. For
        // example, type 1 at 0 s then type 1 at 25 s gets the cache; at 31 s, or with type 2, a new
        // scan runs.
        if (useHold && Build.VERSION.SDK_INT >= 28 && preScanType == scanWifiType && preStartScanTime != 0L
                && System.currentTimeMillis() - preStartScanTime <= TIME_HOLD && mCacheScanBean != null
                && mCacheScanType == scanWifiType) {
            // 系统对wifi扫描频率有限制，一段时间内同类型扫描直接返回缓存
            L.i(TAG, "wifi scan use cache");
            if (resultCallback != null) {
                resultCallback.onSuccess(mCacheScanBean);
            }
            return;
        }
        L.i(TAG, "startWifiScan");
        // Recorded before the start result is known, so a refused start still opens a new hold
        // window; the window only serves a list once a list of the same type has been stored.
        preStartScanTime = System.currentTimeMillis();
        preScanType = scanWifiType;
        // 获取 wifi
        boolean ret = WifiScanManager.getInstance().startScan(context, scanWifiType, new IWifiScanResult<List<WifiScanBean>>() {
            @Override
            public void onResult(List<WifiScanBean> scanBeanList) {
                // Stored with its type, which the cache checks compare with the requested type.
                mCacheScanBean = scanBeanList;
                mCacheScanType = scanWifiType;
                if (resultCallback != null) {
                    resultCallback.onSuccess(scanBeanList);
                }
            }
        });
        // 扫描未成功发起时返回缓存
        if (resultCallback != null && !ret) {
            // Without a cached list of the same type, the failure is reported instead.
            if (mCacheScanBean == null || mCacheScanType != scanWifiType) {
                L.e(TAG, "[startScanWithType] startScan called NOT success, no cache");
                resultCallback.onError(ERROR_CODE_SCAN_FAILURE, "wifi scan start failure");
                return;
            }
            // This path does not check the time, so the list may come from a scan older than
            // TIME_HOLD.
            L.e(TAG, "[startScanWithType] startScan called NOT success，use cache");
            resultCallback.onSuccess(mCacheScanBean);
        }
    }


    /**
     * Returns 0 until the first scan start; the value is updated even when that start fails.
     */
    public long getPreStartScanTime() {
        return preStartScanTime;
    }

    /**
     * Stops scanning only. The cache and hold timestamps stay, so a call within the window can
     * still return the cache.
     */
    public void stopScan() {
        WifiScanManager.getInstance().stopScan();
    }

    private boolean hasPermissions(Context context, String... params) {
        if (params != null && params.length > 0) {
            for (String p : params) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    L.i(TAG, "no Permission :" + p);
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * The instance is not created until getInstance first runs, and class initialization creates
     * it once.
     */
    private static class SingleHolder {
        private static final WifiScanHelper S_INSTANCE = new WifiScanHelper();
    }

    /**
     * Kept as the same list reference the scan delivered; this field and mCacheScanType are
     * written only in the scan callback.
     */
    private List<WifiScanBean> mCacheScanBean;

    private int mCacheScanType;

}
