/*
 * Answers requests for extra display data on a device detail sub-function, chosen by the request
 * id: cloud connection activation, location management or infrared gateway sub-device display. The
 * public entry gets the device list manager, reads the optional groupId and deviceId from the
 * request data, checks that the group or device exists, then hands off to a private handler. Each
 * handler builds a response with the same id and a small map, sends results to callback and
 * failures to errorCallback, and some failure paths record a failed stat event first. The
 * extension module listener sends later status changes as event bus events through the context,
 * not through the callback.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionExtShowData;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionParams;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

public class SubFunctionExtShowDataUtils {
    // 查询蓝牙子设备云连接激活引导所需的数据
    private static final String CONNECT_CLOUD_ACTIVATION_ID = "connect_cloud_activation";
    // 位置管理
    private static final String LOCATION_MANAGE = "location_manage";

    // 蓝牙子设备云连接激活引导类别类型
    private static final int CONNECT_TYPE = 2;

    // 查询红外网关子设备显示界面是否打开
    private static final String INFRARED_GATEWAY_SUB_DEVICE = "show_infrared_gateway_sub_device";

    /**
     * Dispatches on showData.id after the lookups below; an id matching none of the three
     * constants returns without calling either callback, and showData itself must be non-null.
     */
    public static void getSubFunctionExtShowData(TUNIContext context, SubFunctionExtShowData showData,
                                                 ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback,
                                                 ITUNIChannelCallback<ThingPluginResult> errorCallback){
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if(plugin == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }

        IThingDeviceListManager thingSmartDeviceInstance = plugin.getThingSmartDeviceInstance();
        if(thingSmartDeviceInstance == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDeviceListManager is null");
            return;
        }
        // groupId stays 0 unless a non-empty groupId string is given, and that string goes through
        // Long.parseLong, so it must be decimal text such as "12".
        long groupId = 0;
        DeviceBean devBean = null;
        Map<String, Object> data = showData.data;
        // When data is null neither lookup runs, so devBean stays null and each handler reports or
        // returns on its own.
        if(data != null){
            String devId = (String) data.get("deviceId");
            if(!TextUtils.isEmpty((String) data.get("groupId"))){
                groupId = Long.parseLong((String) data.get("groupId"));
            }

            // A group takes precedence: with a positive groupId only the group is checked and
            // devBean stays null, so a request with groupId "12" and a deviceId still reaches the
            // handlers without a device.
            if(groupId > 0){
                GroupBean bean = thingSmartDeviceInstance.getGroupBean(groupId);
                if (bean == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
                    return;
                }
            }else {
                devBean = thingSmartDeviceInstance.getDev(devId);
                if (devBean == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                    return;
                }
            }
        }
        switch (showData.id){
            case CONNECT_CLOUD_ACTIVATION_ID:
                getDeviceCloudConnectData(context, showData, devBean, data, callback, errorCallback);
                break;
            case LOCATION_MANAGE:
                // Checked here because devBean is null whenever data was null or a group id was
                // given.
                if (devBean == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                    break;
                }
                getDeviceLocationExtData(showData, devBean, callback);
                break;
            case INFRARED_GATEWAY_SUB_DEVICE:
                getDeviceInfraredData(context, showData, devBean, data, callback, errorCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Missing data or a missing queryType returns without calling either callback; queryType 1
     * subscribes to status changes, 2 returns the module type, and any other value does nothing.
     */
    private static void getDeviceCloudConnectData(TUNIContext context, SubFunctionExtShowData showData, DeviceBean devBean, Map<String, Object> data,
                                                  ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback,
                                                  ITUNIChannelCallback<ThingPluginResult> errorCallback){
        if(data == null || data.get("queryType") == null){
            return;
        }
        if (devBean == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // The value is unboxed from Object, so it must arrive as an Integer.
        int queryType = (int) data.get("queryType");
        switch (queryType){
            case 1:
                // 监听扩展模块状态变化
                registerExtModuleStatusListener(context, showData, devBean, data, callback);
                break;
            case 2:
                // 查询扩展模块类型
                getDeviceExtModuleType(showData, devBean, callback, errorCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Replies with a map holding only "extModuleType", as the BLE manager reports it for this
     * device id.
     */
    private static void getDeviceExtModuleType(SubFunctionExtShowData showData, DeviceBean devBean, ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback){
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        if (plugin == null || plugin.getThingBleManager() == null) {
            StatUtil.setSubFunctionEvent(CONNECT_CLOUD_ACTIVATION_ID, devBean, null, false);
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlePlugin is null");
            return;
        }
        SubFunctionExtShowData response = new SubFunctionExtShowData();
        response.id = showData.id;
        Map<String, Object> map = new HashMap<>();
        map.put("extModuleType", plugin.getThingBleManager().getExtModuleType(devBean.getDevId()));
        response.data = map;
        TUNIResultUtil.success(callback, response);
    }

    /**
     * Reports success at once with a null payload; when the BLE plugin or its manager is missing
     * it returns without calling the callback.
     */
    private static void registerExtModuleStatusListener(TUNIContext context, SubFunctionExtShowData showData, DeviceBean devBean, Map<String, Object> data,
                                                        ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback){
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        if (plugin == null || plugin.getThingBleManager() == null) {
            return;
        }
        plugin.getThingBleManager().registerExtModuleStatus((devId, status) -> {
            // The BLE manager reports changes for any device, so only those matching this
            // request's device become events, each with isHide false and type CONNECT_TYPE (2).
            if (TextUtils.equals(devBean.getDevId(), devId)) {
                SubFunctionParams extShowData = new SubFunctionParams();
                extShowData.id = showData.id;
                Map<String, Object> map = new HashMap<>();
                extShowData.isHide = false;
                map.put("type", CONNECT_TYPE);
                extShowData.data = map;
                onSubFunctionDataChange(context, extShowData);
            }
        });
        TUNIResultUtil.success(callback, null);
    }

    /**
     * Replies with "deviceLocation" set to the 0/1/2 code from isSupportDeviceLocationManage.
     */
    private static void getDeviceLocationExtData(SubFunctionExtShowData showData, DeviceBean devBean, ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback){
        SubFunctionExtShowData response = new SubFunctionExtShowData();
        response.id = showData.id;
        Map<String, Object> map = new HashMap<>();
        map.put("deviceLocation", isSupportDeviceLocationManage(devBean.getDevId()));
        response.data = map;
        TUNIResultUtil.success(callback, response);
    }

    /**
     * Reads the stored string under "location-dimensionKey-" plus devId (for devId "abc" the key
     * is "location-dimensionKey-abc") and maps "true" to 1, "false" to 2, and anything else,
     * including no stored value, to 0.
     */
    public static int isSupportDeviceLocationManage(String devId) {
        String isSupport = PreferencesUtil.getString("location-dimensionKey-" + devId);
        if (TextUtils.equals(isSupport, "true")){
            return 1;
        } else if (TextUtils.equals(isSupport, "false")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Checks run in order: manager present, data present (a null map returns without any
     * callback), valid homeId, then device present.
     */
    private static void getDeviceInfraredData(TUNIContext context, SubFunctionExtShowData showData, DeviceBean devBean, Map<String, Object> data,
                                              ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback,
                                              ITUNIChannelCallback<ThingPluginResult> errorCallback){
        IInfraredSubDevDisplayManager infraredManager = InfraredSubDevDisplayManagerImpl.getInstance();
        if(infraredManager == null){
            StatUtil.setSubFunctionEvent(INFRARED_GATEWAY_SUB_DEVICE, devBean, null, false);
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IInfraredSubDevDisplayManager is null");
            return;
        }
        if(data == null){
            return;
        }
        // homeId stays 0 when the string is null or not a number, because parseLong throws
        // NumberFormatException and it is caught here, so a missing, malformed or "0" homeId all
        // reach the INCORRECT_PARAM branch.
        long homeId = 0;
        try {
            String homeIdStr = (String) data.get("homeId");
            homeId = Long.parseLong(homeIdStr);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        if(homeId == 0){
            StatUtil.setSubFunctionEvent(INFRARED_GATEWAY_SUB_DEVICE, devBean, null, false);
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "homeId == 0");
            return;
        }

        if (devBean == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // The Boolean returned by the manager is put under "isOpen" unchanged.
        Boolean infraredDevDisplaySettings = infraredManager.getInfraredDevDisplaySettings(homeId, devBean.getDevId());
        SubFunctionExtShowData response = new SubFunctionExtShowData();
        response.id = showData.id;
        Map<String, Object> map = new HashMap<>();
        map.put("isOpen", infraredDevDisplaySettings);
        response.data = map;
        TUNIResultUtil.success(callback, response);
    }

    /**
     * Without a context the change is dropped, because the event bus needs it to route the event.
     */
    private static void onSubFunctionDataChange(TUNIContext context, SubFunctionParams response){
        if(context != null){
            TUNIEventBus.sendEvent(context, "TUNIDeviceDetailManager.onSubFunctionDataChange", response);
        }
    }
}
