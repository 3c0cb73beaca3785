/*
 * Helpers shared by panel screens. checkCommandErrorCode turns a command error code into a
 * localized message from the application resources. The goto methods open feedback or help center
 * pages by packing extras into a Bundle and passing a route name to UrlRouter. removeDeviceDialog
 * shows a one-button confirmation. getDeviceBeanInstance builds a DeviceBean from a GroupBean so
 * group data can be handled like a device. Network type and debug state are read from the
 * application context and GlobalConfig.
 */
package com.calverex.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calverex.reactnative.utils.R;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.stencil.app.GlobalConfig;

public class PanelUtils {

    public final static String PERMISSION_DENIED = "PERMISSION_DENIED";
    //设备在更新固件
    public final static String ERROR_UPGRADING = "UPGRADEING";
    // 网关已离线
    public final static String GW_OFFLINE = "GW_OFFLINE";
    // 设备已离线
    public final static String DEV_OFFLINE = "DEV_OFFLINE";

    /**
     * Starts from system_error and replaces it on the first matching code; a null code never
     * matches. HTTP_ERROR gives the network error text, UPGRADEING gives the firmware text, and
     * GW_OFFLINE or "10201" gives the offline title. Any other code, including DEV_OFFLINE, keeps
     * system_error in release builds. Debug builds return the raw code, so a null code yields null
     * there.
     */
    public static String checkCommandErrorCode(String errorCode) {
        String errorCodeText = MicroContext.getApplication().getString(R.string.system_error);
        if (errorCode != null && errorCode.equals("HTTP_ERROR")) {
            errorCodeText = MicroContext.getApplication().getString(R.string.thing_network_error);
        } else if (errorCode != null && errorCode.equals(PanelUtils.ERROR_UPGRADING)) {
            errorCodeText = MicroContext.getApplication().getString(R.string.firmware_upgrading);
        } else if (errorCode != null && errorCode.equals(PanelUtils.GW_OFFLINE)) {
            errorCodeText = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else if (errorCode != null && errorCode.equals("10201")) {
            errorCodeText = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else if (GlobalConfig.DEBUG) {
            errorCodeText = errorCode;
        }
        return errorCodeText;
    }

    /**
     * Returns the connection type from NetworkUtil in upper case. getGroupNetworkType computes the
     * same value.
     */
    public static String getNetworkType() {
        return NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase();
    }

    public static String getGroupNetworkType() {
        return NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase();
    }

    /**
     * 跳转到反馈页面
     */
    public static void gotoFeedbackActivity(Context activity, String hdId) {
        // Routes to "add_feedback" with hdType 2 and extra_from "choose_feedback".
        Bundle b = new Bundle();
        b.putString("hdId", hdId);
        b.putString("extra_from", "choose_feedback");
        b.putInt("hdType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "add_feedback").putExtras(b));
    }

    /**
     * Opens the help center rather than the feedback page, with deviceName as the title and key
     * "categorieLast".
     */
    public static void gotoFeedbackActivity2(Context activity, String hdId, String deviceName) {
        Bundle b = new Bundle();
        b.putString("hdId", hdId);
        b.putString("key", "categorieLast");
        b.putInt("hdType", 2);
        b.putString("title", deviceName);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "helpCenter").putExtras(b));
    }

    /**
     * 跳转到组反馈页面
     */
    public static void gotoGroupFeedbackActivity(Context activity, String groupName, String sidType) {
        // Runs a help center search on the group name, passing sidType as entryType.
        Bundle b = new Bundle();
        b.putString("key", "search");
        b.putString("keyword", groupName);
        b.putString("entryType", sidType);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "helpCenter").putExtras(b));
    }

    public static AlertDialog removeDeviceDialog(final Context context, int resId, final DialogInterface.OnClickListener listener) {
        // The wrapper dismisses the dialog before forwarding, so the caller's listener need not
        // dismiss it. A null listener just closes the dialog.
        final DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        builder.setPositiveButton(R.string.thing_confirm, l);
        builder.setMessage(context.getString(resId));
        // Back and outside touches do not close the dialog; only the confirm button does.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The dialog is already showing when it is returned; the handle lets the caller dismiss it
        // elsewhere.
        dialog.show();
        return dialog;
    }




    /**
     * A null group gives null. The product is looked up by id and version. If none is found, panel
     * config and product bean stay unset, and wrapCommonProperty then leaves out capability.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        if (data == null) return null;
        DeviceBean deviceBean = new DeviceBean();
        ProductBean productBean =
                ThingHomeSdk.getDataInstance().getProductBeanByVer(data.getProductId(), data.getProductVer());
        if (productBean != null) {
            deviceBean.setPanelConfig(productBean.getPanelConfig());
            deviceBean.setProductBean(productBean);
        }
        // devId is the numeric group id as a decimal string; for example, 42 becomes "42".
        deviceBean.setDevId(data.getId() + "");
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setProductVer(data.getProductVer());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        // The bean is marked online whatever the group's state.
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        deviceBean.setDpCodes(data.getDpCodes());
        return deviceBean;
    }

    /**
     * Reads the same flag that checkCommandErrorCode consults.
     */
    public static boolean isGlobalDebug() {
        return GlobalConfig.DEBUG;
    }
}
