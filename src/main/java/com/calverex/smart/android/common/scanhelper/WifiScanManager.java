/*
 * Runs one Wi-Fi scan through WifiScanRequest and sorts the raw results by band into WifiScanBean
 * lists for the scan type the caller picked. startScan posts a 15-second timeout on the
 * main-thread handler and routes results to dealWithResult. dealWithResult stops the scan, which
 * also cancels the timeout, filters on ThingExecutor, and posts the list back to the callback on
 * the main thread. A map of 2.4G entries keyed by SSID is kept in memory and stored in MMKV as
 * JSON, so a 5G network can be paired with a 2.4G one seen in an earlier scan. The singleton keeps
 * the callback, type and context of the latest startScan in fields, so only one scan's caller is
 * served at a time.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WiFi manager for scanning.
 */

public class WifiScanManager {

    private static final String TAG = "####ScanManager";

    /**
     * Both the timeout and result delivery run on this main-looper handler, and stopScan clears
     * every pending post with removeCallbacksAndMessages(null).
     */
    private final SafeHandler mHandler = new SafeHandler(Looper.getMainLooper());

    private WifiScanRequest mScanRequest;
    private IWifiScanResult<List<WifiScanBean>> mResultCallback;
    private Context context;
    /**
     * Last raw scan list after quote stripping; null until the first broadcast arrives.
     */
    private List<ScanResult> scanCache;
    /**
     * Selects which band maps filterResult returns; see the branches at its end.
     */
    private int mScanType = 1;
    private final static WifiScanManager S_INSTANCE = new WifiScanManager();

    private static final String MMKV_WIFI_LIST_KEY = "mmkv_wifi_list_key";
    /**
     * Holds the persisted 2.4G cache as a JSON object under MMKV_WIFI_LIST_KEY.
     */
    private final MMKVManager mmkvManager = new MMKVManager(ThingBaseSdk.getApplication(), "preferences_global_key");

    public static WifiScanManager getInstance() {
        return S_INSTANCE;
    }

    private WifiScanManager() {
    }

    /**
     * start scan
     *
     * @param context
     * @param type scan type (1: 2.4G, 2: 5G, 3: mixed, 4: 2.4G and mixed, 5: all)
     * @param scanCallback
     * @return
     */
    public boolean startScan(final Context context, int type, final IWifiScanResult<List<WifiScanBean>> scanCallback) {
        // Posted before the request starts, so it fires 15 s later unless stopScan clears the
        // handler first. A start that returns false leaves it armed, so the caller still gets an
        // empty list after 15 s.
        mHandler.postDelayed(this::timeout, 15000L);
        mScanRequest = new WifiScanRequest();
        mResultCallback = scanCallback;
        this.mScanType = type;
        this.context = context;
        boolean ret = mScanRequest.startScanRequest(context, result -> {
            // SSIDs are rewritten in place before caching, so getScanCache and filterResult both
            // see unquoted names, e.g. "\"Home\"" becomes Home.
            for (ScanResult scanResult : result) {
                //Compatible with cases where the SSID in the Wi-Fi list includes double quotation marks returned by some models of phones
                scanResult.SSID = parseSSID(scanResult.SSID);
            }
            scanCache = result;
            dealWithResult(result);
        });
        if (!ret) {
            // Failure report; logReport replaces the other arguments with zeros and false when the
            // success flag is false.
            logReport(0, false, false, 0, false);
        }
        return ret;
    }

    /**
     * call on main thread
     */
    private void timeout() {
        L.e(TAG, "[timeout] scan Wi-Fi timeout");
        List<WifiScanBean> result = new ArrayList<>();
        // stopScan clears the handler before the empty result is posted, so this post is not
        // removed with it.
        stopScan();
        mHandler.post(() -> {
            if (mResultCallback != null) {
                mResultCallback.onResult(result);
            }
        });
    }

    /**
     * stop scan
     */
    public void stopScan() {
        // Also drops a result already posted by dealWithResult but not yet run, so stopping after
        // results arrive can mean the callback never fires.
        mHandler.removeCallbacksAndMessages(null);
        if (mScanRequest != null) {
            mScanRequest.stopScan();
            mScanRequest = null;
        }
    }

