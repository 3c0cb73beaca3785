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
    /** the device's place in the home's device list */
    public int homeDisplayOrder;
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
    /** the device's time zone id, e.g. "Europe/Berlin"; empty until the device reports it */
    public String timezoneId = "";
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
    /** Extra attributes the cloud keeps for the device (e.g. isSupportDirectlyDevice). */
    public Map<String, Object> meta = new HashMap<>();
    /** A demo device the cloud made, not a real one. */
    public boolean virtual;
    /** Capabilities the device reported at pairing (e.g. p2pType of a camera). */
    public Map<String, Object> skills;
    /** A device reached on the local network only. */
    public boolean localDevice;
    /** Shared with the user by another account. */
    public boolean isShare;
    /** A virtual device that lets a user try a product before buying (none in the stand-in store). */
    public boolean virtualExperience;
    /** The product's panel settings. */
    public Map<String, Object> panelConfig = new HashMap<>();
    public String mac;
    /** A Matter device paired through another vendor's controller (it can only be unbound, not reset). */
    public boolean isTripartiteMatter;
    /** A Matter device of this vendor's own make (its access list is kept by the cloud). */
    public boolean isThingMatter;
    /** Switching a Bluetooth device to Wi-Fi: 1 it can switch, 2 it is on Wi-Fi, 0 it has no Wi-Fi. */
    public int wifiEnableState;
    /** dps that the home list switches directly (JSON) */
    public String quickOpDps;
    /** an infrared sub device of an infrared gateway */
    public boolean infraredSubDev;
    /** the product's capability bits (radios; 8192: infrared) */
    public int capability;

    /** the cloud environment the device was paired in ("prod" for the online cloud) */
    public String runtimeEnv;
    /** the gateway type ("v" for a virtual device) */
    public String gwType;
    /** how the device reaches the cloud (2: the thing model link) */
    public int accessType;
    /** capability flags of the device product */
    public long attribute;
    public String localKey;
    /** the device's second key (the BLE link's secure channel, version 2) */
    public String secKey;
    /** the device's protocol version and firmware version */
    public String pv;
    public String verSw;
    /** when the device was added (s) */
    public long time;
    public boolean supportGroup;
    /** a Bluetooth beacon device */
    public boolean beacon;
    /** sub-device kinds: a Zigbee or 433 MHz sub-device of a gateway, a Thread sub-device, a SIG or own-protocol mesh node */
    public boolean zigBeeSubDev;
    public boolean subDev433;
    public boolean threadSubDev;
    /** a Thread gateway (border router) */
    public boolean threadGwDev;
    public boolean sigMesh;
    public boolean blueMesh;
    public String categoryCode;
    /** business properties the cloud keeps for the device (its Bluetooth capability bits) */
    public com.calverex.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean;
    /** the device's hardware gateway info (its firmware version); null when not known */
    public com.calverex.smart.android.hardware.bean.HgwBean hgwBean;
    /** the RN version a scene's panel asks for */
    public String appRnVersion;
    /** the home (relation) the device belongs to, and whether its firmware can be upgraded automatically */
    public String ownerId;
    public boolean supportAutoUpgrade;
    private ThingSmartThingModel thingModel;
    /** how the device is driven: 2 by its thing model, else by dps */
    private int dataModel;
    private ProductBean productBean;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /** the product's configuration switches the cloud sends with the device (e.g. "iot_card_renewal": "1") */
    public Map<String, Object> configMetas = new HashMap<>();

    public String getProductId() { return productId; }
    public boolean getIsShare() { return isShare; }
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
    public boolean isThreadGwDev() { return threadGwDev; }
    public String getSchemaExt() { return schemaExt; }

    /** The product's dps by dp id. */
    public Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() {
        return getProductBean().getSchemaInfo().getSchemaMap();
    }

    /** A low-power device (its schema has the battery's wake-up dp "wireless_awake") sleeps and is woken before a command. */
    public boolean isSupportLowPowerWakeUp() {
        Map<String, com.calverex.smart.android.device.bean.SchemaBean> dps = getProductBean() == null || getProductBean().getSchemaInfo() == null ? null : getSchemaMap();
        if (dps != null) {
            for (com.calverex.smart.android.device.bean.SchemaBean dp : dps.values()) {
                if ("wireless_awake".equals(dp.code)) {
                    return true;
                }
            }
        }
        return false;
    }
    public String getProductVer() { return productVer; }
    /** The gateway a sub-device hangs on; null for a device of its own. */
    public String getParentDevId() { return communicationId; }

    /** A device with a Wi-Fi radio that reaches the cloud itself (not through a gateway). */
    public boolean isWifiDevice() {
        return (capability & ProductBean.CAPABILITY_WIFI) != 0 && communicationId == null;
    }

    /** An infrared device that reaches the cloud over Wi-Fi itself (not through a gateway). */
    public boolean isInfraredWifi() {
        return (capability & ProductBean.CAPABILITY_INFRARED) != 0 && communicationId == null;
    }
    public long getI18nTime() { return i18nTime; }

    /** The product as set on this bean, or else the one its fields describe. */
    public ProductBean getProductBean() {
        if (productBean != null) {
            return productBean;
        }
        ProductBean product = new ProductBean(productId, category, schema);
        product.setUiInfo(uiInfo);
        product.setI18nTime(i18nTime);
        product.setCapability(capability);
        product.setInfraredSubDevDisplayInList(infraredSubDevDisplayInList);
        product.setVer(productVer);
        product.setCategoryCode(categoryCode);
        // the device's switch dp is its product's card switch
        if (switchDp > 0) product.getShortcut().setSwitchDp(switchDp);
        return product;
    }

    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }
    private com.calverex.smart.home.sdk.bean.ProductRefBean productRefBean;
    private ProductStandardConfig productStandardConfig;
    public com.calverex.smart.home.sdk.bean.ProductRefBean getProductRefBean() { return productRefBean; }
    public void setProductRefBean(com.calverex.smart.home.sdk.bean.ProductRefBean bean) { this.productRefBean = bean; }
    public ProductStandardConfig getProductStandardConfig() { return productStandardConfig; }
    public void setProductStandardConfig(ProductStandardConfig config) { this.productStandardConfig = config; }
    public void setProductVer(String productVer) { this.productVer = productVer; }
    public String getRuntimeEnv() { return runtimeEnv; }
    public String getGwType() { return gwType; }
    public int getAccessType() { return accessType; }
    public long getAttribute() { return attribute; }
    public void setIsShare(boolean isShare) { this.isShare = isShare; }
    public String getLocalKey() { return localKey; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public String getSecKey() { return secKey; }
    public void setSecKey(String secKey) { this.secKey = secKey; }
    public String getPv() { return pv; }
    public void setPv(String pv) { this.pv = pv; }
    public String getVerSw() { return verSw; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean isSupportGroup() { return supportGroup; }
    public boolean isBeacon() { return beacon; }
    public boolean isZigBeeSubDev() { return zigBeeSubDev; }
    public boolean is433SubDev() { return subDev433; }
    public boolean isThreadSubDev() { return threadSubDev; }
    public boolean isSigMesh() { return sigMesh; }
    public boolean isVirtualExperience() { return virtualExperience; }
    public boolean isBlueMesh() { return blueMesh; }
    public String getCategoryCode() { return categoryCode; }
    public com.calverex.smart.home.sdk.bean.DeviceBizPropBean getDeviceBizPropBean() { return deviceBizPropBean; }
    /** Reachable through the cloud: online, and not a device whose only radio is Bluetooth. */
    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline) && (communications.isEmpty() || communications.contains(CommunicationEnum.MQTT));
    }
    public com.calverex.smart.android.hardware.bean.HgwBean getHgwBean() { return hgwBean; }
    public String getAppRnVersion() { return appRnVersion; }
    public void setAppRnVersion(String appRnVersion) { this.appRnVersion = appRnVersion; }
    public void setPanelConfig(java.util.Map<String, Object> panelConfig) { this.panelConfig = panelConfig; }
    public ThingSmartThingModel getThingModel() { return thingModel; }
    public void setThingModel(ThingSmartThingModel thingModel) { this.thingModel = thingModel; }
    public int getDataModel() { return dataModel; }
    public void setDataModel(int dataModel) { this.dataModel = dataModel; }

    public String getCategory() { return category; }
    /** the device's category code (its product's) */
    public String getDeviceCategory() { return category; }
    public String getParentId() { return parentId; }
    public String getUuid() { return uuid; }
    public Map<String, Object> getMeta() { return meta; }
    public boolean isVirtual() { return virtual; }
    public Map<String, Object> getSkills() { return skills; }
    public boolean isLocalDevice() { return localDevice; }
    public Map<String, Object> getPanelConfig() { return panelConfig; }
    public String getUiType() { return uiInfo == null ? null : uiInfo.getType(); }
    public String getUiName() { return uiInfo == null ? null : uiInfo.getName(); }
    public String getMac() { return mac; }
    public boolean isTripartiteMatter() { return isTripartiteMatter; }
    public boolean isThingMatter() { return isThingMatter; }
    public int getWifiEnableState() { return wifiEnableState; }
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

    /** A gateway that takes Zigbee sub-devices (capability bit 1 << 2). */
    public boolean hasConfigZigbee() { return (capability & (1 << 2)) != 0; }

    /** A gateway that takes 433 MHz sub-devices (capability bit 1 << 3). */
    public boolean hasConfigSubpieces() { return (capability & (1 << 3)) != 0; }

    /** A gateway that takes SIG mesh sub-devices (capability bit 1 << 5). */
    public boolean hasConfigSigMesh() { return (capability & (1 << 5)) != 0; }

    /** A gateway that takes Bluetooth beacon sub-devices (capability bit 1 << 6). */
    public boolean hasConfigBeacon() { return (capability & (1 << 6)) != 0; }

    /** A Zigbee gateway's plug-and-play state for Bluetooth/Zigbee sub-devices (2: on). */
    public int zigBeeBleSubEnableStatus;

    public int getZigBeeBleSubEnableStatus() { return zigBeeBleSubEnableStatus; }

    /** a Matter device */
    public boolean matter;

    public boolean isMatter() {
        return matter;
    }

    /** the device's protocol family (Matter: 1 Matter over Wi-Fi, 2 Matter over Thread; 0 none) */
    public int protocolAttribute;

    public int getProtocolAttribute() {
        return protocolAttribute;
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

    public boolean isHasLanCommunication() {
        return communications.contains(CommunicationEnum.LAN);
    }

    public boolean isHasMqttCommunication() {
        return communications.contains(CommunicationEnum.MQTT);
    }

    public boolean isHasHttpCommunication() {
        return communications.contains(CommunicationEnum.HTTP);
    }

    public boolean isHasSigmeshCommunication() {
        return communications.contains(CommunicationEnum.SIGMESH);
    }

    public boolean getHasThingMeshCommunication() {
        return communications.contains(CommunicationEnum.THING_MESH);
    }

    public int getHomeDisplayOrder() { return homeDisplayOrder; }

    public boolean isBleMesh() { return blueMesh || sigMesh; }

    /** A mesh device that also has Wi-Fi. */
    public boolean isBlueMeshWifi() { return isBleMesh() && productBean != null && productBean.hasWifi(); }

    /** The same as isBlueMeshWifi (the device info page asks it under this name). */
    public boolean isBleMeshWifi() { return isBlueMeshWifi(); }

    /** A SIG mesh device that also has Wi-Fi (a SIG mesh gateway). */
    public boolean isSigMeshWifi() { return sigMesh && productBean != null && productBean.hasWifi(); }

    /** A Wi-Fi gateway of 433 MHz sub-devices (capability bit 433). */
    public boolean is433Wifi() { return (capability & CAPABILITY_433) != 0 && communicationId == null; }

    /** A Wi-Fi gateway of Zigbee sub-devices (capability bit Zigbee). */
    public boolean isZigBeeWifi() { return (capability & CAPABILITY_ZIGBEE) != 0 && communicationId == null; }

    public static final int CAPABILITY_ZIGBEE = 4096;
    public static final int CAPABILITY_433 = 16384;

    /** the device's attribute bits the cloud keeps (0x80: help is not offered for it) */
    public long baseAttribute;

    public long getBaseAttribute() { return baseAttribute; }

    /** How the device's firmware can be upgraded (the cloud's OTA modes); empty: not from the app (DeviceOta adds 0 when the cloud offers the device a firmware). */
    public java.util.List<Integer> otaUpgradeModes = new java.util.ArrayList<>();

    public java.util.List<Integer> getOtaUpgradeModes() { return otaUpgradeModes; }

    /** The names the user gave the device's dps (dp id to name). */
    public Map<String, String> dpName = new HashMap<>();
    /** The device's ability bits, its base (firmware) version, attribute bits and connection status. */
    public int ability;
    public String bv = "";
    public int connectionStatus;

    public Map<String, String> getDpName() { return dpName; }
    public int getAbility() { return ability; }
    public String getBv() { return bv; }
    public long getDevAttribute() { return devAttribute; }
    public int getConnectionStatus() { return connectionStatus; }

    /** The dps by code: as set, else from the product's schema. */
    private Map<String, Object> dpCodes;

    public void setDpCodes(Map<String, Object> dpCodes) { this.dpCodes = dpCodes; }

    public Map<String, Object> getDpCodes() {
        if (dpCodes != null) return dpCodes;
        Map<String, Object> codes = new HashMap<>();
        for (Map.Entry<String, com.calverex.smart.android.device.bean.SchemaBean> e : getSchemaMap().entrySet()) {
            if (dps.containsKey(e.getKey()) && e.getValue().getCode() != null) codes.put(e.getValue().getCode(), dps.get(e.getKey()));
        }
        return codes;
    }

    /** The panel's UI id, its phase and configuration (from the panel UI info). */
    public String getUi() { return uiInfo == null ? null : uiInfo.getUi(); }
    public String getUiPhase() { return uiInfo == null ? null : uiInfo.getPhase(); }
    public Map<String, Object> getUiConfig() { return uiInfo == null ? null : uiInfo.getUiConfig(); }

    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public boolean isSupportAutoUpgrade() { return supportAutoUpgrade; }
    public void setSupportAutoUpgrade(boolean supportAutoUpgrade) { this.supportAutoUpgrade = supportAutoUpgrade; }

    /** where the device is (as the app set it), its LAN address and its cloud advertising data */
    public String lat;
    public String lon;
    public String ip;
    public String cadv;
    /** a BLE mesh node that can act as proxy and relay, and whether each is on */
    public boolean supportProxyAndRelay;
    public boolean proxyOpen;
    public boolean relayOpen;

    public String getLat() { return lat; }
    public String getLon() { return lon; }
    public String getIp() { return ip; }
    public String getCadv() { return cadv; }
    public boolean isSupportProxyAndRelay() { return supportProxyAndRelay; }
    public boolean isProxyOpen() { return proxyOpen; }
    public boolean isRelayOpen() { return relayOpen; }
}
