/*
 * A React Native module for device Wi-Fi activation. getWifiEnable reads a device's cached Wi-Fi
 * state and passes it to a JS callback. startActivator opens a Wi-Fi input flow on the current
 * activity; once an SSID and password arrive, it starts a multi-mode activation with a one-minute
 * timeout. The outcome returns to JS as a "deviceActivatorEvent" that carries
 * "currentActivatorStatus". Both entry points need a current activity and a non-null device id,
 * and otherwise return without reply.
 */
package com.calverex.smart.rnplugin.trctactivatormanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager;
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

import java.util.HashMap;
import java.util.Map;

public class TRCTActivatorManager extends ReactContextBaseJavaModule implements ITRCTActivatorManagerSpec {
    private static final String TAG = "TRCTActivatorManager";

    @Override
    public String getName() {
        return "TYRCTActivatorManager";
    }

    public TRCTActivatorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void getWifiEnable(String devId, Callback callback){
        // Each early return here leaves the callback uninvoked, so JS gets no answer when there is
        // no activity, no id or no cached device.
        if (getCurrentActivity()== null){
            return;
        }
        if (devId==null){
            return;
        }
        DeviceBean currentBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (currentBean == null){
            return;
        }
        // Only a state value of exactly 2 counts as enabled; every other value reports false.
        boolean isEnable = currentBean.getWifiEnableState() == 2;
        Map<String, Object> map = new HashMap<>();
        map.put("wifiEnable", isEnable);
        callback.invoke(TRCTCommonUtil.parseToWritableMap(map));
    }

    @Override
    public void deviceActivatorEvent(ReadableMap params) {
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("deviceActivatorEvent", params);
    }

    @Override
    @ReactMethod
    public void startActivator(String devId, Callback startCallBack) {
        if (getCurrentActivity()== null){
            return;
        }

        if (devId==null){
            return;
        }

        ThingDeviceActivatorManager.INSTANCE.getWifiOperateManager().startWifiChangeOperate(getCurrentActivity(), devId, new IThingWifiInputOperateCallback() {
            @Override
            public void wifiInfo(String ssid, String pwd) {
                L.d(TAG, "wifiInfo =  ssid: " + ssid);
                // An empty SSID ends the flow before startCallBack is invoked or any event is
                // sent.
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }

                // Invoked with no arguments before activation begins, so JS learns that the input
                // was accepted, not that activation succeeded.
                if (startCallBack != null) {
                    startCallBack.invoke();
                }
                MultiModeActivatorBean bean = new MultiModeActivatorBean();
                bean.devId = devId;
                bean.ssid = ssid;
                bean.pwd = pwd;
                // 60 * 1000L is 60000 milliseconds, one minute; the L suffix makes the product a
                // long.
                bean.timeout = 60 * 1000L;
                IThingDeviceActivatorPlugin plugin = PluginManager
                        .service(IThingDeviceActivatorPlugin.class);
                // This return comes after startCallBack has already fired, so JS never receives a
                // status event for this attempt.
                if (plugin == null) {
                    L.w(TAG, "IThingDeviceActivatorPlugin is null");
                    return;
                }
                plugin.getActivator().newMultiModeActivator()
                        .startWifiEnable(bean, new IMultiModeActivatorListener() {
                            @Override
                            public void onSuccess(DeviceBean deviceBean) {
                                L.d(TAG, "WifiEnable success !");
                                // The device bean on success is not forwarded; only the boolean
                                // status reaches JS.
                                returnCurrentActivatorStatus(true);
                            }
                            @Override
                            public void onFailure(int code, String msg, Object handle) {
                                L.d(TAG, "WifiEnable failure !");
                                // The failure code and message are dropped, and JS sees only
                                // false.
                                returnCurrentActivatorStatus(false);
                            }
                        });
            }
        });
    }

    /**
     * Wraps the result as {"currentActivatorStatus": isSucc} and emits it through
     * deviceActivatorEvent.
     */
    private void returnCurrentActivatorStatus(boolean isSucc) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentActivatorStatus", isSucc);
        deviceActivatorEvent(TRCTCommonUtil.parseToWritableMap(map));
    }
}
