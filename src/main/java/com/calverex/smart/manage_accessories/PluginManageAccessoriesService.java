/*
 * Service entry points for accessory management. goManageAccessories opens
 * ManageAccessoriesActivity for a device id. The three query methods read Boolean flags from the
 * device's meta map in the core device cache.
 */
package com.calverex.smart.manage_accessories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.manage_accessories_api.IPluginManageAccessoriesService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class PluginManageAccessoriesService extends IPluginManageAccessoriesService {

    @Override
    public void goManageAccessories(Context context, String devId, int requestCode) {
        Intent intent = new Intent(context, ManageAccessoriesActivity.class);
        intent.putExtra("intent_deviceId", devId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A result is expected only from an Activity with a positive requestCode. For example,
        // requestCode 0 starts the screen without waiting for a result.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    public Boolean isDeviceSupportBindAccessoryWithDevId(String devId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }
        Map<String, Object> meta = deviceBean.getMeta();
        // A missing device, a null meta map, or a value that is absent or not a Boolean all give
        // false.
        if (meta != null && meta.get("supportAssistActive") instanceof Boolean) {
            return (Boolean) meta.get("supportAssistActive");
        }
        return false;
    }

    @Override
    public Boolean isDeviceBindAccessoryWithDeviceId(String devId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }
        Map<String, Object> meta = deviceBean.getMeta();
        if (meta != null && meta.get("enableFittings") instanceof Boolean) {
            return (Boolean) meta.get("enableFittings");
        }
        return false;
    }

    /**
     * Reads the same "enableFittings" key as isDeviceBindAccessoryWithDeviceId, so the two always
     * return the same value.
     */
    @Override
    public Boolean isDeviceSupportAccessoryManage(String devId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }
        Map<String, Object> meta = deviceBean.getMeta();
        if (meta != null && meta.get("enableFittings") instanceof Boolean) {
            return (Boolean) meta.get("enableFittings");
        }
        return false;
    }
}
