/*
 * Singleton that joins the device to a named Wi-Fi network and reports the outcome once through an
 * INetWorkCallback. startConnectWifi stores the target and callback, rejects overlapping attempts
 * through isConnecting, and picks a path: a WifiNetworkSpecifier request with a NetworkCallback,
 * or below Android Q a WifiConfiguration watched by WiFiBroadcastReceiver. A 15-second main-thread
 * timeout ends attempts that get no answer. onSuccess and onFail clear the flag, deliver and drop
 * the callback, unregister the receiver and cancel the timeout.
 */
package com.calverex.smart.android.common.connecthelper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.scanhelper.WifiScanManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.common.utils.callback.INetWorkCallback;

import java.util.List;

public class WifiConnectHelper {
    private static final String TAG = "WifiConnectHelper";
    /**
     * Main-looper handler used only for the connect timeout; onSuccess, onFail and
     * cleanWifiConnect remove all of its pending messages.
     */
    private final Handler handler = new SafeHandler(Looper.getMainLooper());
    private Context mContext;
    private String ssid;
    private String pwd;
    private WifiManager mWifiManager;
    private ConnectivityManager connectivityManager;
    private INetWorkCallback callback;
    private WiFiBroadcastReceiver mWiFiBroadcastReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Set at the start of an attempt; cleared by onSuccess, onFail, releaseWifi, cleanWifiConnect
     * and the NetworkCallback's onAvailable.
     */
    private boolean isConnecting = false;

    public static WifiConnectHelper getInstance() {
        return SingleHolder.S_INSTANCE;
    }

