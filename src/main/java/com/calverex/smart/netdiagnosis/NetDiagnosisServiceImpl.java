/*
 * Implements the diagnosis service that the module router calls. It opens the diagnosis home
 * screen after rebuilding the config, and shows a network-error dialog whose confirm button leads
 * to that screen. It also opens a per-device network check screen and decides from the cached
 * device list whether a device supports that check.
 */
package com.calverex.smart.netdiagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.netdiagnosis.panel.activity.NetworkCheckActivity;
import com.calverex.netdiagnosis.ui.NetDiagnosisActivity;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class NetDiagnosisServiceImpl extends NetDiagnosisService {

    @Override
    public void gotoNetDiagnosis(Context context) {
        NetDiagnosisManager.init();//初始化
        Intent intent = new Intent(context, NetDiagnosisActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showNetDiagnosisDialog(final Context context) {
        // The dialog has an empty title and takes the error text, help text and confirm label from
        // resources; only the confirm callback navigates.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.network_error), context.getString(R.string.thing_ez_help),
                context.getString(R.string.thing_alert_confirm), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        gotoNetDiagnosis(context);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    /**
     * 进入设备网络检测界面
     */
    @Override
    public void gotoPanelNetDiagnosis(Context context, final String devId) {
        // Unlike gotoNetDiagnosis, this neither runs NetDiagnosisManager.init nor adds
        // FLAG_ACTIVITY_NEW_TASK; the device id travels under the "devId" extra.
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    public boolean isSupportDeviceNetworkCheck(String devId) {
        // The result is false for an empty id, a missing device plugin, a device absent from the
        // cache, or a shared device.
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        IThingDevicePlugin pluginService = PluginManager.service(IThingDevicePlugin.class);

        if (pluginService == null) {
            return false;
        }

        DeviceBean deviceBean = pluginService.getDevListCacheManager().getDev(devId);

        if (deviceBean == null || deviceBean.isShare) {
            return false;
        }

        // Otherwise support is read from bit 10 of the base attribute mask: 1024 or 1025 gives
        // true, while 1023 gives false.
        return ((deviceBean.getBaseAttribute() & (1L << 10)) != 0);
    }
}
