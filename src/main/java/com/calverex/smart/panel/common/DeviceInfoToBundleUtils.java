/*
 * Builds Android Bundles that describe one device, or a group or mesh view of it, from a
 * DeviceBean, its product, its schema and the current home and room. The public
 * wrapRNDeviceBeanToBundle methods call rnDeviceBeanToBundle, which fills general fields via
 * wrapRNGeneralDeviceBean and wrapCommonProperty and then overlays mesh or group fields. The
 * wrappers then write standard schema, schema, panel config, mesh ids and typed meta on top,
 * replacing keys set earlier, so the order of these steps decides the final values. Separate
 * static helpers decide mesh online status from the virtual flag, a product attribute bit, the
 * main vendor id and the parent device's state.
 */
package com.calverex.smart.panel.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.StandSchema;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static helpers and no fields, so calls share no state beyond the device and relation
 * lookups they make.
 */
public class DeviceInfoToBundleUtils {

    /**
     * Same steps as the DeviceBean overload, except the device is first looked up by id through
     * InnerDeviceCoreProxy.
     */
    @Deprecated
    public static Bundle wrapRNDeviceBeanToBundle(String devId, boolean isVDevice, long groupId, boolean isMesh) {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        Bundle bundle = rnDeviceBeanToBundle(deviceBean, isVDevice, groupId, isMesh);
        // With no device the earlier steps also return early, so the caller gets an empty Bundle.
        if (deviceBean == null) {
            return bundle;
        }

        // Replaces any standSchemaModel written by wrapGroupInfo; with no product or no standard
        // schema this stores an empty Bundle.
        bundle.putBundle("standSchemaModel", sSchemaToBundle(deviceBean.getProductBean() == null ? null : deviceBean.getProductBean().getsSchema()));
        bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
        bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));

        // In mesh mode these override wrapMeshInfo's values: meshId becomes the device's own mesh
        // id instead of its parent id, and pcc becomes only the first comma segment of the
        // category, e.g. "ab,cd" gives "ab".
        if (isMesh) {
            bundle.putString("meshId", deviceBean.getMeshId());
            bundle.putString("pcc", getDeviceMainVenderId(deviceBean.getCategory()));
        }

        // The typed meta replaces the JSON-string meta from wrapCommonProperty; when meta is null
        // that earlier entry, an empty Bundle, stays.
        if (deviceBean.getMeta() != null) {
            Bundle meatBundle = metaToBundle(deviceBean.getMeta());
            bundle.putBundle("meta",meatBundle);
        }
        return bundle;
    }

    /**
     * Takes an already loaded DeviceBean; after the base bundle it writes standard schema, schema
     * and panel config, then mesh ids, then typed meta, each step overwriting keys from the one
     * before.
     */
    public static Bundle wrapRNDeviceBeanToBundle(DeviceBean deviceBean, boolean isVDevice, long groupId, boolean isMesh) {
        Bundle bundle = rnDeviceBeanToBundle(deviceBean, isVDevice, groupId, isMesh);
        if (deviceBean == null) {
            return bundle;
        }

        bundle.putBundle("standSchemaModel", sSchemaToBundle(deviceBean.getProductBean() == null ? null : deviceBean.getProductBean().getsSchema()));
        bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
        bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));

        if (isMesh) {
            bundle.putString("meshId", deviceBean.getMeshId());
            bundle.putString("pcc", getDeviceMainVenderId(deviceBean.getCategory()));
        }

        if (deviceBean.getMeta() != null) {
            Bundle meatBundle = metaToBundle(deviceBean.getMeta());
            bundle.putBundle("meta",meatBundle);
        }
        return bundle;
    }
    
    /**
     * Mesh mode wins over grouping: a positive groupId with isMesh true takes the mesh path, and a
     * non-mesh call with groupId of zero or below yields the plain device bundle.
     */
    private static Bundle rnDeviceBeanToBundle(DeviceBean deviceBean, boolean isVDevice, long groupId, boolean isMesh) {

        Bundle bundle = wrapRNGeneralDeviceBean(deviceBean, isVDevice);

        if (isMesh) {
            wrapMeshInfo(bundle, deviceBean, groupId);
        } else if (groupId > 0) {
            wrapGroupInfo(bundle, deviceBean, groupId);
        }

        return bundle;
    }

    /**
     * Forces isVDevice to false whatever the caller passed, and writes the full category as pcc
     * and the parent id as both parentId and meshId.
     */
    private static void wrapMeshInfo(Bundle bundle, DeviceBean deviceBean, long groupId) {
        if (deviceBean == null) {
            return;
        }
        bundle.putBoolean("isVDevice", false);
        bundle.putString("pcc", deviceBean.getCategory());
        bundle.putString("parentId", deviceBean.getParentId());
        bundle.putString("meshId", deviceBean.getParentId());
        bundle.putString("sigmeshId", deviceBean.getMeshId());
        if (groupId > 0) {
            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
            // When the group is not found, name and localId become empty strings, but groupId is
            // still written.
            bundle.putString("name", groupBean != null ? groupBean.getName() : "");
            bundle.putString("localId", groupBean != null ? groupBean.getLocalId() : "");
            bundle.putString("groupId", String.valueOf(groupId));
        }
    }

    /**
     * The group view reports isOnline and isLocalOnline as true without checking the device, and
     * replaces the device name with the group name when the group exists.
     */
    private static void wrapGroupInfo(Bundle bundle, DeviceBean deviceBean, long groupId) {
        if (deviceBean == null) {
            return;
        }
        if (groupId > 0) {

            bundle.putBundle("standSchemaModel",
                    sSchemaToBundle(null == deviceBean.getProductBean() ? null : deviceBean.getProductBean().getsSchema()));
            bundle.putBoolean("isOnline", true);
            bundle.putBoolean("isLocalOnline", true);
            bundle.putBundle("dpCodes", TypesUtil.mapToBundle(deviceBean.getDpCodes()));
            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
            if (groupBean != null) {
                bundle.putString("name", groupBean.getName());
                if (!TextUtils.isEmpty(groupBean.getMeshId())) {
                    // meshId 不为空，且 GroupType=1 或为非标准的 GroupType=3 分组时，使用设备的 category
                    if (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean)) {
                        bundle.putString("category", deviceBean.getCategory());
                    }
                }
                bundle.putString("localId", groupBean.getLocalId());
            }
            // groupId is written as a decimal string, even when no GroupBean was found.
            bundle.putString("groupId", String.valueOf(groupId));
        }
    }

    /**
     * Common properties are written first, so the isVDevice, pcc, parentId and name values below
     * overwrite or add to them; parentId here carries the device's mesh id.
     */
    private static Bundle wrapRNGeneralDeviceBean(DeviceBean deviceBean, boolean isVDevice) {
        Bundle bundle = new Bundle();
        if(deviceBean == null){
            return bundle;
        }
        wrapCommonProperty(bundle, deviceBean);
        bundle.putBoolean("isVDevice", isVDevice);
        bundle.putString("pcc", "");
        bundle.putString("parentId", deviceBean.getMeshId());
        // Both ids fall back to 0 when the relation service or the room lookup is unavailable;
        // they are stored as doubles, which hold longs exactly only up to 2^53.
        long homeId = getHomeId();
        long roomId = getRoomId(deviceBean.getDevId());
        bundle.putString("name", deviceBean.getName());
        bundle.putString("verSw",deviceBean.getVerSw());
        bundle.putBoolean("isShare",deviceBean.getIsShare());
        bundle.putString("bv",deviceBean.getBv());
        bundle.putDouble("homeId",(double)homeId);
        bundle.putDouble("roomId",(double)roomId);
        return bundle;
    }

    /**
     * wrap 公共属性
     */
    private static void wrapCommonProperty(Bundle bundle, DeviceBean deviceBean) {

        if(bundle == null  || deviceBean == null){
            return;
        }

        bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
        bundle.putBundle("dps", TypesUtil.mapToBundle(deviceBean.getDps()));
        bundle.putString("icon", deviceBean.getIconUrl());
        bundle.putString("devId", deviceBean.getDevId());
        bundle.putString("gwId", deviceBean.getDevId());
        // A BLE mesh device with both a mesh id and a node id uses its own category; any other
        // device uses the product category, or "" when there is no product.
        if (deviceBean.isBleMesh() && !TextUtils.isEmpty(deviceBean.getMeshId()) && !TextUtils.isEmpty(deviceBean.getNodeId())){
            bundle.putString("category", deviceBean.getCategory());
        } else {
            bundle.putString("category", null == deviceBean.getProductBean() ? "" : deviceBean.getProductBean().getCategory());
        }
        UiInfo uiInfo = null;
        // capability and bizAttribute are left out entirely when there is no product, and the UI
        // fields below then cannot be set either.
        if (deviceBean.getProductBean() != null) {
            bundle.putInt("capability", deviceBean.getProductBean().getCapability());
            bundle.putLong("bizAttribute", deviceBean.getProductBean().getBizAttribute());
            uiInfo = deviceBean.getProductBean().getUiInfo();
        }
        // dpName is added only for a non-empty map, so readers must handle the key being absent.
        if (null != deviceBean.getDpName() && deviceBean.getDpName().size() > 0){
            bundle.putBundle("dpName", TypesUtil.mapToBundle(deviceBean.getDpName()));

        }

        bundle.putLong("attribute", deviceBean.getAttribute());
        bundle.putInt("ability", deviceBean.getAbility());

        // UI keys appear only when the ui string is non-empty; uiId is the text before the first
        // underscore, e.g. "abc_2" gives "abc", and a string without an underscore is used whole.
        if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
            bundle.putString("ui", uiInfo.getUi());
            bundle.putBundle("uiConfig", TypesUtil.mapToBundle(uiInfo.getUiConfig()));
            bundle.putString("uiId", uiInfo.getUi().split("_")[0]);
            bundle.putString("uiPhase", uiInfo.getPhase());
        }

        bundle.putString("productId", deviceBean.getProductId());
        bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));

        // Single-BLE devices report local online from their BLE channel instead of the general
        // local online flag.
        bundle.putBoolean("isLocalOnline", deviceBean.isSingleBle() ? deviceBean.getCommunicationOnline(CommunicationEnum.BLE) : deviceBean.getIsLocalOnline());
        bundle.putDouble("activeTime", (double)deviceBean.getTime());
        bundle.putDouble("devAttribute", (double)deviceBean.getDevAttribute());
        bundle.putString("uuid", deviceBean.getUuid());

        bundle.putString("nodeId", !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");

        bundle.putBoolean("isOnline", deviceBean.getIsOnline());
        bundle.putString("parentDevId", deviceBean.getParentDevId());
        bundle.putString("categoryCode", deviceBean.getCategoryCode());
        bundle.putString("devTimezoneId", deviceBean.getTimezoneId());
        bundle.putLong("protocolAttribute",deviceBean.getProtocolAttribute());
        bundle.putInt("connectionStatus",deviceBean.getConnectionStatus());
        bundle.putString("mac",deviceBean.getMac());
        // Meta is first stored as JSON strings; the public wrappers replace it with typed values
        // when meta is non-null.
        bundle.putBundle("meta",panelConfigToBundle(deviceBean.getMeta()));

    }

    /**
     * True only for a type 3 group that is not standard; every other type gives false.
     */
    private static boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        if (groupBean.getGroupType() == 3) {
            return !groupBean.isStandard();
        }
        return false;
    }


    /**
     * 获取当前家庭id
     */
    private static long getHomeId(){
        long gid = 0;
        // The relation service is looked up by interface name on every call; if it is not
        // registered the home id stays 0.
        AbsRelationService familyService = (AbsRelationService)MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if(familyService != null){
            gid = familyService.getCurrentGid();
        }
        return gid;
    }

    /**
     * 获取设备在当前家庭中所属房间id
     */
    private static long getRoomId(String devId){
        // Resolves the device's sub-space inside the current home; 0 when the service or the
        // sub-space is missing.
        long spaceId = 0;
        AbsRelationService familyService = (AbsRelationService)MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if(familyService != null){
            long gid = familyService.getCurrentGid();
            SubSpaceBean subSpaceBean = InnerDeviceCoreProxy.getSubSpaceByDevice(gid,devId);
            if(subSpaceBean != null){
                spaceId = subSpaceBean.getSpaceId();
            }
        }
        return spaceId;

    }

    /**
     * 标品 转 bundle
     */
    private static Bundle sSchemaToBundle(StandSchema sSchema) {
        // A null schema gives an empty Bundle; a null function or status list leaves its key out
        // rather than storing an empty list.
        Bundle bundle = new Bundle();
        if(sSchema == null){
            return bundle;
        }
        bundle.putBoolean("productCompatibled",sSchema.isProductCompatibled());
        List<StandSchema.FunctionSchemaListBean> functionSchemaList = sSchema.getFunctionSchemaList();
        if (functionSchemaList != null) {
            ArrayList<Bundle> fbs = new ArrayList<Bundle>();
            for (StandSchema.FunctionSchemaListBean f : functionSchemaList) {
                Bundle b = new Bundle();
                // Function entries carry standardCode while status entries below carry dpCode; the
                // other three keys match.
                b.putString("standardCode",f.getStandardCode());
                b.putString("standardType",f.getStandardType());
                b.putString("strategyCode",f.getStrategyCode());
                b.putString("strategyValue",f.getStrategyValue());
                fbs.add(b);
            }
            bundle.putParcelableArrayList("functionSchemaList", fbs);
        }
        List<StandSchema.StatusSchemaListBean> statusSchemaList = sSchema.getStatusSchemaList();
        if (statusSchemaList != null) {
            ArrayList<Bundle> sts = new ArrayList<Bundle>();
            for (StandSchema.StatusSchemaListBean f : statusSchemaList) {
                Bundle b = new Bundle();
                b.putString("dpCode",f.getDpCode());
                b.putString("standardType",f.getStandardType());
                b.putString("strategyCode",f.getStrategyCode());
                b.putString("strategyValue",f.getStrategyValue());
                sts.add(b);
            }
            bundle.putParcelableArrayList("statusSchemaList", sts);
        }
        return bundle;
    }

    /**
     * Each schema entry becomes a nested Bundle under its map key; every value must be non-null,
     * since its getters are called directly and a null value throws NullPointerException.
     */
    private static Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        if( schemaMap == null){
            return bundle;
        }
        Set<Map.Entry<String, SchemaBean>> entrys = schemaMap.entrySet();
        for (Map.Entry<String, SchemaBean> entry : entrys) {
            String mapKey = entry.getKey();
            SchemaBean dpBean = entry.getValue();
            Bundle b = new Bundle();
            b.putString("id", dpBean.getId());
            b.putString("code", dpBean.getCode());
            b.putString("name", dpBean.getName());
            b.putString("mode", dpBean.getMode());
            b.putString("type", dpBean.getType());
            b.putString("iconname", dpBean.getIconname());
            b.putString("schemaType", dpBean.getSchemaType());
            Boolean passive = dpBean.getPassive();
            // passive is written only when set, so its absence means unknown rather than false.
            if (passive != null) {
                b.putBoolean("passive", passive);
            }
            b.putString("property", dpBean.getProperty());
            b.putString("extContent", dpBean.getExtContent());
            bundle.putBundle(mapKey, b);
        }
        return bundle;
    }

    /**
     * Every value is serialized to JSON text with fastjson, e.g. a map {a:1} becomes "{\"a\":1}",
     * and a null value becomes "".
     */
    private static Bundle panelConfigToBundle(Map<String,Object> panelConfig) {
        Bundle bundle = new Bundle();
        if(panelConfig == null) return bundle;

        Set<Map.Entry<String, Object>> entrys = panelConfig.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {

            String mapKey = entry.getKey();
            Object panelConfigOb = entry.getValue();
            bundle.putString(mapKey,panelConfigOb == null ? "" : JSONObject.toJSONString(panelConfigOb));
        }
        return bundle;
    }

    /**
     * Returns the text before the first comma, the whole string when there is no comma, and "" for
     * a null or empty category.
     */
    private static String getDeviceMainVenderId(String category) {
        String mainVenderId = "";
        if (!TextUtils.isEmpty(category)) {
            mainVenderId = category.split(",")[0];
        }
        return mainVenderId;
    }

    /**
     * Keeps only Boolean, String, Integer and Long values; other types and null values are
     * dropped, and the meta map itself must be non-null.
     */
    private static Bundle metaToBundle(Map<String,Object> meta){
        Bundle metaBundle = new Bundle();
        for( Map.Entry<String,Object> entry : meta.entrySet()){
            if(entry.getValue() instanceof Boolean){
                metaBundle.putBoolean(entry.getKey(),(Boolean)entry.getValue());
            }else if(entry.getValue() instanceof String){
                metaBundle.putString(entry.getKey(), (String)entry.getValue());
            }else if(entry.getValue() instanceof Integer){
                metaBundle.putInt(entry.getKey(), (Integer)entry.getValue());
            }else if(entry.getValue() instanceof Long){
                metaBundle.putLong(entry.getKey(), (Long)entry.getValue());
            }
        }
        return metaBundle;
    }

    /**
     * 判断是否为 Mesh 低功耗设备（主 venderId 为 4 位，且末位与首位拼接为 "04"）
     */
    public static boolean isMeshLowPowerDevice(DeviceBean data) {
        // data must be non-null; an empty category gives false.
        if (!TextUtils.isEmpty(data.getCategory())) {
            String mainVenderId = getDeviceMainVenderId(data.getCategory());
            //判断是否是为 低功耗 设备
            if (!TextUtils.isEmpty(mainVenderId) && mainVenderId.length() == 4
                    && TextUtils.equals(
                    mainVenderId.substring(3, 4) + mainVenderId.substring(0, 1),
                    "04")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 低功耗设备Mesh通过wifi发现网关在线，则进行云在线
     * 没有父设备时直接返回离线
     */
    public static boolean isMeshLowPowerDeviceWifiOnline(DeviceBean data) {
        //parentId是否为空
        if (!TextUtils.isEmpty(data.getParentId())) {
            // Online only when the parent exists, the parent is online and the device itself is
            // cloud online; a missing parent gives false.
            DeviceBean parentDev = InnerDeviceCoreProxy.getDeviceBean(data.getParentId());
            //parentDev isOnline
            if (parentDev != null && parentDev.getIsOnline() && data.isCloudOnline()) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * mesh设备在线判断接口
     */
    public static boolean isMeshOnline(DeviceBean devBean) {
        // Checks run in this order, so a virtual device or a product with the low-power attribute
        // bit is always online, and a mesh low-power device ignores its own isOnline flag.
        if (devBean.isVirtual()) {
            return true;
        } else if (isLowPowerDevice(devBean)) {
            return true;
        } else if (isMeshLowPowerDevice(devBean)) {
            if (isMeshLowPowerDeviceWifiOnline(devBean)) {
                return true;
            } else {
                return false;
            }
        } else {
            return devBean.getIsOnline();
        }
    }

    /**
     * 判断低功耗设备，扩展功能
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        ProductBean productBean = data.getProductBean();
        if (productBean == null) {
            return false;
        } else {
            long attribute = data.getProductBean().getAttribute();
            // Tests bit 12 of the product attribute, mask 4096; e.g. attribute 4097 has the bit
            // set and 4095 does not.
            return (attribute & (1 << 12)) != 0;
        }
    }
}
