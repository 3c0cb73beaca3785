/*
 * Plain data holder for one device as reported to group-control callers: identifiers, product and
 * firmware details, online and sharing flags, and maps of data-point values, codes, names and raw
 * JSON. It has no logic and every field is public.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

public class DeviceInfo {

    public String devId;
    public String parentId;
    public String groupId;
    public String nodeId;
    public String meshId;
    public String productId;
    public String name;
    public String category;
    public String icon;
    public String verSw;
    public String bv;
    /**
     * Boxed Long and Integer fields stay null when a value was never set, unlike the boolean
     * flags, which default to false.
     */
    public Long devAttribute;
    public Long bizAttribute;
    public String uuid;
    public Object standSchemaModel;
    public String secCategory;
    public boolean isOnline;
    public boolean isLocalOnline;
    public boolean isShare;// 是否分享设备
    public String pcc;
    public Object dpsTime;
    public Long attribute;
    public Long activeTime;
    public Integer ability;
    public Integer capability;
    public List<Object> schema;
    public Map<String, Object> meta;
    public Map<String, Object> dps;
    public Map<String, Object> dpCodes;
    public Map<String, String> dpName;
    public Map<String, Object> originJson;
    public Map<String, Object> panelConfig;
    public String sigmeshId;


}
