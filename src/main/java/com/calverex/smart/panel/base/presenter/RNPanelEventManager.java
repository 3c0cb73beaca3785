/*
 * Turns device reports into named events for the panel's JS. Each public method builds a bridge
 * map and hands it to the one private send, which emits through TRCTCommonUtil.sendEvent. If no
 * context has been set, events are dropped, not queued. Dp updates also go to the optional
 * IDeviceChangeCallback, whether or not a context is set. Online, local online and network changes
 * all share one payload shape, {"state": bool}.
 */
package com.calverex.smart.panel.base.presenter;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IDeviceChangeCallback;
import com.calverex.stencil.event.type.ScanEventModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * Tells the panel's JS what its device reports, as the panel module's events (dpDataChange,
 * deviceStateChange, ...). Nothing is sent before the presenter is given its React context.
 */
public class RNPanelEventManager {
    private ReactContext mReactContext;
    /**
     * Optional. When it is null, dp updates go only to JS.
     */
    private IDeviceChangeCallback mDeviceChangeCallback;

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public void setDeviceChangeCallback(IDeviceChangeCallback callback) {
        mDeviceChangeCallback = callback;
    }

    /**
     * Every event passes through here, so a null context drops it silently. sendEvent also checks
     * that the React instance is active.
     */
    private void send(String eventName, WritableMap params) {
        if (mReactContext != null) {
            TRCTCommonUtil.sendEvent(mReactContext, eventName, params);
        }
    }

    private static WritableMap state(boolean state) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("state", state);
        return map;
    }

    public void publishDps(String dps) {
        // dps is JSON object text, and text that is not an object becomes an empty map for JS. The
        // callback gets the raw text, not the map.
        send("dpDataChange", TRCTCommonUtil.parseToWritableMap(dps));
        if (mDeviceChangeCallback != null) {
            mDeviceChangeCallback.dpUpdate(dps);
        }
    }

    public void publishDpsWithTime(String dps, Map<String, Long> dpsTime, int dpsSource) {
        WritableMap map = Arguments.createMap();
        map.putMap("dps", TRCTCommonUtil.parseToWritableMap(dps));
        // The per-dp time map goes through JSON text, so its Long values reach JS by
        // parseToWritableMap's number rules.
        map.putMap("dpsTime", TRCTCommonUtil.parseToWritableMap(JSON.toJSONString(dpsTime)));
        map.putInt("dpsSource", dpsSource);
        send("dpsWithTimeChange", map);
    }

    public void publishSubDevDps(String devId, String dps) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putMap("dps", TRCTCommonUtil.parseToWritableMap(dps));
        send("subDevDpDataChange", map);
    }

    public void subDevAddOrRemove(String devId, boolean added) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        // A new sub-device gives true and a removed one false, under the same event name
        // "subDevAddOrRemove".
        map.putBoolean("added", added);
        send("subDevAddOrRemove", map);
    }

    public void notifyDevOnline(boolean online) {
        send("deviceStateChange", state(online));
    }

    public void notifyDevLocalOnline(boolean online) {
        send("deviceLocalStateChange", state(online));
    }

    public void networkChanged(boolean status) {
        send("networkStateChange", state(status));
    }

    public void deviceChanged() {
        // The payload is an empty map, so JS learns only that something changed, not what.
        send("deviceChanged", Arguments.createMap());
    }

    public void scanResult(ScanEventModel event) {
        WritableMap map = Arguments.createMap();
        map.putString("result", event.getResult());
        map.putString("source", event.getSource());
        send("scanResult", map);
    }
}
