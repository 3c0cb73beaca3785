/*
 * Builds the device description handed to React Native panels from a DeviceBean.
 * wrapRNDeviceBeanToWritableMap first fills a general map through wrapCommonProperty, adding home
 * and room ids looked up through the relation service. It then overlays either mesh keys or group
 * keys, which overwrite general keys such as isVDevice, pcc, parentId, name and isOnline.
 * Separately, it reads boolean switches from the "middleground:rnconfig" path of the Tangram
 * service, and decides mesh online state from the virtual flag, a product attribute bit, the
 * category code and the parent gateway. Everything is static, with no shared state; cached beans
 * come through InnerDeviceCoreProxy.
 */
package com.calverex.smart.panel.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.thingtangramapi.TangramApiService;

/**
 * Tools for packaging device information, especially Mesh device information
 */
public class DeviceInfoWrapUtils {

    public static final String DEMOTION_CONFIG_KEY = "demotionDeviceInfo";

    /**
     * Passes the device id through unchanged to DeviceInfoToBundleUtils; the overload below takes
     * an already loaded DeviceBean instead.
     */
    @Deprecated
    public static Bundle warpRNDeviceBeanToBundle(String devId, boolean isTestDevice, long groupId, boolean isMeshDevice){
        return DeviceInfoToBundleUtils.wrapRNDeviceBeanToBundle(devId,isTestDevice,groupId,isMeshDevice);
    }

    public static Bundle warpRNDeviceBeanToBundle(DeviceBean deviceBean, boolean isTestDevice, long groupId, boolean isMeshDevice){
        return DeviceInfoToBundleUtils.wrapRNDeviceBeanToBundle(deviceBean, isTestDevice, groupId,isMeshDevice);
    }

    /**
     * Builds the device map; mesh info or group info is added on top of the general device properties.
     */
    public static WritableMap wrapRNDeviceBeanToWritableMap(DeviceBean deviceBean, boolean isTestDevice, long groupId, boolean isMeshDevice) {
        // A null bean yields an empty map, and both overlays return early on a null bean, so the
        // caller gets an empty map back.
        WritableMap deviceMap = wrapRNGeneralDeviceBean(deviceBean, isTestDevice);
        // The mesh case wins: with isMeshDevice true the group overlay is never applied, even when
        // groupId > 0, because wrapMeshInfo handles the group itself.
        if (isMeshDevice) {
            wrapMeshInfo(deviceMap, deviceBean, groupId);
        } else if (groupId > 0){
            wrapGroupInfo(deviceMap, deviceBean, groupId);
        }
        return deviceMap;

    }

