/*
 * Builds the common parameter maps attached to tracking events. A lazily created singleton holds
 * the shared fields: container version, platform, device tier and the last seen network type. Each
 * getParams or getWidgetParams overload first refreshes networkType in the shared map, then fills
 * a fresh map with one app's identity fields. It copies the shared fields over them and returns
 * that new map, so callers can change the result without touching the singleton. On a key clash
 * the shared value wins, though the identity keys written here do not overlap it.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点参数封装类
 */
public class TrackParamUtil {
    /**
     * The first getInstance call runs the constructor, which reads the container version and
     * device level. The application must therefore be available by then.
     */
    private static TrackParamUtil instance;
    private final Map<String, Object> params;

    public static TrackParamUtil getInstance() {
         if (instance == null) {
             synchronized (TrackParamUtil.class) {
                 if (instance == null) {
                     instance = new TrackParamUtil();
                 }
             }
         }
         return instance;
    }

    private TrackParamUtil() {
        params = new ConcurrentHashMap<>();
        String conVersion = GZLMiniAppVersion.getContainerVersion();
        if (null != conVersion) {
            params.put("containerVersion", conVersion);
        }
        params.put("platformType", "Android");
        // Maps the device tier to a label, with UN_KNOW giving an empty string. If getLevel
        // returned none of the four constants, device would stay null and ConcurrentHashMap.put
        // would throw NullPointerException.
        DeviceUtil.LEVEL level = DeviceUtil.getLevel(GZLMiniAppUtil.getApplication());
        String device = null;
        if(level == DeviceUtil.LEVEL.HIGH) {
            device = "high";
        } else if(level == DeviceUtil.LEVEL.MIDDLE) {
            device = "middle";
        } else if(level == DeviceUtil.LEVEL.LOW) {
            device = "low";
        } else if(level == DeviceUtil.LEVEL.UN_KNOW) {
            device = "";
        }
        params.put("device", device);
    }

    public Map<String, Object> getParams(MiniApp miniApp) {
        // networkType is stored in the shared map, so it persists across calls. When a later
        // lookup yields null, the previous network type stays and is reported.
        String networkType = NetworkStatusUtil.getNetworkType(GZLMiniAppUtil.getApplication()).getNetworkTypeValue();
        if (null != networkType) {
            params.put("networkType", networkType);
        }
        // ConcurrentHashMap rejects null keys and values, which is why each field is checked for
        // null before put.
        Map<String, Object> newParams = new ConcurrentHashMap<>();
        if (null != miniApp) {
            if (null != miniApp.getMiniAppId()) {
                newParams.put("appId", miniApp.getMiniAppId());
            }
            if (null != miniApp.getMiniAppName()) {
                newParams.put("appName", miniApp.getMiniAppName());
            }
            // The version comes from this app's own framework info, not the newest framework.
            if (null != miniApp.getFrameworkInfo() && null != miniApp.getFrameworkInfo().getJssdkVersion()) {
                newParams.put("jssdkVersion", miniApp.getFrameworkInfo().getJssdkVersion());
            }
            if (null != miniApp.getMiniAppVersion()) {
                newParams.put("miniAppVersion", miniApp.getMiniAppVersion());
            }
            if(null != miniApp.getJSEngineType()) {
                newParams.put("jsEngineType", miniApp.getJSEngineType().name());
            }
        }
        // Copying the shared fields last lets them overwrite any identity field with the same key.
        newParams.putAll(params);
        return newParams;
    }

    public Map<String, Object> getParams(MiniAppInfo miniAppInfo) {
        String networkType = NetworkStatusUtil.getNetworkType(GZLMiniAppUtil.getApplication()).getNetworkTypeValue();
        if (null != networkType) {
            params.put("networkType", networkType);
        }
        Map<String, Object> newParams = new ConcurrentHashMap<>();
        if (null != miniAppInfo) {
            if (null != miniAppInfo.getMiniProgramId()) {
                newParams.put("appId", miniAppInfo.getMiniProgramId());
            }
            // Without a MiniApp, jssdkVersion comes from the newest framework known to
            // GZLFrameworkManager. This overload never sets appName or jsEngineType.
            MiniAppFrameworkInfo newFrameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
            if (null != newFrameworkInfo && null != newFrameworkInfo.getJssdkVersion()) {
                newParams.put("jssdkVersion", newFrameworkInfo.getJssdkVersion());
            }
            if (null != miniAppInfo.getVersionCode()) {
                newParams.put("miniAppVersion", miniAppInfo.getVersionCode());
            }
        }
        newParams.putAll(params);
        return newParams;
    }

    /**
     * widget
     */
    public Map<String, Object> getWidgetParams(MiniAppInfo miniAppInfo, MiniAppFrameworkInfo frameworkInfo) {
        String networkType = NetworkStatusUtil.getNetworkType(GZLMiniAppUtil.getApplication()).getNetworkTypeValue();
        if (null != networkType) {
            params.put("networkType", networkType);
        }
        Map<String, Object> newParams = new ConcurrentHashMap<>();
        if (null != miniAppInfo) {
            if (null != miniAppInfo.getMiniProgramId()) {
                newParams.put("appId", miniAppInfo.getMiniProgramId());
            }
            // A widget uses the framework it was prepared with, and falls back to the newest one
            // when none is given.
            if(null == frameworkInfo) {
                frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
            }
            if (null != frameworkInfo && null != frameworkInfo.getJssdkVersion()) {
                newParams.put("jssdkVersion", frameworkInfo.getJssdkVersion());
            }
            if (null != miniAppInfo.getVersionCode()) {
                newParams.put("miniAppVersion", miniAppInfo.getVersionCode());
            }
        }
        newParams.putAll(params);
        return newParams;
    }

    /**
     * Takes only an id. jssdkVersion from the newest framework is added even when miniAppId is
     * null.
     */
    public Map<String, Object> getParams(String miniAppId) {
        String networkType = NetworkStatusUtil.getNetworkType(GZLMiniAppUtil.getApplication()).getNetworkTypeValue();
        if (null != networkType) {
            params.put("networkType", networkType);
        }
        Map<String, Object> newParams = new ConcurrentHashMap<>();
        if (null != miniAppId) {
            newParams.put("appId", miniAppId);
        }
        MiniAppFrameworkInfo newFrameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
        if (null != newFrameworkInfo && null != newFrameworkInfo.getJssdkVersion()) {
            newParams.put("jssdkVersion", newFrameworkInfo.getJssdkVersion());
        }
        newParams.putAll(params);
        return newParams;
    }
}
