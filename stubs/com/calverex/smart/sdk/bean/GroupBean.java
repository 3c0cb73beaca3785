// Stand-in for the device SDK's group bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBean {
    private long id;
    private String name;
    private long roomId;
    private List<String> devIds = new ArrayList<>();

    /** 0 Wi-Fi, 1 BLE mesh, 2 Zigbee, 3 SIG mesh, 6 beacon, 9 thread group */
    private int groupType;
    private boolean share;
    private boolean standard;
    private boolean beaconGroup;
    private String meshId;
    /** the group's address in its mesh network (a gateway group's id at its gateway) and the product category of its devices */
    private String localId;
    private String category;
    private String productId;
    private String productVer;
    private String localKey;
    private String iconUrl;
    private long time;
    private String pv;
    private Map<String, Object> dps = new HashMap<>();

    public int getGroupType() { return groupType; }
    /** the same type, as the panel's reports ask it */
    public int getType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public boolean isShare() { return share; }
    public void setShare(boolean share) { this.share = share; }
    public boolean isStandard() { return standard; }
    public boolean isBeaconGroup() { return beaconGroup; }
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductVer() { return productVer; }
    public String getLocalKey() { return localKey; }
    public String getIconUrl() { return iconUrl; }
    public long getTime() { return time; }
    public String getPv() { return pv; }
    public Map<String, Object> getDps() { return dps; }
    /** A group is online while one of its devices (in the home data cache) is. */
    public boolean isOnline() {
        for (String devId : devIds) {
            DeviceBean device = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null && device.getIsOnline() != null && device.getIsOnline()) {
                return true;
            }
        }
        return false;
    }
    private Map<String, String> dpName = new HashMap<>();
    private String groupKey;
    /** the names the user gave the group's dps, by dp id */
    public Map<String, String> getDpName() { return dpName; }
    public String getGroupKey() { return groupKey; }
    public int getDeviceNum() { return devIds.size(); }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public List<String> getDevIds() { return devIds; }
    /** The group's dps by code (from its product's schema; empty when the product is unknown). */
    public Map<String, Object> getDpCodes() {
        Map<String, Object> codes = new HashMap<>();
        ProductBean product = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getProductBean(productId);
        if (product == null) return codes;
        for (Map.Entry<String, com.calverex.smart.android.device.bean.SchemaBean> e : product.getSchemaInfo().getSchemaMap().entrySet()) {
            if (dps.containsKey(e.getKey()) && e.getValue().getCode() != null) codes.put(e.getValue().getCode(), dps.get(e.getKey()));
        }
        return codes;
    }

    /** The member devices the store knows (a member the store lacks is left out). */
    public List<DeviceBean> getDeviceBeans() {
        List<DeviceBean> list = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (d != null) list.add(d);
        }
        return list;
    }
    public void setDevIds(List<String> devIds) { this.devIds = devIds; }

    /** The members are kept by id; getDeviceBeans reads them back from the store. */
    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        List<String> ids = new ArrayList<>();
        for (DeviceBean d : deviceBeans) ids.add(d.getDevId());
        this.devIds = ids;
    }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    private int displayOrder;
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
}
