/*
 * Decides which detail-menu variant a device or group gets, lists the function keys this app can
 * handle, reads an optional custom menu config from assets, and opens the right timer page.
 * getMenuType reads a "share" flag from the launch Bundle first and falls back to mesh or group
 * fields on the bean. getHasImplFunctionList queries MicroServiceManager once per optional module,
 * so a key is listed only while its service is registered. gotoTimer picks a route from BLE
 * capability and timer type, then hands one Bundle to UrlRouter.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.calverex.device.base.info.api.AbsDevEditService;
import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService;
import com.calverex.group_ui_api.GroupManagerService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.control.plug.api.IPluginControlService;
import com.calverex.smart.device.evaluation.plug.api.AbsDeviceEvaluationService;
import com.calverex.smart.device.info.api.AbsDeviceInfoService;
import com.calverex.smart.device.remove.api.AbsDeviceRemoveService;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.location.api.IPluginLocationManagerService;
import com.calverex.smart.manage_accessories_api.IPluginManageAccessoriesService;
import com.calverex.smart.migration.api.AbsMigrationGWService;
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;
import com.calverex.smart.sim.api.AbsIotCardFlowService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DeviceDetailUtil {

    /**
     * Menu type codes returned by the two getMenuType overloads and compared by callers; the
     * numbers matter, not the order of declaration.
     */
    public static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;

    public static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;

    public static final int TYPE_MENU_GROUP = 3;

    public static final int TYPE_MENU_SHARE = 4;

    // 群组 带分享
    public static final int TYPE_MENU_GROUP_SHARE = 5;

    public static final int TYPE_MENU_MESH_SUPPORT_GROUP = 6;

    public static final int TYPE_MENU_MESH_GROUP = 7;

    public static final int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8;

    // 智能网关
    public static final int TYPE_MENU_SMART_GATEWAY = 9;


    /**
     * 获取菜单类型
     */
    public static int getMenuType(Bundle intent, DeviceBean deviceBean) {
        // The share flag is checked before any bean field, so a shared mesh device still gets
        // TYPE_MENU_SHARE.
        if (isShare(intent)) return TYPE_MENU_SHARE;
        // A BLE mesh device counts as a mesh node only when both meshId and nodeId are non-empty;
        // e.g. isBleMesh true with an empty nodeId falls through to the plain device types.
        // deviceBean must be non-null here.
        if (deviceBean.isBleMesh() && !TextUtils.isEmpty(deviceBean.getMeshId()) && !TextUtils.isEmpty(deviceBean.getNodeId()))
            return deviceBean.isSupportGroup() ? TYPE_MENU_MESH_SUPPORT_GROUP : TYPE_MENU_MESH_UNSUPPORT_GROUP;
        return deviceBean.isSupportGroup() ? TYPE_MENU_DEV_SUPPORT_GROUP : TYPE_MENU_DEV_UNSUPPORT_GROUP;
    }

    /**
     * 获取群组菜单类型：共享群组、mesh 群组或普通群组
     */
    public static int getMenuType(Bundle intent, GroupBean groupBean) {
        if (isShare(intent)) return TYPE_MENU_GROUP_SHARE;
        // Mesh group needs a non-empty meshId and either groupType 1 or a non-standard groupType
        // 3; e.g. type 3 with isStandard true gives TYPE_MENU_GROUP. A null groupBean also gives
        // TYPE_MENU_GROUP.
        return (null != groupBean && !TextUtils.isEmpty(groupBean.getMeshId()) && (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean))) ?
                TYPE_MENU_MESH_GROUP : TYPE_MENU_GROUP;
    }

    private static boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        return groupBean.getGroupType() == 3 && !groupBean.isStandard();
    }

    private static boolean isShare(Bundle intent) {
        // A missing "share" key reads as false; the Bundle itself must be non-null.
        return intent.getBoolean("share", false);
    }

    /**
     * Returns the parsed JSON array from the asset customDeviceDetailConfig.json, or an empty list
     * when assets are unavailable or opening or parsing throws.
     */
    public static List<Object> getCustomDeviceDetailConfig() {
        List<Object> customConfig = new ArrayList<>();
        AssetManager am = MicroContext.getApplication().getAssets();
        if (am != null) {
            // try-with-resources closes the reader and the asset stream even when parsing fails.
            try (InputStream inputStream = am.open("customDeviceDetailConfig.json");
                 JSONReader jsonReader = new JSONReader(new InputStreamReader(inputStream, "utf-8"))) {
                // The whole file is read as one string and parsed as an array of generic JSON
                // values, so the file must hold a JSON array.
                customConfig = JSON.parseArray(jsonReader.readString(), Object.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customConfig;
    }

    /**
     * Builds a fresh list on each call, so the result reflects which services are registered at
     * that moment.
     */
    public static List<String> getHasImplFunctionList() {
        // These eight keys are always listed, whatever modules are present.
        List<String> hasImplList = new ArrayList<>();
        hasImplList.add(("scene_and_automation"));
        hasImplList.add(("help_and_feedback"));
        hasImplList.add(("device_from"));
        hasImplList.add(("recommend_products"));
        hasImplList.add(("third_party_control"));
        hasImplList.add(("off_line_warn"));
        hasImplList.add(("product_instruction"));
        hasImplList.add("remote_reboot");

        if(MicroServiceManager.getInstance().findServiceByInterface(AbsDevTinyBusinessService.class.getName()) != null) {
            hasImplList.add(("add_icon_to_home_screen"));
            hasImplList.add(("connect_cloud_activation"));
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(AbsDevEditService.class.getName()) != null) {
            hasImplList.add(("device_edit"));
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceInfoService.class.getName()) != null) {
            hasImplList.add(("device_info"));
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceShareService.class.getName()) != null) {
            hasImplList.add(("panel_share_device"));
            hasImplList.add(("panel_share_group"));
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(GroupManagerService.class.getName()) != null) {
            hasImplList.add(("group_edit_devices"));
            hasImplList.add(("group_create"));
        }

        if(MicroServiceManager.getInstance().findServiceByInterface(NetDiagnosisService.class.getName()) != null) {
            hasImplList.add(("check_device_network"));
        }

        if(MicroServiceManager.getInstance().findServiceByInterface(AbsOtaCallerService.class.getName()) != null) {
            hasImplList.add(("check_firmware_update"));
        }

        // This service is looked up by its class name as a string rather than through an imported
        // type.
        if(MicroServiceManager.getInstance().findServiceByInterface("com.calverex.smart.device.net.AbsNetSettingService") != null) {
            hasImplList.add(("net_setting"));
        }

        if(MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceRemoveService.class.getName()) != null) {
            hasImplList.add(("device_remove"));
        }

        if(MicroServiceManager.getInstance().findServiceByInterface(AbsIotCardFlowService.class.getName()) != null) {
            hasImplList.add("iot_card_recharge");
        }

        if(MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceEvaluationService.class.getName()) != null){
            hasImplList.add("device_evaluation");
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(IPluginControlService.class.getName()) != null) {
            hasImplList.add("bind_multi_control_link");
            hasImplList.add("sync_control");
            hasImplList.add("link_device");
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(AbsMatterDeviceShareService.class.getName()) != null) {
            hasImplList.add("matter_bridge_service");
        }

        // Same share service as above; its presence adds "matter_service" besides the two share
        // keys.
        if (MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceShareService.class.getName()) != null) {
            hasImplList.add("matter_service");
        }
        if (MicroServiceManager.getInstance().findServiceByInterface(IPluginLocationManagerService.class.getName()) != null) {
            hasImplList.add("location_manage");
        }
        if (MicroServiceManager.getInstance().findServiceByInterface(IPluginManageAccessoriesService.class.getName()) != null) {
            hasImplList.add("accessory_manage");
        }

        if (MicroServiceManager.getInstance().findServiceByInterface(AbsMigrationGWService.class.getName()) != null) {
            hasImplList.add("sub_device_migrate");
        }
        // Unlike the others, this check uses the manager's singleton instead of the service
        // registry.
        if (InfraredSubDevDisplayManagerImpl.getInstance() != null) {
            hasImplList.add("show_infrared_gateway_sub_device");
        }
        return hasImplList;
    }

    /**
     * titleBackgroundColor is an optional colour string; empty or null leaves 0. groupId must be
     * non-null because putLong unboxes it.
     */
    public static void gotoTimer(Context context, String devId, Long groupId, String dps, String taskName, int repeatMode, String titleBackgroundColor) {
        int titleBackgroundIntColor = 0;
        if (!TextUtils.isEmpty(titleBackgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, e.g.
            // "#12345".
            titleBackgroundIntColor = Color.parseColor(titleBackgroundColor);
        }
        String type;

        // 定时类型 1、2 走 mesh 定时页
        int timerType = TimerType.getTimerType(groupId, devId);
        // BLE timer support is tested first, so a device that has it goes to "bleAlarm" even when
        // its timer type is 1 or 2.
        if (isSupportBleTimer(devId)) {
            type = "bleAlarm";
        } else if (2 == timerType || 1 == timerType) {
            type = "meshAlarm";
        } else {
            type = "newAlarm";
        }

        Bundle bundle = new Bundle();
        // The same devId fills both the gateway and device extras.
        bundle.putString("extra_gwid", devId);
        bundle.putString("extra_devid", devId);
        bundle.putString("extra_dp", dps);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putLong("extra_group_id", groupId);
        bundle.putInt("extra_title_background_color", titleBackgroundIntColor);
        // The route name chosen above selects the target page; the Bundle keys are what that page
        // reads.
        UrlRouter.execute(UrlRouter.makeBuilder(context, type,bundle));
    }

    /**
     * Gives false when the device plugin, the cached device or its biz-prop bean is missing;
     * otherwise it passes the device's Bluetooth capability value and index 5 to ThingBleUtil.
     */
    private static boolean isSupportBleTimer(String device) {
        IThingDevicePlugin pluginInstance = PluginManager.service(IThingDevicePlugin.class);
        if (pluginInstance != null) {
            DeviceBean deviceBean = pluginInstance.getDevListCacheManager().getDev(device);
            if (deviceBean != null) {
                DeviceBizPropBean bizPropBean = deviceBean.getDeviceBizPropBean();
                if (bizPropBean != null)
                    return ThingBleUtil.parseBleDeviceCapability(bizPropBean.getBluetoothCapability(), 5);
            }
        }
        return false;
    }

}