    /**
     * Overwrites keys already set by wrapRNGeneralDeviceBean. For example, the general map's
     * parentId holds the mesh id; here both parentId and meshId become the bean's parent id, and
     * the mesh id moves to sigmeshId.
     */
    private static void wrapMeshInfo(WritableMap deviceMap, DeviceBean deviceBean, long groupId){
        if (deviceBean == null) {
            return;
        }
        //Hard code, mesh devices are reported as non-virtual
        deviceMap.putBoolean("isVDevice", false);
        deviceMap.putString("pcc", deviceBean.getCategory());
        deviceMap.putString("parentId",deviceBean.getParentId());
        deviceMap.putString("meshId", deviceBean.getParentId());
        deviceMap.putString("sigmeshId",deviceBean.getMeshId());
        // Unlike wrapGroupInfo, a group missing from the cache still replaces name and localId,
        // with "" rather than the device's own name.
        if (groupId > 0){
            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);

            deviceMap.putString("name", groupBean != null ? groupBean.getName() : "");
            deviceMap.putString("localId",groupBean != null ? groupBean.getLocalId() : "");
            deviceMap.putString("groupId", String.valueOf(groupId));
        }
    }

    private static void wrapGroupInfo(WritableMap deviceMap,DeviceBean deviceBean,long groupId){
        if (deviceBean == null) {
            return;
        }
        // Group values replace device-level ones: standSchemaModel comes from the product's
        // sSchema (a null product parses null), and dpCodes and groupId are added.
        if (groupId > 0) {
            deviceMap.putMap("standSchemaModel", TRCTCommonUtil.parseToWritableMap(deviceBean.getProductBean() == null ? null : deviceBean.getProductBean().getsSchema()));
            // Forced to true for groups, overwriting the device's own status written by
            // wrapCommonProperty.
            deviceMap.putBoolean("isOnline", true);
            deviceMap.putMap("dpCodes", TRCTCommonUtil.parseToWritableMap(deviceBean.getDpCodes()));

            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
            // When the group is not cached, name keeps the device name from the general map and
            // localId stays unset, but groupId is still written.
            if (groupBean != null) {
                deviceMap.putString("name", groupBean.getName());
                deviceMap.putString("localId", groupBean.getLocalId());
            }
            deviceMap.putString("groupId", String.valueOf(groupId));
        }
    }

    private static WritableMap wrapRNGeneralDeviceBean(DeviceBean deviceBean, boolean isTestDevice) {
        WritableMap map = Arguments.createMap();
        if (deviceBean == null) {
            return map;
        }
        // Common properties go in first so that the puts below can override them; pcc is empty and
        // parentId holds the mesh id until a mesh overlay replaces them.
        wrapCommonProperty(map, deviceBean);
        map.putBoolean("isVDevice", isTestDevice);
        map.putString("pcc", "");
        map.putString("parentId", deviceBean.getMeshId());
        // Both ids fall back to 0 when the relation service is not registered; roomId is also 0
        // when the device has no sub-space in the current home.
        long homeId = getHomeId();
        long roomId = getRoomId(deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putString("bv", deviceBean.getBv());
        map.putDouble("homeId", (double) homeId);
        map.putDouble("roomId", (double) roomId);
        return map;
    }

    private static void wrapCommonProperty(WritableMap deviceMap, DeviceBean deviceBean) {
        if (deviceMap == null || deviceBean == null) {
            return;
        }
        // devId is written under both devId and gwId.
        deviceMap.putArray("schema", TRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        deviceMap.putMap("dps", TRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        deviceMap.putString("icon", deviceBean.getIconUrl());
        deviceMap.putString("devId", deviceBean.getDevId());
        deviceMap.putString("gwId", deviceBean.getDevId());
        // capability and bizAttribute are written only when a product bean exists; otherwise the
        // keys are absent.
        if (deviceBean.getProductBean() != null) {
            deviceMap.putInt("capability", deviceBean.getProductBean().getCapability());
            // The value goes through its text form into a double, e.g. 5 becomes "5" and then 5.0.
            deviceMap.putDouble("bizAttribute", Double.parseDouble(String.valueOf(deviceBean.getProductBean().getBizAttribute())));
        }
        // dpName is added only when the map is non-empty, so the key is absent rather than empty.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            deviceMap.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }
        deviceMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        deviceMap.putInt("ability", deviceBean.getAbility());
        deviceMap.putString("ui", deviceBean.getUi());
        deviceMap.putMap("uiConfig", TRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        if (deviceBean.getUi() != null) {
            // uiId is the text before the first underscore, e.g. "abc_1.0" gives "abc"; a ui with
            // no underscore is used whole.
            deviceMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        }
        deviceMap.putString("uiPhase", deviceBean.getUiPhase());
        deviceMap.putString("productId", deviceBean.getProductId());
        deviceMap.putMap("panelConfig", TRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        // Single-BLE devices report their BLE channel status; all others report the general local
        // online flag.
        deviceMap.putBoolean("isLocalOnline", deviceBean.isSingleBle() ? deviceBean.getCommunicationOnline(CommunicationEnum.BLE) : deviceBean.getIsLocalOnline());
        deviceMap.putDouble("activeTime", (double) deviceBean.getTime());
        deviceMap.putDouble("devAttribute", deviceBean.getDevAttribute());
        deviceMap.putString("uuid", deviceBean.getUuid());
        // Turns a null or empty node id into "" so the key is always a string.
        deviceMap.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        deviceMap.putBoolean("isOnline", deviceBean.getIsOnline());
        deviceMap.putBoolean("isCloudOnline", deviceBean.isCloudOnline());
        deviceMap.putString("parentDevId", deviceBean.getParentDevId());
        deviceMap.putString("category", deviceBean.getCategory());
        deviceMap.putString("categoryCode", deviceBean.getCategoryCode());
        deviceMap.putString("devTimezoneId", deviceBean.getTimezoneId());
        deviceMap.putDouble("protocolAttribute", deviceBean.getProtocolAttribute());
        deviceMap.putInt("connectionStatus", deviceBean.getConnectionStatus());
        deviceMap.putString("mac", deviceBean.getMac());
        deviceMap.putMap("meta", TRCTCommonUtil.parseToWritableMap(deviceBean.getMeta()));
    }

    private static long getHomeId(){
        // Falls back to 0 when the relation service cannot be found.
        AbsRelationService service = (AbsRelationService)MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        long gid = 0L;
        if (service != null) {
            gid = service.getCurrentGid();
        }
        return gid;
    }

    private static long getRoomId(String deviceId){
        // Reads the current gid again and looks up the sub-space holding the device; the result is
        // 0 if either lookup fails.
        AbsRelationService service = (AbsRelationService)MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        long roomId = 0L;
        if (service != null) {
            long gid = service.getCurrentGid();
            SubSpaceBean roomBean = InnerDeviceCoreProxy.getSubSpaceByDevice(gid,deviceId);
            if (roomBean != null) {
                roomId = roomBean.getSpaceId();
            }
        }
        return roomId;
    }

    /**
     * Returns the first comma-separated part, e.g. "abcd,ef" gives "abcd"; an empty or null
     * category gives "".
     */
    private static String getDeviceMainVenderId(String category) {
        if (!TextUtils.isEmpty(category)) {
            String[] deviceMainVenderIds = category.split(",");
            return deviceMainVenderIds[0];
        }
        return "";
    }

    /**
     * Defaults to true both when the Tangram service is missing and when the key is absent;
     * getMiddleRNConfigByKey below reads the same path but defaults to false.
     */
    public static boolean isUseNewWrapUtils(String key) {
        TangramApiService tangramService = (TangramApiService) MicroServiceManager.getInstance()
                .findServiceByInterface(TangramApiService.class.getName());

        if (tangramService != null) {
            return tangramService.path("middleground:rnconfig").valueBoolean(key,true);

        }

        return true;
    }

    public static boolean getMiddleRNConfigByKey(String key) {
        TangramApiService tangramService = (TangramApiService) MicroServiceManager.getInstance()
                .findServiceByInterface(TangramApiService.class.getName());
        if (tangramService != null) {
            return tangramService.path("middleground:rnconfig").valueBoolean(key, false);

        }
        return false;
    }


    /**
     * data must be non-null. Only a 4-character first category part qualifies; its 4th and 1st
     * characters are joined in that order and compared with "04", e.g. "4xy0" gives "0"+"4" =
     * "04", which is true. Any other length gives false.
     */
    public static boolean isMeshLowPowerDevice(DeviceBean data) {
        if (!TextUtils.isEmpty(data.getCategory())) {
            String category = getDeviceMainVenderId(data.getCategory());
            if (!TextUtils.isEmpty(category) && category.length() == 4) {
                String lowPowerMainVenderId = category.substring(3, 4) + category.substring(0, 1);
                return TextUtils.equals(lowPowerMainVenderId, "04");
            }
        }
        return false;
    }

    public static boolean isMeshLowPowerDeviceWifiOnline(DeviceBean data) {
        // Without a parent id, no gateway can be checked, so the result is false. Otherwise the
        // device is online only when the cached gateway is found and online and the device itself
        // is cloud online.
        if (!TextUtils.isEmpty(data.getParentId())) {
            DeviceBean gwDevice = InnerDeviceCoreProxy.getDeviceBean(data.getParentId());
            return gwDevice != null && gwDevice.getIsOnline() && data.isCloudOnline();
        } else {
            return false;
        }
    }

    public static boolean isMeshOnline(DeviceBean devBean) {
        boolean online;
        // The checks run in order: virtual devices and low-power products count as online
        // outright; low-power category devices depend on their gateway; all remaining devices use
        // their own online flag.
        if (devBean.isVirtual()) {
            online = true;
        } else if (isLowPowerDevice(devBean)) {
            online = true;
        } else {
            boolean isMeshLowPowerDevice = isMeshLowPowerDevice(devBean);
            if (isMeshLowPowerDevice) {
                online = isMeshLowPowerDeviceWifiOnline(devBean);
            } else {
                online = devBean.getIsOnline();
            }
        }
        return online;
    }

    private static boolean isLowPowerDevice(DeviceBean data) {
        ProductBean productBean = data.getProductBean();
        if (productBean != null) {
            long attribute = data.getProductBean().getAttribute();
            // Tests bit 12 of the product attribute, e.g. 0x1001 & 0x1000 is non-zero, so true; a
            // null product gives false.
            long BLEMesh_Low_Power = 0x1000L;
            return (attribute & BLEMesh_Low_Power) != 0L;
        } else {
            return false;
        }
    }

}
