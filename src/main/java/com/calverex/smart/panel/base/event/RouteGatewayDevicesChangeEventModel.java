package com.calverex.smart.panel.base.event;

/**
 * Posted on the SDK event bus when devices were added under a route gateway; the gateway's panel
 * then tells JS to refresh its device list.
 */
public class RouteGatewayDevicesChangeEventModel {
    private final String gwId;

    public RouteGatewayDevicesChangeEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
