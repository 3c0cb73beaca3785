/*
 * Exposes a React Native module that answers questions about a device looked up by id, and opens
 * that device's detail page. Each query fetches the device record through InnerDeviceCoreProxy,
 * and a missing record fails with code 1001. Online status comes straight from the record's local
 * and cloud flags. The two extension module queries read the ext_module_in entry of the record's
 * meta map: one reports whether the entry is present, the other whether its value is non-zero.
 * Navigation needs a current activity and otherwise fails with code 1002.
 */
package com.calverex.smart.rnplugin.trctbleextdevicemanager;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.rnplugin.trctbleextdevicemanager.util.InnerDeviceCoreProxy;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class TRCTBleExtDeviceManager extends ReactContextBaseJavaModule implements ITRCTBleExtDeviceManagerSpec {

    /**
     * Messages and codes pair up by name, and each failure sends a map with code and msg keys
     * built from one pair.
     */
    private static final String ERROR_DEVICE_NULL_MSG = "device is null";
    private static final String ERROR_ACTIVITY_NULL_MSG = "activity is null";
    private static final String ERROR_NOT_EXT_DEVICE_MSG = "not ext module deice";

    private static final int ERROR_DEVICE_NULL_CODE = 1001;
    private static final int ERROR_ACTIVITY_NULL_CODE = 1002;
    private static final int ERROR_NOT_EXT_DEVICE_CODE = 1003;

    public TRCTBleExtDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTBleExtDeviceManager";
    }

    @ReactMethod
    @Override
    public void bleOnlineStatus(String devID, Callback success, Callback failure) {
        DeviceBean deviceBean = getDeviceBean(devID);
        if (null == deviceBean) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", ERROR_DEVICE_NULL_CODE);
            map.putString("msg", ERROR_DEVICE_NULL_MSG);
            failure.invoke(map);
        } else {
            // The record's local-online flag is what JavaScript receives as the BLE status.
            boolean result = deviceBean.getIsLocalOnline();
            success.invoke(result);
        }
    }

    @ReactMethod
    @Override
    public void extModuleOnlineStatus(String devID, Callback success, Callback failure) {
        DeviceBean deviceBean = getDeviceBean(devID);
        if (null == deviceBean) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", ERROR_DEVICE_NULL_CODE);
            map.putString("msg", ERROR_DEVICE_NULL_MSG);
            failure.invoke(map);
        } else {
            // Extension module status is taken from the record's cloud-online flag.
            boolean result = deviceBean.isCloudOnline();
            success.invoke(result);
        }
    }

    @ReactMethod
    @Override
    public void isExtModuleActive(String devID, Callback success, Callback failure) {
        DeviceBean deviceBean = getDeviceBean(devID);
        if (null == deviceBean) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", ERROR_DEVICE_NULL_CODE);
            map.putString("msg", ERROR_DEVICE_NULL_MSG);
            failure.invoke(map);
        } else {
            Map<String, Object> metaMap = deviceBean.getMeta();
            // A missing meta map and a missing ext_module_in entry both fail with 1003, meaning
            // the device is not treated as an ext module.
            if (null == metaMap) {
                WritableMap map = Arguments.createMap();
                map.putInt("code", ERROR_NOT_EXT_DEVICE_CODE);
                map.putString("msg", ERROR_NOT_EXT_DEVICE_MSG);
                failure.invoke(map);
                return;
            }
            // The cast expects an Integer value. 0 reports inactive and any other value reports
            // active, e.g. 2 gives true.
            Integer moduleActive = (Integer) metaMap.get("ext_module_in");
            if (null != moduleActive) {
                success.invoke(0 != moduleActive);
            } else {
                WritableMap map = Arguments.createMap();
                map.putInt("code", ERROR_NOT_EXT_DEVICE_CODE);
                map.putString("msg", ERROR_NOT_EXT_DEVICE_MSG);
                failure.invoke(map);
            }
        }
    }

    @ReactMethod
    @Override
    public void isExtModuleIn(String devID, Callback success, Callback failure) {
        DeviceBean deviceBean = getDeviceBean(devID);
        if (null == deviceBean) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", ERROR_DEVICE_NULL_CODE);
            map.putString("msg", ERROR_DEVICE_NULL_MSG);
            failure.invoke(map);
        } else {
            Map<String, Object> metaMap = deviceBean.getMeta();
            // Unlike isExtModuleActive, a missing meta map is a normal false answer, not a
            // failure.
            if (null == metaMap) {
                success.invoke(false);
                return;
            }
            // Only presence matters here, so a stored 0 still yields true.
            Integer moduleActive = (Integer) metaMap.get("ext_module_in");
            if (null != moduleActive) {
                success.invoke(true);
            } else {
                success.invoke(false);
            }
        }
    }

    @ReactMethod
    @Override
    public void toDeviceDetailPage(String devID, Callback success, Callback failure) {
        // Routing needs a foreground activity to start from.
        if (null == getCurrentActivity()) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", ERROR_ACTIVITY_NULL_CODE);
            map.putString("msg", ERROR_ACTIVITY_NULL_MSG);
            failure.invoke(map);
        } else {
            Bundle bundle = new Bundle();
            // The device id is handed to the panel_more route under this bundle key.
            bundle.putString("extra_panel_dev_id", devID);
            UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "panel_more", bundle));
        }
    }

    /**
     * Single lookup point for device records. Every caller checks the result for null and fails
     * with code 1001.
     */
    private DeviceBean getDeviceBean(String devId) {
        return InnerDeviceCoreProxy.getDeviceBean(devId);
    }
}
