/*
 * Converts an SDK DeviceBean into a React Native WritableMap of panel properties. The public
 * wrapRNDeviceBean chooses between a plain-device path and a SIG mesh path. Both paths first fill
 * the shared keys through wrapCommonProperty, then add or overwrite path-specific keys such as
 * parentId, name, homeId and roomId. getGroupInfo builds on the plain path and then overwrites
 * name and isOnline and adds group keys, so the order of the puts decides which value wins for a
 * repeated key. Home and room ids come from PanelUtil, and group names come from
 * InnerDeviceCoreProxy.
 */
package com.calverex.smart.panel.base.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class DeviceRNWrapUtils {

    /**
     * On the mesh path isTestDevice is not used and isVDevice is always false. Passing -1 as
     * groupId makes the map carry the device's own name, no groupId key and a homeId of 0.
     */
    public static WritableMap wrapRNDeviceBean(DeviceBean devBean, boolean isTestDevice, boolean isSigMesh){
        if(isSigMesh){
            return wrapRNMeshDeviceBean(devBean, -1);
        }else{
            return wrapRNDeviceBean(devBean, isTestDevice);
        }
    }

    /**
     * Returns an empty map, not null, for a null bean. Here parentId is taken from getMeshId,
     * whereas the mesh path takes it from getParentId.
     */
    private static WritableMap wrapRNDeviceBean(DeviceBean deviceBean, boolean isTestDevice) {

        WritableMap deviceBeanMap = Arguments.createMap();

        if (deviceBean == null) {
            return deviceBeanMap;
        }

        wrapCommonProperty(deviceBeanMap, deviceBean);

        deviceBeanMap.putBoolean("isVDevice", isTestDevice);
        deviceBeanMap.putString("pcc", "");
        deviceBeanMap.putString("parentId",deviceBean.getMeshId());

        // WritableMap has no long setter, so the long home and room ids below are stored with
        // putDouble.
        long homeId = PanelUtil.getHomeId();
        long roomId = PanelUtil.getRoomId(deviceBean.getDevId());

        deviceBeanMap.putString("name", deviceBean.getName());
        deviceBeanMap.putString("verSw", deviceBean.getVerSw());
        deviceBeanMap.putBoolean("isShare", deviceBean.getIsShare());
        deviceBeanMap.putString("bv", deviceBean.getBv());
        deviceBeanMap.putDouble("homeId", homeId);
        deviceBeanMap.putDouble("roomId", roomId);

        return deviceBeanMap;
    }

    /**
     * Unlike the wrap methods, this returns null for a null bean. The map starts as a plain-device
     * map with isVDevice false.
     */
    public static WritableMap getGroupInfo(DeviceBean deviceBean,long groupId) {
        if ( deviceBean == null) {
            return null;
        }
        WritableMap writableMap = DeviceRNWrapUtils.wrapRNDeviceBean(deviceBean, false);
        // A missing ProductBean passes null to the parser instead of calling getsSchema on it.
        WritableMap schema = TRCTCommonUtil.parseToWritableMap(deviceBean.getProductBean() == null ? null
                : deviceBean.getProductBean().getsSchema());
        writableMap.putMap("standSchemaModel", schema);
        boolean isOnline = true;

        writableMap.putMap("dpCodes", TRCTCommonUtil.parseToWritableMap(deviceBean.getDpCodes()));
        // Overwrites the isOnline value written by wrapCommonProperty with true, whatever the
        // device reports.
        writableMap.putBoolean("isOnline", isOnline);


        // When the group is not in the cache, the map keeps the device's name from
        // wrapRNDeviceBean. The groupId key is written either way, as a decimal string.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        if(null != groupBean){
            writableMap.putString("name",groupBean.getName());
        }
        writableMap.putString("groupId",String.valueOf(groupId));
        return writableMap;
    }

    /**
     * A groupId of -1 selects the no-group path; any other value is looked up as a group.
     */
    public static WritableMap wrapRNMeshDeviceBean(DeviceBean devBean,long groupId) {


        WritableMap deviceBeanMap = Arguments.createMap();

        if (devBean == null) {
            return deviceBeanMap;
        }

        wrapCommonProperty(deviceBeanMap, devBean);

        deviceBeanMap.putBoolean("isVDevice", false);
        deviceBeanMap.putString("pcc", devBean.getCategory());

        L.i("DeviceRNWrap", "DeviceBean.name = " + devBean.name
                + "，devBean.nodeId= "  + devBean.getNodeId()
                + ", isOnline = " + ParseMeshUtils.isMeshOnline(devBean)
        );

        // parentId and meshId both get getParentId, while sigmeshId gets getMeshId.
        deviceBeanMap.putString("parentId",devBean.getParentId());
        deviceBeanMap.putString("meshId",devBean.getParentId());
        deviceBeanMap.putString("sigmeshId", devBean.getMeshId());

        if(groupId == -1){
            deviceBeanMap.putString("name",devBean.getName());
        }else{
            // With a group id, a missing GroupBean gives an empty name rather than the device
            // name. For example, groupId 5 with no cached group puts name "" and groupId "5".
            GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
            deviceBeanMap.putString("name", groupBean != null ? groupBean.getName() : "");
            deviceBeanMap.putString("groupId",String.valueOf(groupId));
        }
        long roomId = PanelUtil.getRoomId(devBean.getDevId());
        // homeId is 0 on the no-group path and the current home id otherwise.
        double homeId = groupId == -1 ? 0 :  PanelUtil.getHomeId();

        deviceBeanMap.putDouble("roomId", roomId);
        deviceBeanMap.putDouble("homeId", homeId);

        return deviceBeanMap;
    }

    /**
     * Does nothing if either argument is null, so callers need no check of their own.
     */
    private static void wrapCommonProperty(WritableMap deviceBeanMap, DeviceBean deviceBean) {

        if(deviceBeanMap==null || deviceBean == null){
            return;
        }

        deviceBeanMap.putArray("schema", TRCTCommonUtil.schemaParseToWritableArray(deviceBean
                .getSchemaMap()));
        deviceBeanMap.putMap("dps", TRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        deviceBeanMap.putString("icon", deviceBean.getIconUrl());

        deviceBeanMap.putString("devId", deviceBean.getDevId());
        // gwId carries the same value as devId.
        deviceBeanMap.putString("gwId", deviceBean.getDevId());
        // capability is only put when a ProductBean exists, so the JS side can find the key
        // absent.
        if(deviceBean.getProductBean() != null){
            deviceBeanMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }

        // dpName is left out entirely when it is null or empty.
        if(deviceBean.getDpName()!=null && deviceBean.getDpName().size()>0){
            deviceBeanMap.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }

        // attribute goes through its string form to a double; for example, 12 becomes "12" and
        // then 12.0.
        deviceBeanMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        deviceBeanMap.putInt("ability", deviceBean.getAbility());
        deviceBeanMap.putString("ui", deviceBean.getUi());
        deviceBeanMap.putMap("uiConfig", TRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        // uiId is the part of ui before the first underscore: "abc_1.0" gives "abc", and a ui with
        // no underscore is kept whole.
        if(deviceBean.getUi()!=null) {
            deviceBeanMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        }
        deviceBeanMap.putString("uiPhase", deviceBean.getUiPhase());
        deviceBeanMap.putString("productId", deviceBean.getProductId());
        deviceBeanMap.putMap("panelConfig", TRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        deviceBeanMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        deviceBeanMap.putDouble("activeTime", deviceBean.getTime());
        deviceBeanMap.putDouble("devAttribute", deviceBean.getDevAttribute());
        deviceBeanMap.putString("uuid", deviceBean.getUuid());
        // A null or empty nodeId becomes "", so the key always holds a string.
        deviceBeanMap.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        deviceBeanMap.putBoolean("isOnline", deviceBean.getIsOnline());
        deviceBeanMap.putString("parentDevId", deviceBean.getParentDevId());
        deviceBeanMap.putString("category", deviceBean.getCategory());
        deviceBeanMap.putString("categoryCode", deviceBean.getCategoryCode());
        deviceBeanMap.putDouble("protocolAttribute", deviceBean.getProtocolAttribute());
        deviceBeanMap.putInt("connectionStatus", deviceBean.getConnectionStatus());
    }

}
