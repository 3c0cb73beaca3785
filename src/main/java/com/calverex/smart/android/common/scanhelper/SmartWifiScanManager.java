/*
 * Runs WiFi scans through WifiScanManager, merges every result into a cache keyed by BSSID and
 * pushes the merged list to all registered listeners. With autoScan, startAutoScan drives a state
 * machine of up to four scans in a 120 s cycle. The first result triggers a second scan at once,
 * the second schedules a third after 5 s, and the third schedules a fourth 30 s before the cycle
 * ends. The fourth result puts the manager to sleep, and it serves the cache until an end-of-cycle
 * message resets it. runStatus, the cache and the handler messages are shared by the scan
 * callback, the handler and the public methods, while determineWifiType answers band questions
 * from the connected network first and the cache second.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartWifiScanManager {

    private static final String TAG = "WifiScanManagement";
    /**
     * for handler what
     */
    private static final int MSG_WHAT_DELAY_SCAN = 0;
    /**
     * Posted once per cycle by startAutoScan, MAX_SCAN_CYCLE after the first scan; resetStatus
     * removes both message kinds.
     */
    private static final int MSG_WHAT_END_RESET = 1;

    // 一个扫描周期的时长，结束后重置状态
    private static final int MAX_SCAN_CYCLE = 120 * 1000;

    /**
     * 第二次与第三次扫描的间隔
     */
    private static final long DELAY_1 = 5 * 1000;

    /*
     * WifiScanManagement manager status
     */
    // 初始状态
    private static final int STATUS_INIT = 0;

    // 第一次扫描中
    private static final int STATUS_FIRST = 1;

    // 第二次扫描中 -> 5s扫描 delay
    private static final int STATUS_SECOND = 2;
    /**
     * Waiting for the delayed third scan; a startAutoScan call in this state runs that scan at
     * once.
     */
    private static final int STATUS_DELAY_1 = 3;

    // 第三次扫描中 -> 扫描 delay
    private static final int STATUS_THIRD = 4;
    /**
     * Waiting for the fourth scan, timed from the cycle end; startAutoScan can also bring it
     * forward.
     */
    private static final int STATUS_DELAY_2 = 5;

    // 第四次扫描中
    private static final int STATUS_FORTH = 6;

    // sleep 休眠
    private static final int STATUS_SLEEP = 7;


    // 为了减少对象的创建
    private static final List<WifiScanBean> EMPTY_WIFI_LIST = new ArrayList<>(0);

    public static final SmartWifiScanManager INSTANCE = new SmartWifiScanManager();
    /**
     * Application context saved by startScan. Every scan, including the ones the handler starts,
     * uses it, so startScan must run before any scan.
     */
    private Context mContext;

    /**
     * Plain list: a callback added twice gets each result twice, and removeWifiScanListener
     * removes one occurrence.
     */
    private final List<IThingDataCallback<List<WifiScanBean>>> mWifiScanListeners = new ArrayList<>();

    /**
     * A later entry for the same BSSID replaces the earlier one. The cache survives resetStatus
     * and stopScan and is emptied only by clearWifiCache.
     */
    private final Map<String, WifiScanBean> wifiScanBeanListCache = new HashMap<>();

    private SmartWifiScanManager() {
    }

    /*run code start*/
    private int runStatus = STATUS_INIT;
    // 扫描流程开始时间
    private long startTimeMillis = 0;
    // 扫描流程结束时间
    private long endTimeMillis = 0;

    private final List<WifiScanBean> resultWifiList = new ArrayList<>();

    /**
     * A delayed-scan message starts the scan and moves DELAY_1 to THIRD or DELAY_2 to FORTH. The
     * status advances even when realScanWifi reports a refused start.
     */
    private final SafeHandler handler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_DELAY_SCAN) {
                realScanWifi();
                updateStatus();
            } else if (msg.what == MSG_WHAT_END_RESET) {
                resetStatus();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Null or empty input leaves the cache as it is, so an empty scan result does not erase access
     * points already found.
     */
    private void mergeWifiList(List<WifiScanBean> wifiScanBeanList) {
        if(wifiScanBeanList == null || wifiScanBeanList.isEmpty()){
            return;
        }
        for (WifiScanBean wifiScanBean : wifiScanBeanList) {
            if (wifiScanBean == null) {
                continue;
            }
            wifiScanBeanListCache.put(wifiScanBean.getBssid(), wifiScanBean);
        }
    }

    /**
     * Listeners get resultWifiList itself, which is cleared and refilled on the next callback, or
     * the shared empty list when the cache is empty.
     */
    private void onResultCallback() {
        // wifiScanBeanListCache is nonnull
        List<WifiScanBean> result = EMPTY_WIFI_LIST;
        if (!wifiScanBeanListCache.isEmpty()) {
            resultWifiList.clear();
            resultWifiList.addAll(wifiScanBeanListCache.values());
            result = resultWifiList;
        } else {
            EMPTY_WIFI_LIST.clear();
        }
        L.i(TAG, "onResultCallback, result's size: " + result.size() + result);
        // Iterates over a copy, so a listener may add or remove listeners inside onSuccess without
        // a ConcurrentModificationException.
        for (IThingDataCallback<List<WifiScanBean>> cb : new ArrayList<>(mWifiScanListeners)) {
            if(cb == null){
                continue;
            }
            cb.onSuccess(result);
        }
    }

    private void updateStatus() {
        L.i(TAG, ">>> update status start<<<");
        L.i(TAG, "pre status : " + runStatus);
        // Stops at STATUS_SLEEP (7); only resetStatus goes back to STATUS_INIT.
        if (runStatus < STATUS_SLEEP) {
            runStatus++;
        }
        L.i(TAG, "next status : " + runStatus);
        L.i(TAG, ">>> update status end<<<");
    }

    private void resetStatus() {
        L.i(TAG, "resetStatus");
        startTimeMillis = System.currentTimeMillis();
        // Pending handler messages are dropped and the merged cache is kept; the status and start
        // time change.
        handler.removeMessages(MSG_WHAT_DELAY_SCAN);
        handler.removeMessages(MSG_WHAT_END_RESET);
        runStatus = STATUS_INIT;
    }

    /**
     * Every scan result lands here, including single scans started with autoScan false. Each
     * result is merged and broadcast before the status picks the next step; in INIT, the delay
     * states or SLEEP, nothing more happens.
     */
    private final IWifiScanResult<List<WifiScanBean>> mWifiScanResultCallback = scanBeanList -> {
        mergeWifiList(scanBeanList);
        onResultCallback();
        if (runStatus == STATUS_FIRST) {
            L.i(TAG, "receive 1st scan result and will scan second immediately");
            realScanWifi();
            updateStatus();
        } else if (runStatus == STATUS_SECOND) {
            L.i(TAG, "receive 2nd scan result and will scan third in " + DELAY_1 + " milliseconds");
            handler.sendEmptyMessageDelayed(MSG_WHAT_DELAY_SCAN, DELAY_1);
            updateStatus();
        } else if (runStatus == STATUS_THIRD) {
            long thirdEndMillis = System.currentTimeMillis();
            // Aims the fourth scan 30 s before the cycle end. With the cycle starting at 0 s and
            // this result at 12 s, delay = 120000 - 12000 - 30000 = 78000 ms, so the fourth scan
            // runs at 90 s.
            long delay = endTimeMillis - thirdEndMillis - 30 * 1000;
            L.i(TAG, "receive 3rd scan and will scan forth in " + delay + " milliseconds");
            handler.sendEmptyMessageDelayed(MSG_WHAT_DELAY_SCAN, delay);
            updateStatus();
        } else if (runStatus == STATUS_FORTH) {
            L.i(TAG, "receive 4th scan result");
            // From here startAutoScan answers from the cache until MSG_WHAT_END_RESET fires.
            updateStatus();
        }
    };

    /*run code end*/


    public void clearWifiCache() {
        // Resets the cycle and empties both this cache and WifiScanManager's, so later callbacks
        // carry only access points found after this call.
        resetStatus();
        wifiScanBeanListCache.clear();
        WifiScanManager.getInstance().clearCache();
    }

    public void addWifiScanListener(IThingDataCallback<List<WifiScanBean>> resultCallback) {
        this.mWifiScanListeners.add(resultCallback);
    }


    public boolean removeWifiScanListener(IThingDataCallback<List<WifiScanBean>> resultCallback) {
        return this.mWifiScanListeners.remove(resultCallback);
    }


    /**
     * 判断 ssid 是否属于指定的 wifi 类型（1: 2.4G，2: 5G，3: 同时具有 2.4G 和 5G）
     */
    public boolean determineWifiType(Context context, String ssid, int filterWifiType) {
        if (context == null || TextUtils.isEmpty(ssid)) {
            return false;
        }

        // Type 3 needs both band checks to pass; any other value than 1, 2 or 3 gives false.
        if (filterWifiType == 2) {
            return determineWifi5GType(context, ssid);
        } else if (filterWifiType == 1) {
            return determineWifi24GType(context, ssid);
        } else if (filterWifiType == 3) {
            return determineWifi5GType(context, ssid) && determineWifi24GType(context, ssid);
        } else {
            return false;
        }
    }

    // 匹配 \"WiFi_Name\" 这里前后加上双引号的形式
    private String parseSSID(String ssid) {
        // Strips one pair of surrounding quotes, so a quoted "Home" becomes Home; a name without
        // both quotes is returned unchanged.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private boolean determineWifi5GType(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // 优先判断当前连接的WiFi
        WifiInfo info = getConnectedWifiInfo(context);
        // A connected network with this name on another band does not settle the answer; the
        // method falls through to the cache.
        if (info != null && isTwoSsidSame(ssid, info.getSSID())) {
            // The frequency is -1 when it cannot be read, and -1 fails both band ranges.
            int freq = getWifiConnectedFrequency(context);
            boolean is5GHz = is5G(freq);
            if (is5GHz) {
                return true;
            }
        }

        // wifiScanBeanListCache
        if (wifiScanBeanListCache.isEmpty()) {
            return false;
        }
        Collection<WifiScanBean> rawWifiList = wifiScanBeanListCache.values();
        for (WifiScanBean wifiScanBean : rawWifiList) {
            if (wifiScanBean == null) {
                continue;
            }
            // An entry counts for this check when isWifiType() returns 2 and its name matches; one
            // such entry is enough, whatever other entries with that name say.
            if (wifiScanBean.isWifiType() == 2 && isTwoSsidSame(ssid, wifiScanBean.getSsid())) {
                return true;
            }

        }
        return false;
    }

    private boolean determineWifi24GType(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // 优先判断当前连接的WiFi
        WifiInfo info = getConnectedWifiInfo(context);
        if (info != null && isTwoSsidSame(ssid, info.getSSID())) {
            int freq = getWifiConnectedFrequency(context);
            boolean is24GHz = is24GHz(freq);
            if (is24GHz) {
                return true;
            }
        }
        // wifiScanBeanListCache
        if (wifiScanBeanListCache.isEmpty()) {
            return false;
        }
        Collection<WifiScanBean> rawWifiList = wifiScanBeanListCache.values();
        for (WifiScanBean wifiScanBean : rawWifiList) {
            if (wifiScanBean == null) {
                continue;
            }
            // Same cache search as the 5 GHz check, matching isWifiType() value 1.
            if (wifiScanBean.isWifiType() == 1 && isTwoSsidSame(ssid, wifiScanBean.getSsid())) {
                return true;
            }
        }
        return false;
    }

    private WifiInfo getConnectedWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    /**
     * 获取 WiFi 连接的频率，无法获取时返回 -1
     */
    private int getWifiConnectedFrequency(Context context) {
        if (context == null) {
            return -1;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -1;
        }
        WifiInfo wifiInfo = getConnectedWifiInfo(context);
        if (wifiInfo == null) {
            return -1;
        }
        return wifiInfo.getFrequency();
    }

    private boolean isTwoSsidSame(String ssid1, String ssid2) {
        // Empty or null names never match, not even each other.
        if (TextUtils.isEmpty(ssid1) || TextUtils.isEmpty(ssid2)) {
            return false;
        }
        return TextUtils.equals(parseSSID(ssid1), parseSSID(ssid2));
    }

    public static boolean is24GHz(int freq) {
        // Bounds are exclusive: 2412 MHz passes, 2400 does not.
        return freq > 2400 && freq < 2900;
    }

    public static boolean is5G(int freq) {
        // Bounds are exclusive: 5180 MHz passes, 4900 and 5900 do not.
        return freq > 4900 && freq < 5900;
    }


    public int startScan(Context context) {
        // A single scan with no state machine; its result still reaches listeners through the
        // shared callback.
        return startScan(context, false);
    }

    /**
     * 扫描
     *
     * @param autoScan 是否多次扫描
     * @return 错误code:
     * -1: context is null;
     * -2: runStatus is work ;
     * -3: runStatus is sleep
     * -4: other
     * -5: has no scan permission | has no location permission
     */
    public int startScan(Context context, boolean autoScan) {
        if (context == null) {
            return -1;
        }
        boolean hasPermission = true;
        // By API level: 29+ needs CHANGE_WIFI_STATE and fine location, 28 needs CHANGE_WIFI_STATE
        // and either location permission, and 26 and 27 need any one of the three. Below 26,
        // nothing is checked.
        if (Build.VERSION.SDK_INT >= 29) {
            hasPermission = hasPermissions(context, android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (Build.VERSION.SDK_INT == 28) {
            hasPermission = hasPermissions(context, android.Manifest.permission.CHANGE_WIFI_STATE)
                    && (hasPermissions(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermissions(context, android.Manifest.permission.ACCESS_FINE_LOCATION));
        } else if (Build.VERSION.SDK_INT >= 26) {
            hasPermission = hasPermissions(context, android.Manifest.permission.CHANGE_WIFI_STATE)
                    || hasPermissions(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermissions(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!hasPermission) {
            L.e(TAG, "has no scan permission");
            return -5;
        }
        mContext = context.getApplicationContext();
        return autoScan ? startAutoScan() : realScanWifi();
    }

    private int startAutoScan() {
        L.i(TAG, "startScan runStatus:" + runStatus);
        // While a cycle is running, the call only waits for its scan results and returns -2; no
        // listener is called.
        if (runStatus == STATUS_FIRST || runStatus == STATUS_SECOND ||
                runStatus == STATUS_THIRD || runStatus == STATUS_FORTH) {
            L.e(TAG, "WifiScanManagement is working, do nothing and wait for scan-result");
            return -2;
        } else if (runStatus == STATUS_SLEEP) {
            L.e(TAG, "WifiScanManagement is sleep, do nothing and return scan-result directly");
            // Listeners do get the cache here, even though the return value is -3.
            onResultCallback();
            return -3;
        } else if (runStatus == STATUS_INIT) {
            L.e(TAG, "WifiScanManagement is init, start scan wifi");
            // 第一次扫描时间
            startTimeMillis = System.currentTimeMillis();
            // Fixes the cycle end that the third-result step uses to time the fourth scan.
            endTimeMillis = startTimeMillis + MAX_SCAN_CYCLE;
            // If the first scan is refused, the status stays INIT and no reset is scheduled, so
            // the next call starts over.
            if (realScanWifi() != 0) {
                return -4;
            }
            // 扫描周期结束后 reset runStatus
            handler.sendEmptyMessageDelayed(MSG_WHAT_END_RESET, MAX_SCAN_CYCLE);
            updateStatus();
            return 0;
        } else if (runStatus == STATUS_DELAY_1 || runStatus == STATUS_DELAY_2) {
            L.e(TAG, "WifiScanManagement Currently in delayed waiting, the next scan will be advanced");
            // Cancels the pending delayed scan and runs it now, moving DELAY_1 to THIRD or DELAY_2
            // to FORTH. The return value 1 does not depend on whether the scan started.
            handler.removeMessages(MSG_WHAT_DELAY_SCAN);
            realScanWifi();
            updateStatus();
            return 1;
        } else {
            onResultCallback();
            return -4;
        }
    }

    private int realScanWifi() {
        L.i(TAG, "realScanWifi");
        boolean startMultipleScan = WifiScanManager.getInstance()
                .startScan(mContext, 5, mWifiScanResultCallback);
        if (!startMultipleScan) {
            L.e(TAG, "realScanWifi refused");
            // On refusal, listeners still get the current cache, so anyone waiting for a callback
            // gets one.
            onResultCallback();
        }
        return startMultipleScan ? 0 : -1;
    }

    public void stopScan() {
        // Clears only the cycle state and pending messages, keeping the cache, then stops the
        // underlying scan.
        resetStatus();
        WifiScanManager.getInstance().stopScan();
    }

    private boolean hasPermissions(Context context, String... params) {
        // Every listed permission must be granted; an empty list counts as granted.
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

}