    /**
     * clear cache
     */
    public void clearCache() {
        // The map instance is kept, so readWifiListFromCache will not reload it; only the stored
        // JSON is reset to an empty object.
        if (wifi24GCache != null) {
            wifi24GCache.clear();
        }
        mmkvManager.putString(MMKV_WIFI_LIST_KEY, "{}");
    }

    /**
     * Returns the stored list itself, not a copy, or a new empty list when no scan has completed.
     */
    public List<ScanResult> getScanCache() {
        if (scanCache == null) {
            return new ArrayList<>();
        } else {
            return scanCache;
        }
    }

    /**
     * deal with the scan result data based on the scan configuration
     *
     * @param data
     */
    public void dealWithResult(List<ScanResult> data) {
        // Unregisters the receiver and cancels the timeout first, so later broadcasts do not run
        // this again for the same request.
        stopScan();
        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            // Loads the 2.4G cache from MMKV on the first call only; filterResult depends on
            // wifi24GCache being non-null.
            readWifiListFromCache();
            List<WifiScanBean> result = filterResult(data);
            mHandler.post(() -> {
                if (mResultCallback != null) {
                    mResultCallback.onResult(result);
                }
            });
        });
    }

    /**
     * cache of Wi-Fi signals in the 2.4G band.
     * key: wifi ssid
     */
    private Map<String, WifiScanBean> wifi24GCache;

    /**
     * read
     */
    private void readWifiListFromCache() {
        if (wifi24GCache != null) {
            return;
        }
        // Assigned before parsing, so a parse failure leaves an empty map and the read is never
        // retried.
        wifi24GCache = new ConcurrentHashMap<>();
        String wifi24GCacheJson = mmkvManager.getString(MMKV_WIFI_LIST_KEY, "{}");
        try {
            Map<String, Object> wifiBeanMap = JSONObject.parseObject(wifi24GCacheJson, Map.class);
            if (wifiBeanMap == null || wifiBeanMap.isEmpty()) {
                return;
            }
            for (Map.Entry<String, Object> item : wifiBeanMap.entrySet()) {
                String key = item.getKey();
                Object jsonValue = item.getValue();
                // Each value is turned back into JSON text with toString and parsed as a
                // WifiScanBean. An exception ends the loop but keeps the entries already read.
                WifiScanBean wifiScanBean = JSONObject.parseObject(jsonValue.toString(), WifiScanBean.class);
                wifi24GCache.put(key, wifiScanBean);
                L.d(TAG, "read wifi24GCache, ssid:" + wifiScanBean.getSsid() + ", bssid:" + wifiScanBean.getBssid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save wifi data list.
     * Perform the operation on a thread to avoid blocking the UI.
     */
    private final Runnable saveWifiDataCacheRunnable = () -> {
        // An empty map skips the write, so the empty object left by clearCache stays stored until
        // a 2.4G network is seen.
        if (wifi24GCache.isEmpty()) {
            return;
        }
        try {
            String wifi24GCacheJson = JSONObject.toJSONString(wifi24GCache);
            mmkvManager.putString(MMKV_WIFI_LIST_KEY, wifi24GCacheJson);
            L.d(TAG, "save wifi24GCacheJson:" + wifi24GCacheJson);
        } catch (Exception e) {
            L.d(TAG, "save wifi24GCacheJson exception");
            e.printStackTrace();
        }
    };


    /**
     * Whether the network supports WPA3 only (neither WPA2 nor WEP)
     *
     * @param scanResult
     */
    private boolean isWpa3Supported(ScanResult scanResult) {
        // A transition network whose capabilities contain both WPA3 and WPA2 returns false.
        return scanResult.capabilities.contains("WPA3")
                && !scanResult.capabilities.contains("WPA2") && !scanResult.capabilities.contains("WEP");
    }


    /**
     * filter result by band according to the scan type
     *
     * @param data origin data
     * @return filtered data
     */
    private List<WifiScanBean> filterResult(List<ScanResult> data) {

        /**
         * There are scenarios where Wi-Fi broadcasts on different frequencies using the same SSID.
         * A 5G item is merged with a 2.4G item of the same SSID, or with a cached 2.4G item
         * without SSID whose BSSID prefix is the same.
         */
        Map<String, WifiScanBean> only24GMap = new HashMap<>();
        // All three maps are keyed by SSID. A later result with the same SSID in the same band
        // replaces the earlier one, and every empty-SSID result shares the "" key.
        Map<String, WifiScanBean> only5GMap = new HashMap<>();
        Map<String, WifiScanBean> mix24G5GMap = new HashMap<>();
        boolean haveOnlyWPA3Wifi = false;
        for (ScanResult result : data) {

            if (isWpa3Supported(result)) {
                // Set if any single result is WPA3-only; only used in the log report.
                haveOnlyWPA3Wifi = true;
            }

            String bssid = result.BSSID;
            String ssid = result.SSID;
            // Frequencies outside both ranges are dropped, e.g. a 6 GHz result at 5955 MHz.
            if (is24GHz(result)) {
                WifiScanBean wifiScanBean = scanResultToWifiScanBean(1, 1, result);
                only24GMap.put(ssid, wifiScanBean);
                L.d(TAG, "add wifi24G, ssid:" + ssid + ",bssid:" + bssid);
            } else if (is5G(result)) {
                WifiScanBean wifiScanBean = scanResultToWifiScanBean(2, 2, result);
                only5GMap.put(ssid, wifiScanBean);
                L.d(TAG, "add wifi5G, ssid:" + ssid + ", bssid:" + bssid);
            }
        }

        // Added to the cache before the 5G pass, so get24GCache also finds this scan's 2.4G
        // networks; entries with the same SSID overwrite cached ones.
        wifi24GCache.putAll(only24GMap);

        if (!only5GMap.isEmpty()) {
            for (Map.Entry<String, WifiScanBean> item5G : only5GMap.entrySet()) {
                // The mixed entry is the 2.4G bean, keyed by its own SSID; the 5G bean is not
                // added. setWifiFrequencyType(3) changes the object held in the cache map, so the
                // next save stores it with type 3.
                WifiScanBean wifi24GFromCache = get24GCache(item5G.getValue());
                if (wifi24GFromCache != null) {
                    L.d(TAG, "iterator wifi24GCache" +
                            " 24G: bssid:" + wifi24GFromCache.getBssid() + ", 24G ssid:" + wifi24GFromCache.getSsid() +
                            ", 5G bssid:" + item5G.getValue().getBssid() + ", 5G ssid:" + item5G.getValue().getSsid());
                    L.i(TAG, "find 2.4G Wi-Fi cache");
                    wifi24GFromCache.setWifiFrequencyType(3);
                    mix24G5GMap.put(wifi24GFromCache.getSsid(), wifi24GFromCache);
                } else {
                    WifiScanBean temp24G = only24GMap.get(item5G.getKey());
                    if (temp24G != null) {
                        temp24G.setWifiFrequencyType(3);
                        mix24G5GMap.put(temp24G.getSsid(), temp24G);
                    }
                }
            }
        }

        // Runs after the merge so the saved JSON includes this scan's 2.4G entries.
        ThingExecutor.getInstance().excutorCallerRunsPolicy(saveWifiDataCacheRunnable);

        // Called after the merge so wifiMixNum counts the paired networks.
        logReport(mix24G5GMap.size(), checkWifiMixHide(data), true, data.size(), haveOnlyWPA3Wifi);

        // Removes paired SSIDs from both band maps, so a network such as Home on 2.4G and 5G
        // appears only in the mixed list.
        only24GMap.keySet().removeAll(mix24G5GMap.keySet());
        only5GMap.keySet().removeAll(mix24G5GMap.keySet());

        // Types 1 to 5 each return a list; any other value returns null.
        if (mScanType == 1) {
            return generateResultList(only24GMap);
        } else if (mScanType == 2) {
            return generateResultList(only5GMap);
        } else if (mScanType == 3) {
            return generateResultList(mix24G5GMap);
        }

        if (mScanType == 4) {
            List<WifiScanBean> list24GAndMix = new ArrayList<>();
            list24GAndMix.addAll(generateResultList(only24GMap));
            list24GAndMix.addAll(generateResultList(mix24G5GMap));
            return list24GAndMix;
        } else if (mScanType == 5) {
            List<WifiScanBean> listAll = new ArrayList<>();
            listAll.addAll(generateResultList(only24GMap));
            listAll.addAll(generateResultList(only5GMap));
            listAll.addAll(generateResultList(mix24G5GMap));
            return listAll;
        }
        return null;
    }

    /**
     * Both call sites pass the same value for wifiFrequencyType and type: 1 for 2.4G, 2 for 5G.
     */
    private static WifiScanBean scanResultToWifiScanBean(int wifiFrequencyType, int type, ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }
        return new WifiScanBean(wifiFrequencyType, type, scanResult.SSID, scanResult.BSSID, scanResult.level, scanResult.capabilities);
    }

    /**
     * 从缓存中获取2.4G数据
     *
     * @param wifi5G
     * @return
     */
    private WifiScanBean get24GCache(WifiScanBean wifi5G) {
        // Lookup order: an exact SSID key first. Otherwise the first cached entry with an empty
        // SSID whose BSSID starts with the same 8 characters, e.g. 5G D8:47:32:A5:55:C2 matches a
        // hidden cached 2.4G d8:47:32:00:11:22. If several entries match, the map's iteration
        // order decides which one is returned.
        if (wifi5G == null) {
            return null;
        }
        if (wifi24GCache.isEmpty()) {
            return null;
        }
        WifiScanBean wifiItem24G = null;
        String ssidFor5G = wifi5G.getSsid();
        //If it's not null, match by ssid.
        if (!TextUtils.isEmpty(ssidFor5G)) {
            wifiItem24G = wifi24GCache.get(ssidFor5G);
        }
        //If it's null, match using the BSSID prefix.
        if (wifiItem24G == null) {
            for (Map.Entry<String, WifiScanBean> item : wifi24GCache.entrySet()) {
                WifiScanBean wifi24G = item.getValue();
                //search the same wifi prefix bssid
                if (wifi24G == null) {
                    continue;
                }
                String bssid24G = wifi24G.getBssid();
                String ssid24G = wifi24G.getSsid();
                // A prefix match whose cached SSID is non-empty is passed over and the loop goes
                // on.
                if (isBSSIDPrefixSimilar(bssid24G, wifi5G.getBssid())) {
                    //If the SSID is not empty, it indicates a mismatch.
                    if (TextUtils.isEmpty(ssid24G)) {
                        return wifi24G;
                    }
                }
            }
        }
        return wifiItem24G;
    }

    /**
     * Drops entries with an empty SSID and sets a signal bucket on each kept bean. The map is
     * cleared afterwards, so each map can be turned into a list only once; types 4 and 5 use each
     * map once.
     */
    private List<WifiScanBean> generateResultList(Map<String, WifiScanBean> resultMap) {
        List<WifiScanBean> resultList = new ArrayList<>(resultMap.size());
        if (resultMap.isEmpty()) {
            return resultList;
        }
        for (Map.Entry<String, WifiScanBean> item : resultMap.entrySet()) {
            WifiScanBean wifiScanBean = item.getValue();

            String wifiSsid = wifiScanBean.getSsid();
            if (!TextUtils.isEmpty(wifiSsid)) {
                wifiScanBean.setSignalStrengthLevel(calculateSignalLevel(wifiScanBean.getLevel()));
                resultList.add(wifiScanBean);
            }
        }
        resultMap.clear();
        return resultList;
    }

    /**
     * Strips one pair of surrounding quotes: "\"Cafe\"" becomes Cafe, and Cafe is returned
     * unchanged.
     */
    private String parseSSID(String wifiSSID) {
        String ssid = wifiSSID;
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = wifiSSID.substring(1, wifiSSID.length() - 1);
        }
        return ssid;
    }

    /**
     * Uses the context saved by startScan. From API 30 the WifiManager instance method applies the
     * device's own number of levels; earlier versions use a fixed five buckets, 0 to 4.
     */
    private int calculateSignalLevel(int signalLevel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                return mWifiManager.calculateSignalLevel(signalLevel);
            } else {
                return 0;
            }
        }
        return WifiManager.calculateSignalLevel(signalLevel, 5);
    }

    /**
     * check if 2.4G frequency
     *
     * @param scanResult
     * @return
     */
    private boolean is24GHz(ScanResult scanResult) {
        // Strict bounds: 2401 to 2899 MHz counts as 2.4G.
        return scanResult.frequency > 2400 && scanResult.frequency < 2900;
    }

    /**
     * check if 5G frequency
     *
     * @param scanResult
     * @return
     */
    private boolean is5G(ScanResult scanResult) {
        // Strict bounds: 4901 to 5899 MHz counts as 5G.
        return scanResult.frequency > 4900 && scanResult.frequency < 5900;
    }

    /**
     * Event name passed to the log plugin.
     */
    private static final String THING_LOG_EVENT_WIFI_SCAN_INFO = "thing_zr7g5575444u073vkidxae4qg6r8s1bi";

    /**
     * Looked up from PluginManager on first use and kept once found; if it is absent the report is
     * skipped and the lookup is tried again on the next call.
     */
    private IThingLogPlugin mIThingLogPlugin;

    private void logReport(int mixNumber, boolean wifiMixHide, boolean startScanWifiSuccess, int scanNum, boolean haveOnlyWPA3Wifi) {
        if (mIThingLogPlugin == null) {
            mIThingLogPlugin = PluginManager.service(IThingLogPlugin.class);
            if (mIThingLogPlugin == null) {
                L.e(TAG, "[logReport] mIThingLogPlugin is NULL");
                return;
            }
        }
        Map<String, Object> logMap = new HashMap<>();
        // Only a completed scan reports real counts; a failed start sends fixed zeros and false.
        if (startScanWifiSuccess) {
            logMap.put("wifiMixNum", mixNumber);
            logMap.put("wifiMixHide", String.valueOf(wifiMixHide));
            logMap.put("startScanWifiSuccess", "true");
            logMap.put("scanNum", scanNum);
            logMap.put("haveOnlyWPA3", haveOnlyWPA3Wifi);
        } else {
            logMap.put("wifiMixNum", 0);
            logMap.put("wifiMixHide", "false");
            logMap.put("startScanWifiSuccess", "false");
            logMap.put("scanNum", 0);
            logMap.put("haveOnlyWPA3", false);
        }
        if (mIThingLogPlugin != null) {
            L.d(TAG, "[logReport] THING_LOG_EVENT_WIFI_SCAN_INFO:" + logMap);
            mIThingLogPlugin.event(THING_LOG_EVENT_WIFI_SCAN_INFO, logMap);
        }
    }


    /**
     * Check if the BSSID prefixes of two strings are similar by comparing only the first 8 characters and ignoring case.
     *
     * @param bssid1 The first string.
     * @param bssid2 The second string.
     * @return true If the BSSID prefixes are similar, false otherwise.
     *
     * eg:
     * D8:47:32:A5:55:C1
     * D8:47:32:A5:55:C2
     * In this case, the BSSID prefixes are similar (comparing only the first 8 characters: D8:47:32).
     */
    public static boolean isBSSIDPrefixSimilar(String bssid1, String bssid2) {
        // Extract the first 8 characters from each string.
        String prefix1 = bssid1.substring(0, 8);
        String prefix2 = bssid2.substring(0, 8);

        // Compare the prefixes ignoring case.
        return prefix1.equalsIgnoreCase(prefix2);
    }

    /**
     * True when some result shares a BSSID prefix with a later result and either of the pair has
     * an empty SSID. For each result only the first later match is checked.
     */
    private boolean checkWifiMixHide(List<ScanResult> resultList) {
        if (resultList == null || resultList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < resultList.size() - 1; i++) {
            String currentBSSID = resultList.get(i).BSSID;
            for (int j = i + 1; j < resultList.size(); j++) {
                String nextBSSID = resultList.get(j).BSSID;
                if (isBSSIDPrefixSimilar(currentBSSID, nextBSSID)) {
                    if (TextUtils.isEmpty(resultList.get(i).SSID) || TextUtils.isEmpty(resultList.get(j).SSID)) {
                        return true;
                    }
                    break;//Two similar bssid values have already been found, no need to continue searching.
                }
            }
        }
        return false;
    }
}
