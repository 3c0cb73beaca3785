// Stand-in for the SDK network layer's global settings (the cloud transport is not part of this app).
package com.calverex.smart.android.network;

import java.util.HashMap;
import java.util.Map;

public class ThingSmartNetWork {

    public static String mAppVersion;
    public static String mAppRNVersion;
    /** Versions of the mini-app container and its libraries, sent as a request header. */
    public static String mMiniAppVersion;
    public static boolean mSdk;
    /** Set while the app lets a proxy read its traffic (debug builds); certificate pins are then off. */
    public static boolean mPacketCaptureEnabled;
    private static final NetWorkConfig CONFIG = new NetWorkConfig();

    /** The network layer's switches: no certificate pins here (the vendor cloud is not reached). */
    public static NetWorkConfig getThingSmartNetWorkConfig() {
        return CONFIG;
    }

    public static final class NetWorkConfig {
        public boolean isSupportSSLPinning() {
            return false;
        }
    }
    /** The app's client id, SDK version and application context, set by the SDK's start. */
    public static String mAppId;
    public static String mSdkVersion;
    public static android.content.Context mAppContext;
    private static String ttid;
    private static String region;

    /** The cloud region the app talks to (e.g. "AY", "EU"), set by the SDK's start. */
    /** whether the SDK pairs several found devices of one way together (the app's build switch); off here */
    public static boolean useBatchPair = false;

    /** Whether panels use the new panel presenters; the stand-in network serves them all alike. */
    public static boolean getNewPanelSwitch() {
        return true;
    }

    public static boolean isUseBatchPair() {
        return useBatchPair;
    }

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String value) {
        region = value;
    }

    /** The app's channel id (ttid) sent with every request. */
    public static String getTtid() {
        return ttid;
    }

    public static void setTtid(String value) {
        ttid = value;
    }

    private static final Map<String, String> commonParams = new HashMap<>();
    private static boolean langDebug;

    /**
     * Parameters sent with every request.
     */
    public static void addCommonParams(String key, String value) {
        synchronized (commonParams) {
            commonParams.put(key, value);
        }
    }

    public static Map<String, String> getCommonParams() {
        synchronized (commonParams) {
            return new HashMap<>(commonParams);
        }
    }

    private static okhttp3.OkHttpClient okHttpClient;

    /**
     * The one HTTP client of the network layer.
     */
    public static synchronized okhttp3.OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new okhttp3.OkHttpClient();
        }
        return okHttpClient;
    }

    /** The server environment tag of a debug build, sent with requests; the app's start sets it. */
    public static String envTag;
    private static String configCountryCode;
    private static com.calverex.smart.android.network.api.IHomeSdkConfig homeSdkConfig;

    /** The country codes the app ships (countryCodes.json), which the sign-up offers. */
    public static void setConfigContryCode(String countryCodes) {
        configCountryCode = countryCodes;
    }

    public static String getConfigContryCode() {
        return configCountryCode;
    }

    /** The host's remote switches and values that the network layer reads. */
    public static void setHomeSdkConfig(com.calverex.smart.android.network.api.IHomeSdkConfig config) {
        homeSdkConfig = config;
    }

    public static com.calverex.smart.android.network.api.IHomeSdkConfig getHomeSdkConfig() {
        return homeSdkConfig;
    }

    public static void setLangDebug(boolean debug) {
        langDebug = debug;
    }

    public static boolean isLangDebug() {
        return langDebug;
    }

    /** The application the SDK was started with (ThingHomeSdk.init). */
    public static android.content.Context getAppContext() {
        return com.calverex.smart.home.sdk.ThingHomeSdk.getApplication();
    }

    /** The MQTT brokers' hosts: the stand-in's broker runs in this process (LocalMqttServer) and has none. */
    public static String[] getMqttUrl() {
        return new String[0];
    }

    /** The cloud API's address: the app's setting api_base_url (this machine), as the in-process cloud has no host. */
    public static String getServiceHostUrl() {
        android.content.Context ctx = getAppContext();
        if (ctx == null) {
            return null;
        }
        int id = ctx.getResources().getIdentifier("api_base_url", "string", ctx.getPackageName());
        return id == 0 ? null : ctx.getString(id);
    }

    // The cloud's hotspot checks for AP pairing (same network, 5 GHz suffix, the app's host pool):
    // the in-process cloud sets none of them, and hands out no extra hotspot prefixes.
    public static boolean isHostSameLimit() {
        return false;
    }

    public static boolean isHostSuffixLimit() {
        return false;
    }

    public static boolean isAppHostPoolLimit() {
        return false;
    }

    public static boolean isAppHostPoolAbnormalLimit() {
        return false;
    }

    /** The hotspot name prefixes the cloud adds, a JSON array. */
    public static String getDynamicAddHotspots() {
        return "[]";
    }

    /** Whether the hotspot page reports the hotspots around it (statistics): off. */
    public static boolean getHotspotConnPageBuriedSwitch() {
        return false;
    }
}
