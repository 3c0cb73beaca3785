package com.calverex.smart.singleble.gw.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * The single-BLE gateway bundle's service: tasks sent to a gateway about its BLE sub-devices. That
 * bundle is not in this app, so nothing registers it.
 */
public abstract class BleGatewayService extends MicroService {

    /** Asks the gateway to let go of the BLE sub-devices listed in data ("key_nodeId_list"). */
    public abstract void sendGatewayDisconnectTask(String gwId, Map<String, Object> data, IResultCallback callback);
}
