package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;

/**
 * What the mesh local group page is opened with.
 */
public class MeshLocalGroupParams {
    public String deviceId;
    public String localId;
    public String vendorIds;
    public boolean isSupportLowPower;
    public String categoryCode;
    public String type;
    public List<String> pccs;
    public List<String> codes;
}
