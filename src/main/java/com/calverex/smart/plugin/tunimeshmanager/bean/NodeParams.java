package com.calverex.smart.plugin.tunimeshmanager.bean;

/**
 * A mesh node of a device's network: the device whose mesh is searched and the node id.
 */
public class NodeParams {
    public String nodeId;
    public String deviceId;
}
