/*
 * Builds the launch-option Bundle handed to a device panel, and adds home data to an existing
 * bundle. generateLaunchOption takes one of three paths, depending on the extras. With a group id,
 * it describes the group's device. With a device id, it describes that device, real or taste. With
 * neither, it describes only the product and its UI info. It then appends shared context such as
 * time zone, timestamp, network type and app identity. Last, getFamilyAndUser adds home, room and
 * the user's role. addLaunchExtra applies the same home lookup to an activity's device id.
 */
package com.calverex.panel.launchoption;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;
import com.calverex.stencil.utils.PreferencesUtil;

public class PanelLaunchOptionService extends AbsPanelLaunchOptionService {
    @Override
    public Bundle generateLaunchOption(Bundle extras) {
        Bundle launchOption = null;
        boolean containBle = false;
        String devId = PanelActivityParameterUtil.getPanelDeviceID(extras);
        long groupId = PanelActivityParameterUtil.getGroupId(extras);
        // A true "isVDevice" extra makes the device path read from the taste-device store instead
        // of the core cache.
        boolean mIsTasteData = extras.getBoolean("isVDevice", false);
        // A group id of -1 means no group, so the device id is checked next.
        if (groupId != -1) {
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
            boolean isMeshGroupPanel = false;
            if (groupBean != null) {
                if (!TextUtils.isEmpty(groupBean.getMeshId())) {
                    // group type 1: mesh group
                    if (groupBean.getGroupType() == 1 ||
                            isSigMeshLegacyGroup(groupBean)
                    ) {
                        isMeshGroupPanel = true;
                    }
                }
            }
            DeviceBean deviceBean;
            // A mesh group panel shows the device named by devId; other groups use the device bean
            // that PanelUtils derives from the group.
            if (isMeshGroupPanel) {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            } else {
                deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
            }
            if (deviceBean != null) {
                launchOption = DeviceInfoWrapUtils.warpRNDeviceBeanToBundle(deviceBean, mIsTasteData, groupId, isMeshGroupPanel);
            }
            if (launchOption == null) {
                launchOption = new Bundle();
            }
            // The group path always reports the device as present, even when no bean was found and
            // the bundle is empty.
            launchOption.putBoolean("panel_device_is_null", false);
        } else if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean;
            if (mIsTasteData) {
                deviceBean = ThingSmartTasteDevice.getInstance().getDev(devId);
            } else {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            }
            if (deviceBean != null) {
                containBle = deviceBean.isBluetooth();
                // A single device passes group id 0, and its own BLE-mesh flag stands in for the
                // mesh-group flag.
                launchOption = DeviceInfoWrapUtils.warpRNDeviceBeanToBundle(deviceBean, mIsTasteData, 0, deviceBean.isBleMesh());
                launchOption.putBoolean("panel_device_is_null", false);
            } else {
                launchOption = new Bundle();
                launchOption.putBoolean("panel_device_is_null", true);
            }
        } else {
            // With neither a group nor a device, the panel gets UI keys only when the UI string is
            // non-empty; the tab flag and product id are always added.
            UiInfo uiInfo = PanelActivityParameterUtil.getUiInfo(extras);
            launchOption = new Bundle();
            if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
                launchOption.putString("ui", uiInfo.getUi());
                launchOption.putBundle("uiConfig", TypesUtil.mapToBundle(uiInfo.getUiConfig()));
                // uiId is the text before the first underscore; for example, "abc_1.2" gives
                // "abc".
                launchOption.putString("uiId", uiInfo.getUi().split("_")[0]);
                launchOption.putString("uiPhase", uiInfo.getPhase());
            }
            launchOption.putBoolean("isTab", extras.getBoolean("isTab"));
            launchOption.putString("productId", PanelActivityParameterUtil.getProductId(extras));
            launchOption.putBoolean("panel_device_is_null", false);
        }
        if (launchOption != null) {
            launchOption.putString("timezoneId", ThingCommonUtil.getTimeZoneId());
            launchOption.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            // "BLE" is reported only on the single-device path for a Bluetooth device. Groups and
            // product-only launches keep containBle false and use the current network type.
            launchOption.putString("networkType", containBle ? "BLE" : PanelUtils.getNetworkType());
            launchOption.putString("appKey", ThingSmartNetWork.mAppId);
            launchOption.putString("bundleId", LauncherApplicationAgent.getInstance().getPackageName());
            // The preference key ends with the device id, so each device has its own
            // universal-panel flag.
            launchOption.putBoolean("isUniversalPanel", PreferencesUtil.getBoolean("thingrct_universal_panel" + devId, false));
            launchOption.putString("panelCommonConfig", ThingSecurityPreferenceGlobalUtil.getString("panel_common_config"));
            launchOption = getFamilyAndUser(launchOption, devId);
        }
        // The caller's "isTab" value is copied last, so it wins over any earlier value in the
        // bundle.
        if (extras.containsKey("isTab")) {
           launchOption.putBoolean("isTab", extras.getBoolean("isTab"));
        }
        return launchOption;
    }

    /**
     * homeId and roomId are always written, as doubles and 0 when unknown. isAdmin and role are
     * added only when a non-zero home resolves to a HomeBean through the home plugin service.
     */
    public Bundle getFamilyAndUser(Bundle bundle, String devId) {
        Pair<Long, Long> homeIdAndRoomId = FamilyManager.getInstance().getHomeIdAndRoomId(devId);
        bundle.putDouble("homeId", homeIdAndRoomId.first);
        bundle.putDouble("roomId", homeIdAndRoomId.second);
        if (homeIdAndRoomId.first != 0) {
            HomeBean homeBean = null;
            IThingHomePlugin service = PluginManager.service(IThingHomePlugin.class);
            if(service!=null){
                 homeBean = service.getDataInstance().getHomeBean(homeIdAndRoomId.first);
            }
            if(homeBean!=null){
                bundle.putBoolean("isAdmin", homeBean.isAdmin());
                bundle.putInt("role", homeBean.getRole());
            }
        }
        return bundle;
    }

    /**
     * Group type 3 counts as a mesh-group panel only when the group is not standard.
     */
    private static boolean isSigMeshLegacyGroup(GroupBean groupBean){
        return groupBean.getGroupType() == 3 && !groupBean.isStandard();
    }

    @Override
    public void addLaunchExtra(Activity activity, Bundle bundle) {
        String deviceId = activity.getIntent().getStringExtra("devId");
        Pair<Long, Long> homeIdAndRoomId = FamilyManager.getInstance().getHomeIdAndRoomId(deviceId);
        if (homeIdAndRoomId.first!=0) {
            bundle.putDouble("homeId", homeIdAndRoomId.first);
            bundle.putDouble("roomId", homeIdAndRoomId.second);
            HomeBean homeBean = null;
            IThingHomePlugin service = PluginManager.service(IThingHomePlugin.class);
            if(service!=null){
                homeBean = service.getDataInstance().getHomeBean(homeIdAndRoomId.first);
            }
            if(homeBean!=null){
                bundle.putBoolean("isAdmin", homeBean.isAdmin());
                bundle.putInt("role", homeBean.getRole());
            }
        }
    }
}
