/*
 * Routes a navigation target string to the screen for gateway sub-device search, lightning
 * configuration or the sub-device help list. route reads the gateway id from the bundle and loads
 * its DeviceBean before switching on the target. The two gateway branches share one rule: a
 * gateway shared with the user opens its screen only when the shared-gateway flag allows it,
 * otherwise a toast is shown. That flag starts from a boolean resource and can be overridden
 * through PackConfig under the same key. The lightning target ignores both the looked-up device
 * and that flag.
 */
package com.calverex.smart.activator.panel.search;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.panel.search.lightning.activity.DeviceLightningConfigActivity;
import com.calverex.smart.activator.panel.search.sub.help.SubDeviceConfigHelpListActivity;
import com.calverex.smart.activator.panel.search.sub.search.SubDeviceConfigSearchActivity;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.utils.ToastUtil;

public class ThingPanelSearchApp extends ModuleApp {

    /**
     * requestCode is never read. bundle must be non-null because gwId is read before any target
     * check. target must also be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    @Override
    public void route(Context activity, String target, Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        String nodeId = bundle.getString("gwId");
        // The lookup runs for every target, unknown ones included. A null result makes both
        // gateway branches do nothing, with no toast.
        DeviceBean deviceBean = ThingActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(nodeId);
        boolean isSupportShareGWSubConfig = activity.getResources().getBoolean(R.bool.is_shared_gateway_subdevice_addable);
        switch (target) {
            case "device_only_search_config_gw_sub":
                // The PackConfig value under the same key wins, and the resource value is only the
                // fallback.
                isSupportShareGWSubConfig = PackConfig.getBoolean("is_shared_gateway_subdevice_addable", isSupportShareGWSubConfig);
                boolean reScan = true;
                long value = 120L;
                // bundle.get rather than a typed getter lets a String, Integer or Long extra all
                // work through toString.
                Object timeout = bundle.get("timeout");
                Object reScanValue = bundle.get("reScan");
                if (timeout != null) {
                    String valuess = timeout.toString();
                    // When absent the timeout stays 120. A fractional value is truncated. A
                    // non-numeric value makes BigDecimal throw NumberFormatException.
                    value = new BigDecimal(valuess).longValue();
                }
                if (reScanValue != null) {
                    String reScanStr = reScanValue.toString();
                    // parseBoolean is true only for "true" in any case. "TRUE" gives true, while
                    // "1" or "yes" give false and turn rescanning off.
                    reScan = Boolean.parseBoolean(reScanStr);
                }
                ThingActivatorLogKt.logi("reScan = " + reScan + " timeout = " + value, "ThingPanelSearchApp");
                if (deviceBean != null) {
                    // Both share outcomes start the same activity. The share flag only decides
                    // whether a shared gateway is stopped with a toast first.
                    if (deviceBean.isShare) {
                        if (!isSupportShareGWSubConfig) {
                            ToastUtil.shortToast(ThingSdk.getApplication(),activity.getResources().getString(R.string.thing_config_share_gw_not_support));
                            return;
                        }
                        SubDeviceConfigSearchActivity.Companion.actionStart(activity, nodeId, reScan, value);

                    } else {
                        SubDeviceConfigSearchActivity.Companion.actionStart(activity, nodeId, reScan, value);
                    }
                }
                break;
            case "config_lightning_search_config":
                // Starts with the gateway id even when no device was found for it.
                DeviceLightningConfigActivity.startLightningAction(activity, nodeId);
                break;
            // Both target names reach the same help list under the same shared-gateway rule.
            case "device_gw_sub_device_help_list":
            case "presentGatewayCategroy":
                isSupportShareGWSubConfig = PackConfig.getBoolean("is_shared_gateway_subdevice_addable", isSupportShareGWSubConfig);
                if (deviceBean != null) {
                    if (deviceBean.isShare) {
                        if (!isSupportShareGWSubConfig) {
                            ToastUtil.shortToast(ThingSdk.getApplication(),activity.getResources().getString(R.string.thing_config_share_gw_not_support));
                            return;
                        }
                        SubDeviceConfigHelpListActivity.Companion.actionStart(activity, nodeId);
                    } else {
                        SubDeviceConfigHelpListActivity.Companion.actionStart(activity, nodeId);
                    }
                }
                break;
            // Unknown targets are ignored silently.
            default:
                break;
        }
    }
}
