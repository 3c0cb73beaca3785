package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.Map;

/**
 * Dps multicast to a SIG mesh group by its local id and product category.
 */
public class SigMeshMultiDpDataParams {
    public String groupId;
    public String localId;
    public String pcc;
    public Map<String, Object> dps;
}
