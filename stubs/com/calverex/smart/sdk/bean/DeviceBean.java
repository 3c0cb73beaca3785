// Stand-in for the device SDK's device bean: what the in-process device store holds of one device.
package com.calverex.smart.sdk.bean;

import com.calverex.smart.interior.device.bean.CommunicationEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DeviceBean {
    public String devId;
    public String name;
    public String productId;
    /** dp list of the product as JSON: [{"id":1,"code":"temp_current","property":{"scale":1}}, ...] */
    public String schema;
    /** communication types the device has; a device with only BLE is a single BLE device */
    public Set<CommunicationEnum> communications = new HashSet<>();
    /** communication types that are connected now */
    public final Set<CommunicationEnum> onlineCommunications = new HashSet<>();
    public Map<String, Object> dps = new HashMap<>();

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getSchema() {
        return schema;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public synchronized boolean getCommunicationOnline(CommunicationEnum type) {
        return onlineCommunications.contains(type);
    }

    public synchronized void setCommunicationOnline(CommunicationEnum type, boolean online) {
        if (online) {
            onlineCommunications.add(type);
        } else {
            onlineCommunications.remove(type);
        }
    }

    public boolean isBluetooth() {
        return communications.contains(CommunicationEnum.BLE);
    }

    public boolean isHasBleCommunication() {
        return communications.contains(CommunicationEnum.BLE);
    }

    public boolean isSingleBle() {
        return communications.size() == 1 && communications.contains(CommunicationEnum.BLE);
    }
}
