package com.calverex.smart.rnplugin.trctpaneldevicemanager.link;

import java.util.List;

/**
 * Reads how a device can be reached: one state per link (LAN, WIFI, BLE, MESH).
 */
public interface CommunicationApi {

    /** The device's links and whether each is online; null when the device is unknown. */
    List<LinkStateBean> getCommunicationLinkSituation(String devId);
}
