// Stand-in for the device SDK's device bean: what the cloud stand-in (LocalCloud) and the in-process
// device store hold of one device.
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
    public String iconUrl;
    public long roomId;
    /** place of the device in its room's list */
    public int displayOrder;
    public Boolean isOnline = Boolean.TRUE;
    public int switchDp;
    /** dp list of the product as JSON: [{"id":1,"code":"temp_current","property":{"scale":1}}, ...] */
    public String schema;
    /** communication types the device has; a device with only BLE is a single BLE device */
    public Set<CommunicationEnum> communications = new HashSet<>();
    /** communication types that are connected now */
    public final Set<CommunicationEnum> onlineCommunications = new HashSet<>();
    public Map<String, Object> dps = new HashMap<>();
    /** when each dp was last reported (ms), by dp id */
    public Map<String, Long> dpsTime = new HashMap<>();
    /** the product's category code */
    public String category;
    /** capability flags of the device (0x1000: it keeps backup Wi-Fi networks) */
    public long devAttribute;
    /** whether the product's IR sub-devices show in the device list unless the user chose otherwise */
    public boolean infraredSubDevDisplayInList;
    /** the device's time zone id, e.g. "Europe/Berlin" */
    public String timezoneId;
    /** the gateway a sub-device talks through; the device itself when null */
    public String communicationId;
    /** a sub-device's node id at its gateway or mesh */
    public String nodeId;
    public String meshId;
    /** reachable in the LAN (or through its gateway) */
    public boolean isLocalOnline;
    /** the product's dp display extensions as JSON (inputType per dp id) */
    public String schemaExt;
    /** the product's version */
    public String productVer;
    /** when the product's panel texts last changed (ms) */
    public long i18nTime;
    /** the panel the product opens (RN, H5, mini app), as the cloud names it */
    public UiInfo uiInfo;
    /** mesh node id, the parent gateway (sub devices), the mesh the device is in, hardware ids */
    public String parentId;
    public String uuid;
    public String mac;
    /** dps that the home list switches directly (JSON) */
    public String quickOpDps;
    /** an infrared sub device of an infrared gateway */
    public boolean infraredSubDev;
    /** the product's capability bits (radios; 8192: infrared) */
    public int capability;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public long getRoomId() { return roomId; }
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public Boolean getIsOnline() { return isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }
    /** dp id of the main switch, 0 when the device has none. */
    public int getSwitchDp() { return switchDp; }
    public void setSwitchDp(int switchDp) { this.switchDp = switchDp; }
    public String getSchema() { return schema; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }

    public Map<String, Long> getDpsTime() { return dpsTime; }

    public String getTimezoneId() { return timezoneId; }

    public String getCommunicationId() { return communicationId == null ? devId : communicationId; }
    public String getNodeId() { return nodeId; }
    public String getMeshId() { return meshId; }
    public boolean getIsLocalOnline() { return isLocalOnline; }
    public String getSchemaExt() { return schemaExt; }

    /** The product's dps by dp id. */
    public Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() {
        return getProductBean().getSchemaInfo().getSchemaMap();
    }
    public String getProductVer() { return productVer; }
    /** The gateway a sub-device hangs on; null for a device of its own. */
    public String getParentDevId() { return communicationId; }

    /** An infrared device that reaches the cloud over Wi-Fi itself (not through a gateway). */
    public boolean isInfraredWifi() {
        return (capability & ProductBean.CAPABILITY_INFRARED) != 0 && communicationId == null;
    }
    public long getI18nTime() { return i18nTime; }

    public ProductBean getProductBean() {
        ProductBean product = new ProductBean(productId, category, schema);
        product.setUiInfo(uiInfo);
        product.setI18nTime(i18nTime);
        product.setCapability(capability);
        product.setInfraredSubDevDisplayInList(infraredSubDevDisplayInList);
        return product;
    }

    public String getCategory() { return category; }
    public String getParentId() { return parentId; }
    public String getUuid() { return uuid; }
    public String getMac() { return mac; }
    public String getQuickOpDps() { return quickOpDps; }
    public boolean isInfraredSubDev() { return infraredSubDev; }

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
