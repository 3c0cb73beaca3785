/*
 * Converts SDK device beans into the plugin's flat DeviceInfo records, copying bean fields one to
 * one and deriving a few flags. The single-bean converter does the copying and also calls two
 * private lookups: one asks the BLE plugin service for an extended module type, the other asks the
 * device plugin for the product's config metas, and each gives a default when a service is absent.
 * The list and id-based converters build on it and then override the schema and pcc fields. The
 * id-based form reads the device and group from the core cache.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceInfo;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoWrapUtils {
    /**
     * Returns a new list, empty for null or empty input, with one DeviceInfo per bean in input
     * order.
     */
    public static List<DeviceInfo> deviceBeanList2DeviceInfoList(List<DeviceBean> deviceBeans) {
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        if (deviceBeans != null && !deviceBeans.isEmpty()) {
            for (DeviceBean deviceBean : deviceBeans) {
                DeviceInfo info = deviceBean2DeviceInfo(deviceBean);
                // When a product bean exists, its sSchema replaces the standSchemaModel taken from
                // getProductStandardConfig, and its mesh category replaces the pcc copied from
                // getCategory.
                if (deviceBean.getProductBean() != null) {
                    info.standSchemaModel = deviceBean.getProductBean().getsSchema();
                    info.pcc = deviceBean.getProductBean().getMeshCategory();
                }
                deviceInfoList.add(info);
            }
        }
        return deviceInfoList;
    }

    /**
     * Looks the device up by id in the core cache; a device missing from the cache still yields an
     * empty DeviceInfo rather than null, and the group data is then applied to it.
     */
    public static DeviceInfo deviceBean2DeviceInfo(String devId, long groupId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        DeviceInfo info = deviceBean2DeviceInfo(deviceBean);
        // pcc is cleared here, unlike the list converter, which keeps the bean category or the
        // mesh category.
        info.pcc = "";
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            info.standSchemaModel = deviceBean.getProductBean().getsSchema();
        }
        // Group values override the device's: groupId becomes the group's numeric id as text and
        // dpCodes the group's codes; with no cached group, groupId keeps its default and dpCodes
        // stays as copied from the device.
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (groupBean != null) {
            info.groupId = String.valueOf(groupBean.getId());
            info.dpCodes = groupBean.getDpCodes();
        }
        return info;
    }

    /**
     * Returns 0 when the BLE plugin service or its manager is unavailable; otherwise returns the
     * manager's value for this device id.
     */
    private static int getExtModuleType(DeviceBean deviceBean) {
        IThingBlePlugin blePlugin = PluginManager.service(IThingBlePlugin.class);
        if (blePlugin == null || blePlugin.getThingBleManager() == null) {
            return 0;
        }
        return blePlugin.getThingBleManager().getExtModuleType(deviceBean.devId);
    }

    /**
     * Resolves the product's config metas through the device plugin's list manager, keyed by
     * product id; null comes back when the bean, the plugin, the manager or the product reference
     * is missing.
     */
    private static Map<String, Object> getDeviceConfigMetas(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        ProductRefBean productRefBean = null;
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            IThingDeviceListManager deviceListManager = devicePlugin.getThingSmartDeviceInstance();
            if (deviceListManager != null) {
                productRefBean = deviceListManager.getProductRefBean(deviceBean.getProductId());
            }
        }
        if (productRefBean == null) {
            return null;
        }
        return productRefBean.getConfigMetas();
    }

    /**
     * Never returns null: a null bean yields a DeviceInfo with only its default field values.
     * Otherwise fields are copied directly, with the derived ones noted below.
     */
    public static DeviceInfo deviceBean2DeviceInfo(DeviceBean deviceBean) {
        DeviceInfo deviceInfo = new DeviceInfo();
        if (deviceBean == null) {
            return deviceInfo;
        }
        deviceInfo.ability = deviceBean.getAbility();
        deviceInfo.activeTime = deviceBean.getTime();
        deviceInfo.attribute = deviceBean.getAttribute();
        // attributeString is the binary text of attribute, e.g. attribute 5 gives "101" and 0
        // gives "0".
        deviceInfo.attributeString = Long.toBinaryString(deviceInfo.attribute);
        deviceInfo.baseAttribute = deviceBean.getBaseAttribute();
        deviceInfo.bv = deviceBean.getBv();
        deviceInfo.category = deviceBean.getDeviceCategory();
        deviceInfo.devAttribute = deviceBean.getDevAttribute();
        deviceInfo.devId = deviceBean.getDevId();
        deviceInfo.dpCodes = deviceBean.getDpCodes();
        deviceInfo.dpName = deviceBean.getDpName();
        deviceInfo.dps = deviceBean.getDps();
        deviceInfo.icon = deviceBean.getIconUrl();
        deviceInfo.isLocalOnline = deviceBean.getIsLocalOnline();
        deviceInfo.isOnline = deviceBean.getIsOnline();
        deviceInfo.isShare = deviceBean.getIsShare();
        deviceInfo.meshId = deviceBean.getMeshId();
        // meshId and sigmeshId both take the bean's mesh id.
        deviceInfo.sigmeshId = deviceBean.getMeshId();
        deviceInfo.name = deviceBean.getName();
        deviceInfo.meta = deviceBean.getMeta();
        deviceInfo.pcc = deviceBean.getCategory();
        deviceInfo.nodeId = deviceBean.getNodeId();
        deviceInfo.productId = deviceBean.getProductId();
        deviceInfo.productVer = deviceBean.getProductVer();
        deviceInfo.parentId = deviceBean.getParentId();
        // The schema text is parsed into a JSON array only when it is non-empty; otherwise schema
        // keeps its default.
        if (!TextUtils.isEmpty(deviceBean.getSchema())) {
            deviceInfo.schema = JSONObject.parseArray(deviceBean.getSchema());
        }
        deviceInfo.panelConfig = deviceBean.getPanelConfig();
        deviceInfo.uuid = deviceBean.getUuid();
        deviceInfo.verSw = deviceBean.getVerSw();
        deviceInfo.standSchemaModel = deviceBean.getProductStandardConfig();
        deviceInfo.devTimezoneId = deviceBean.getTimezoneId();
        // dpsTime is never left null: a missing or empty map becomes a new empty map, otherwise a
        // copy with Object values.
        if (deviceBean.getDpsTime() != null && !deviceBean.getDpsTime().isEmpty()) {
            deviceInfo.dpsTime = getDpsTime(deviceBean.getDpsTime());
        } else {
            deviceInfo.dpsTime = new HashMap<>();
        }
        deviceInfo.latitude = deviceBean.getLat();
        deviceInfo.longitude = deviceBean.getLon();
        deviceInfo.ip = deviceBean.getIp();
        deviceInfo.isVirtualDevice = deviceBean.isVirtual();
        deviceInfo.isCloudOnline = deviceBean.isCloudOnline();
        deviceInfo.protocolAttribute = deviceBean.getProtocolAttribute();
        deviceInfo.mac = deviceBean.getMac();
        deviceInfo.connectionStatus = deviceBean.getConnectionStatus();
        deviceInfo.isTripartiteMatter = deviceBean.isTripartiteMatter();
        // isGW is true if the bean reports any of five gateway kinds; isSupportLink is false for
        // exactly the 433, ZigBee and infrared Wi-Fi kinds, so a BLE mesh Wi-Fi gateway counts as
        // both a gateway and link-capable.
        deviceInfo.isGW = deviceBean.isBleMeshWifi() || deviceBean.isSigMeshWifi() || deviceBean.is433Wifi() || deviceBean.isZigBeeWifi() || deviceBean.isInfraredWifi();
        deviceInfo.isSupportLink = (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi() || deviceBean.isInfraredWifi()) ? false : true;
        deviceInfo.isSupportGroup = deviceBean.isSupportGroup();
        deviceInfo.isZigBeeSubDev = deviceBean.isZigBeeSubDev();
        deviceInfo.cadv = deviceBean.getCadv();
        deviceInfo.iconUrl = deviceBean.iconUrl;
        // OTA support means the bean lists at least one upgrade mode.
        deviceInfo.isSupportOTA = deviceBean.getOtaUpgradeModes() != null && !deviceBean.getOtaUpgradeModes().isEmpty();
        // Capability, the Wi-Fi flag and the biz attribute need a product bean; switchDp and
        // switchDps also need its shortcut, otherwise they keep their defaults.
        if (deviceBean.getProductBean() != null) {
            deviceInfo.capability = deviceBean.getProductBean().getCapability();
            deviceInfo.hasWifi = deviceBean.getProductBean().hasWifi();
            deviceInfo.bizAttribute = deviceBean.getProductBean().getBizAttribute();
            ShortCutBean shortcut = deviceBean.getProductBean().getShortcut();
            if (shortcut != null) {
                deviceInfo.switchDp = shortcut.getSwitchDp();
                deviceInfo.switchDps = shortcut.getSwitchDps();
            }
        }
        DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
        // Without biz props only isZigbeeInstallCode is set, to false; bluetoothCapability and
        // yuNetState keep their defaults.
        if (deviceBizPropBean == null) {
            deviceInfo.isZigbeeInstallCode = false;
        } else {
            deviceInfo.isZigbeeInstallCode = deviceBizPropBean.isZigbeeInstallCode();
            deviceInfo.bluetoothCapability = deviceBizPropBean.getBluetoothCapability();
            deviceInfo.yuNetState = deviceBizPropBean.getYuNetState();
        }
        deviceInfo.wifiEnableState = deviceBean.getWifiEnableState();
        // Both helper calls go through plugin services, so these two fields depend on which
        // plugins are registered at conversion time.
        deviceInfo.configMetas = getDeviceConfigMetas(deviceBean);
        deviceInfo.isMatter = deviceBean.isMatter();
        deviceInfo.extModuleType = getExtModuleType(deviceBean);
        deviceInfo.isSupportProxyAndRelay = deviceBean.isSupportProxyAndRelay();
        deviceInfo.isProxyOpen = deviceBean.isProxyOpen();
        deviceInfo.isRelayOpen = deviceBean.isRelayOpen();
        return deviceInfo;
    }

    /**
     * Copies the map entry by entry into a HashMap with Object values; the only caller passes a
     * non-null, non-empty map.
     */
    private static Map<String, Object> getDpsTime(Map<String, Long> dpsTime) {
        HashMap<String, Object> result = new HashMap<>();
        for (String key : dpsTime.keySet()) {
            result.put(key, dpsTime.get(key));
        }
        return result;
    }
}
