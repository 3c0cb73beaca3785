/*
 * Declares the route gateway module's calls. Each returns void and takes a string or a
 * ReadableMap, so no answer to JS comes back as a return value.
 */
package com.calverex.smart.rnplugin.trctroutegatewaymanager;

import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.android.mqtt.MqttMessageBean;

/** The JS-facing methods of the module TRCTRouteGatewayManager (the React Native spec it implements). */
public interface ITRCTRouteGatewayManagerSpec {
    void startDeviceConfig(String gatewayId);
    void deviceConfigEvent(ReadableMap readableArray);
    void queryRouteDeviceList(String reqType);
    void deviceListEvent(ReadableMap readableArray);
    void queryOrChangeRoutePassword(ReadableMap data);
    void repeaterWifiList(String repeater);
    void repeaterSource(ReadableMap data);
    void repeaterHotspot(ReadableMap data);
    void repeaterDevList(String repeaterDev);
    void RoutePasswordEvent(ReadableMap readableArray);
    void wifiRepeaterEvent(ReadableMap readableArray);
    /**
     * Takes a native MQTT message bean, not a bridge type, so it is called from Java rather than
     * from JS.
     */
    void onMessageReceived(MqttMessageBean messageBean);
}
