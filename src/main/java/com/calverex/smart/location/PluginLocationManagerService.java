/*
 * Serves plugin calls about per-device location access: it opens the settings screen for a device,
 * and it reads or writes the device's stored decision in preferences under
 * "location-dimensionKey-" plus the device id. Writes store the text "true" or "false". A device
 * counts as supported only when it is in the device cache, is not shared and has a non-empty
 * stored value.
 */
package com.calverex.smart.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.location.api.IPluginLocationManagerService;
import com.calverex.smart.location.ui.LocationAccessSettingsActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.ActivityUtils;

public class PluginLocationManagerService extends IPluginLocationManagerService {
    @Override
    public void goLocationManager(Context context, String devId, int requestCode) {
        Bundle bundle = new Bundle();
        // The settings activity receives the device id in the "dev_id" extra.
        bundle.putString("dev_id",devId);
        Intent intent = new Intent(context, LocationAccessSettingsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(context, intent, requestCode);
    }

    @Override
    public Boolean isSupportDeviceLocationManage(String devId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // A device not found in the cache is also unsupported.
        if (deviceBean == null || deviceBean.isShare) return false;//分享的设备不支持

        String dimensionKey = "location-dimensionKey-".concat(devId);
        String result = PreferencesUtil.getString(dimensionKey);

        // Either stored value counts, so a device that was denied still reports support.
        return !TextUtils.isEmpty(result);
    }

    @Override
    public String getDeviceLocationStatus(String devId) {
        String dimensionKey = "location-dimensionKey-".concat(devId);
        return PreferencesUtil.getString(dimensionKey);
    }

    @Override
    public String setDeviceLocationStatus(String devId, Boolean allow) {
        // Unboxing a null allow throws NullPointerException before anything is stored.
        String locationModel = allow ? "true" : "false";
        PreferencesUtil.set("location-dimensionKey-".concat(devId), locationModel);
        // Returns the value just written, read back through the same key.
        return getDeviceLocationStatus(devId);
    }

    private void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 0, false);
        } else {
            // 针对传入参数 context 不为 Activity 的情况，比如 Service、Application
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }
    }
}