    public void startConnectWifi(Context context, String ssid, String pwd, boolean isUseScanCache, INetWorkCallback callback) {
        // A second call during an attempt gets onUnavailable at once, and the running attempt and
        // its stored callback are left untouched.
        if (isConnecting) {
            L.e(TAG, "[startConnectWifi] isConnecting = true");
            if (callback != null)
                callback.onUnavailable();
            return;
        }
        isConnecting = true;
        this.mContext = context;
        this.ssid = ssid;
        this.pwd = pwd;
        this.callback = callback;

        // Managers are cached across calls from the application context; cleanWifiConnect sets
        // them back to null so the next call fetches them again.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                L.e(TAG, "[startConnectWifi] connectivityManager cannot init");
                onFail();
            }
        }

        if (mWifiManager == null) {
            // 初始化WifiManager
            mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager == null) {
                L.e(TAG, "[startConnectWifi] mWifiManager cannot init");
                onFail();
            }
        }

        // Without the scan cache the target is treated as an open network: no capabilities or
        // password are checked.
        if (!isUseScanCache) {
            connectWIFIWithoutPassword(ssid);
        } else {
            // With the cache, the first scan result whose SSID matches exactly chooses the path: Q
            // and later use startConnectBySpecial, older versions use startConnectByConnector.
            ScanResult scanResult = getScanResultByCache(ssid);
            if (scanResult == null) {
                L.e(TAG, "[startConnectBySpecial] scanResult is NULL after check");
                onFail();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startConnectBySpecial(scanResult);
            } else {
                startConnectByConnector(scanResult);
            }
        }
        // After 15 000 ms with no result, Q and later fail outright, while older versions check
        // whether the current connection is already the target.
        handler.postDelayed(() -> {
            L.e(TAG, "[run] connect wifi timeout");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                onFail();
            } else {
                checkAlreadyConnected();
            }
        }, 15 * 1000);
    }

    /**
     * Pre-Q timeout check: succeeds with the active network only when WifiManager's current SSID,
     * without quotes, equals the stored ssid; a missing WifiInfo or active network counts as
     * failure.
     */
    private void checkAlreadyConnected() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = null;
        if (connManager != null) {
            network = connManager.getActiveNetwork();
        } else {
            L.e(TAG, "[checkAlreadyConnected] connManager is null!");
        }
        if (wifiInfo != null && network != null) {
            String currentSSID = wifiInfo.getSSID();
            L.i(TAG, "checkAlreadyConnected: wifi connected: " + currentSSID + ", targetSSID: " + this.ssid);
            String tempSSID = removeQuotationMarks(currentSSID);
            if (TextUtils.equals(tempSSID, this.ssid)) {
                onSuccess(network);
            } else {
                L.e(TAG, "checkAlreadyConnected: wifi connected: " + tempSSID + " not match targetSSID: " + this.ssid);
                onFail();
            }
        } else {
            onFail();
        }
    }

    /**
     * Same rule as in WiFiBroadcastReceiver: quotes are stripped only from strings longer than 2,
     * and null or empty becomes "".
     */
    private String removeQuotationMarks(String originalString) {
        String tempString = originalString;
        if (TextUtils.isEmpty(tempString)) {
            tempString = "";
        } else {
            if (tempString.startsWith("\"") && tempString.endsWith("\"") && tempString.length() > 2) {
                tempString = tempString.substring(1, tempString.length() - 1);
            }
        }
        return tempString;
    }

    /**
     * Linear search of WifiScanManager's cached results. ssid must be non-null and must equal
     * scanResult.SSID exactly, quotes included; null is returned when nothing matches.
     */
    private ScanResult getScanResultByCache(String ssid) {
        List<ScanResult> wifiList = WifiScanManager.getInstance().getScanCache();
        ScanResult scan = null;
        for (ScanResult scanResult : wifiList) {
            if (ssid.equals(scanResult.SSID)) {
                scan = scanResult;
                break;
            }
        }
        if (null == scan) {
            return null;
        } else {
            return scan;
        }
    }

    /**
     * Overload that always uses the scan cache.
     */
    public void startConnectWifi(Context context, String ssid, String pwd, INetWorkCallback callback) {
        this.startConnectWifi(context, ssid, pwd, true, callback);
    }

    private void startConnectBySpecial(ScanResult scan) {
        if (null == scan) {
            L.e(TAG, "[startConnectBySpecial] scanResult is NULL");
            onFail();
            return;
        }
        // "wpa" or "sae" is matched before "wep", ignoring case, so capabilities containing both
        // take the WPA path. A secured type matching neither fails.
        if (isWifiPasswordRequired(scan.capabilities)) {
            if (scan.capabilities.toLowerCase().contains("wpa") || scan.capabilities.toLowerCase().contains("sae")) {
                L.i(TAG, "[startConnectBySpecial] connectWIFIWithWPAPassword");
                connectWIFIWithWPAPassword(scan);
            } else if (scan.capabilities.toLowerCase().contains("wep")) {
                L.i(TAG, "[startConnectBySpecial] connectWIFIWithWEPPassword");
                connectWIFIWithWEPPassword(scan);
            } else {
                L.e(TAG, "[startConnectBySpecial] no support Wi-Fi type: " + scan.capabilities);
                onFail();
            }
        } else {
            // Capabilities with none of the keywords in isWifiPasswordRequired, e.g. [ESS], take
            // the open-network path pinned to the scan's BSSID.
            L.i(TAG, "[startConnectBySpecial] type:" + scan.capabilities + ", connectWIFIWithoutPassword");
            connectWIFIWithoutPassword(scan);
        }
    }

    /**
     * Connects by SSID alone. Q and later request a network matched by the unquoted SSID. Below Q
     * the receiver is registered before the network is enabled, so the connection broadcast can't
     * arrive first; then an open WifiConfiguration is added and enabled.
     */
    private void connectWIFIWithoutPassword(String ssid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(parseSSID(ssid));

            NetworkRequest networkRequest = new NetworkRequest
                    .Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(builder.build())
                    .build();

            // Results arrive through the callback from getNetworkCallback, whose onAvailable binds
            // the process to the network before calling onSuccess.
            if (networkRequest != null) connectivityManager.requestNetwork(networkRequest, getNetworkCallback());
        } else {
            registerWifiBroadcastReceiver(ssid);

            //配置网络信息
            WifiConfiguration wifiConfig = new WifiConfiguration();
            // WifiConfiguration takes the SSID in quotes; parseSSID strips any existing pair
            // first, so both Cam and "Cam" end up as "Cam".
            wifiConfig.SSID = "\"" + parseSSID(ssid) + "\"";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            int netId = mWifiManager.addNetwork(wifiConfig);
            mWifiManager.enableNetwork(netId, true);
        }
    }

    /**
     * Open-network variant for a scanned result. On Q and later the request is pinned to the
     * scan's BSSID, while the SSID comes from the stored ssid field, which equals scanResult.SSID
     * because of the exact-match lookup.
     */
    private void connectWIFIWithoutPassword(ScanResult scanResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                    .setSsid(parseSSID(ssid))
                    .setBssid(MacAddress.fromString(scanResult.BSSID));

            NetworkRequest networkRequest = new NetworkRequest
                    .Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(builder.build())
                    .build();
            if (networkRequest != null) connectivityManager.requestNetwork(networkRequest, getNetworkCallback());
        } else {
            //配置网络信息
            WifiConfiguration wifiConfig = new WifiConfiguration();
            // Below Q this is reached only from startConnectByConnector, which has already
            // registered the broadcast receiver.
            wifiConfig.SSID = "\"" + scanResult.SSID + "\"";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            int netId = mWifiManager.addNetwork(wifiConfig);
            mWifiManager.enableNetwork(netId, true);
        }
    }

    /**
     * Each request gets a new callback instance; a previous one is unregistered first. releaseWifi
     * unregisters and drops it.
     */
    private ConnectivityManager.NetworkCallback getNetworkCallback() {
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    isConnecting = false;
                    if (connectivityManager != null) {
                        // Binding sends this process's network traffic over the requested Wi-Fi
                        // network; releaseWifi undoes this on Q and later by binding to null.
                        if (connectivityManager.getBoundNetworkForProcess() != network) {
                            connectivityManager.bindProcessToNetwork(network);
                        }
                        onSuccess(network);
                        L.d(TAG, "is connect success");
                    }
                }


                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    L.e(TAG, "[onUnavailable] ");
                    onFail();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    L.e(TAG, "[onLost] wifi Specifier connect Lost");
                    releaseWifi();
                }
            };
        }
        return networkCallback;
    }

    private void connectWIFIWithWPAPassword(ScanResult scanResult) {
        // WPA path of the Q-and-later flow: the request is pinned to the stored SSID and the
        // scan's BSSID and carries the stored password.
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                .setSsid(parseSSID(ssid))
                .setBssid(MacAddress.fromString(scanResult.BSSID));

        // Capabilities containing "wpa3", or "sae" without "psk", in any case, get a WPA3
        // passphrase. Every other WPA type is treated as WPA2.
        String caps = scanResult.capabilities.toLowerCase();
        if (caps.contains("wpa3") || (caps.contains("sae") && !caps.contains("psk"))) {
            builder.setWpa3Passphrase(pwd);
        } else {
            builder.setWpa2Passphrase(pwd);
        }

        NetworkRequest networkRequest = new NetworkRequest
                .Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(builder.build())
                .build();
        if (networkRequest != null) connectivityManager.requestNetwork(networkRequest, getNetworkCallback());
    }

    /**
     * WEP path: a legacy WifiConfiguration with the password as quoted key 0 and both open and
     * shared authentication allowed, then added and enabled. No receiver or NetworkCallback is
     * registered here, so only the timeout ends this attempt.
     */
    private void connectWIFIWithWEPPassword(ScanResult scanResult) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + scanResult.SSID + "\"";

        wifiConfig.wepKeys[0] = "\"" + pwd + "\"";
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        int netId = mWifiManager.addNetwork(wifiConfig);
        mWifiManager.enableNetwork(netId, true);
    }

    /**
     * Registers at most one receiver, targeted at the given ssid and forwarding a match to
     * onSuccess; onSuccess, onFail and cleanWifiConnect unregister and clear it.
     */
    private void registerWifiBroadcastReceiver(String ssid) {
        if (null == mWiFiBroadcastReceiver) {
            mWiFiBroadcastReceiver = new WiFiBroadcastReceiver(ssid, this::onSuccess);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mWiFiBroadcastReceiver, filter);
        }
    }

    /**
     * Pre-Q path: the receiver is registered first. Any capabilities that isWifiPasswordRequired
     * flags get a WPA_PSK configuration with the WPA and RSN protocols and the quoted password;
     * open networks go to connectWIFIWithoutPassword.
     */
    private void startConnectByConnector(ScanResult scanResult) {
        registerWifiBroadcastReceiver(scanResult.SSID);

        if (isWifiPasswordRequired(scanResult.capabilities)) {
            L.i(TAG, "[startConnectByConnector] start connect WifiConfiguration");
            WifiConfiguration configuration = new WifiConfiguration();
            // The stored ssid equals scanResult.SSID, which the receiver was registered with,
            // because the scan result was found by exact match.
            configuration.SSID = "\"" + ssid + "\"";
            configuration.preSharedKey = "\"" + pwd + "\"";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            int netId = mWifiManager.addNetwork(configuration);
            mWifiManager.enableNetwork(netId, true);
        } else {
            L.i(TAG, "[startConnectByConnector] connectWIFIWithoutPassword");
            connectWIFIWithoutPassword(scanResult);
        }
    }

    /**
     * Removes one surrounding pair of quotes, so "Cam" becomes Cam and Cam stays Cam; ssid must
     * not be null.
     */
    private String parseSSID(String ssid) {
        String result = ssid;
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            result = ssid.substring(1, ssid.length() - 1);
        }
        return result;
    }

    /**
     * Case-sensitive keyword test on capability strings such as [WPA2-PSK-CCMP][ESS]; a string
     * with none of the six keywords is treated as an open network.
     */
    private boolean isWifiPasswordRequired(String capabilities) {
        return capabilities.contains("WEP")
                || capabilities.contains("WPA")
                || capabilities.contains("PSK")
                || capabilities.contains("EAP")
                || capabilities.contains("SAE")
                || capabilities.contains("WAPI");
    }

    /**
     * Ends an attempt as failed. The callback gets onUnavailable once and is dropped, so later
     * events can't report again. The network request and binding are released, the receiver is
     * unregistered and the timeout is cancelled.
     */
    private void onFail() {
        L.d(TAG, "[onFail] ");
        isConnecting = false;
        if (null != callback) {
            callback.onUnavailable();
            callback = null;
        }
        releaseWifi();
        if (null != mWiFiBroadcastReceiver) {
            mContext.unregisterReceiver(mWiFiBroadcastReceiver);
            mWiFiBroadcastReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ends an attempt as successful. Unlike onFail it leaves the NetworkCallback registered and
     * the process binding in place, so the requested network is held until releaseWifi unregisters
     * the callback.
     */
    private void onSuccess(Network network) {
        L.d(TAG, "[onSuccess] ");
        isConnecting = false;
        if (null != callback) {
            callback.onAvailable(network);
            callback = null;
        }
        if (null != mWiFiBroadcastReceiver) {
            mContext.unregisterReceiver(mWiFiBroadcastReceiver);
            mWiFiBroadcastReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Full reset without notifying the caller: it drops the receiver, timeout, network request,
     * target, password, context and managers. The receiver is unregistered before mContext is
     * cleared because that call needs the context.
     */
    public void cleanWifiConnect() {
        if (null != mWiFiBroadcastReceiver) {
            mContext.unregisterReceiver(mWiFiBroadcastReceiver);
            mWiFiBroadcastReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
        releaseWifi();
        isConnecting = false;
        this.callback = null;
        this.mContext = null;
        this.ssid = null;
        this.pwd = null;
        this.mWifiManager = null;
        this.connectivityManager = null;
    }

    /**
     * Public, so callers can drop the requested network. If the manager was cleared, it is fetched
     * again from the SDK application so the callback can still be unregistered. On Q and later the
     * process binding is reset to the system default.
     */
    public void releaseWifi() {
        isConnecting = false;
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) ThingSmartSdk.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            L.i(TAG, "release wifi connect");
            if (null != networkCallback) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                L.i(TAG, "release to bind null");
                connectivityManager.bindProcessToNetwork(null);
            }
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches SingleHolder, and class
     * initialization makes that creation happen once across threads.
     */
    private static class SingleHolder {
        private final static WifiConnectHelper S_INSTANCE = new WifiConnectHelper();
    }


}
