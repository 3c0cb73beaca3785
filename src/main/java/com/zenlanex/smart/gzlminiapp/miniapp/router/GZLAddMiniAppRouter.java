/*
 * Turns an add-mini-app request bundle into a launch, checking panel device and group ids against
 * GZLWrapper before opening. The bundle is rewritten in place: the token is renamed, url and path
 * query values are copied in, and device or group data fill extraId, productId and timestamp. A
 * panel group without a preset routeName goes to group panel init. A known device with
 * add_miniapp_device_type 1 or 2 goes to one of two panel init calls. Everything else ends in
 * openMiniApp, and invalid panel ids stop routing with an error dialog shown after a delay.
 */
package com.zenlanex.smart.gzlminiapp.miniapp.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.dialog.CommonDialog;
import com.zenlanex.smart.gzlminiapp.core.dialog.OnButtonClickListener;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils;
import com.zenlanex.smart.gzlminiapp.miniapp.GZLMiniAppInitial;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.util.ArrayList;
import java.util.Set;

import kotlin.text.StringsKt;

public class GZLAddMiniAppRouter {

    /**
     * The bundle must be non-null. The group and device branches cast context to Activity, so it
     * must be one on those paths.
     */
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        GZLMiniAppInitial.init();

        if (bundle.containsKey("token")) {
            // The token is passed on under miniapp_pre_token, and the original key is removed.
            bundle.putString("miniapp_pre_token", bundle.getString("token"));
            bundle.remove("token");
        }

        boolean isGroup = false;
        String groupId = "";
        if (bundle.containsKey("groupId")) {
            groupId = bundle.getString("groupId");
            if (groupId == null && bundle.get("groupId") instanceof Long) {
                // A group id stored as a long reads as null through getString, so it is read again
                // as a long.
                groupId = bundle.getLong("groupId", 0) + "";
            }
            // The group lookup runs only for panel bundles with a non-empty id; an id that is not
            // a number reaches hasGroupBean as null from toLongOrNull.
            if (!TextUtils.isEmpty(groupId) && GZLPanelUtils.isPanelType(bundle)) {
                /**
                 * 群组处理
                 */
                try {
                    isGroup = GZLWrapper.INSTANCE.hasGroupBean(StringsKt.toLongOrNull(groupId));
                    // 没有获取到群组，则提示错误信息
                    if (!isGroup) {
                        delayShowDialog(context.getResources().getString(R.string.gzl_alert_error_group_id));
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        String deviceId = bundle.getString("deviceId");
        // This is computed even when the bundle is not a panel, so a known device can still reach
        // the device-type branch further down.
        boolean isDeviceType = GZLWrapper.INSTANCE.hasDeviceBean(deviceId);
        // 参数有设备id并且是面板类型
        if (!TextUtils.isEmpty(deviceId) && GZLPanelUtils.isPanelType(bundle)) {
            // 既不是有效时设备也不是群组将提示错误
            if (!isDeviceType && !isGroup) {
                delayShowDialog(context.getResources().getString(R.string.gzl_alert_error_device_id));
                return;
            }
            // 填充设备相关参数
            bundle.putString("extraId", deviceId);
            // Values filled here may be replaced in openMiniApp, which repeats the lookup with the
            // group id as well.
            bundle.putString("productId", GZLWrapper.INSTANCE.getPanelProductId(deviceId, null));
            bundle.putLong("timestamp", GZLWrapper.INSTANCE.getPanelI18nTime(deviceId, null));
        }

        // 是群组并且没有设置路由
        if (isGroup && !bundle.containsKey("routeName")) {
            bundle.putString("routeName", "addMiniApp");
            // 进入群组面板初始化
            GZLWrapper.INSTANCE.panelInit((Activity) context, StringsKt.toLongOrNull(groupId), bundle);
            return;
        }

        // 解析url中包含的参数
        if (bundle.containsKey("url")) {
            // This runs before the path step, so a path query value with the same key overwrites
            // what the url put there.
            GZLMiniAppUtil.parseMiniAppParamsByUrl(bundle.getString("url"), bundle);
        }

        if (bundle.containsKey("path")) {
            Uri uri = Uri.parse(bundle.getString("path"));
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // Each query value is stored as a string under its own key, replacing any existing
            // entry. For a path a/b?deviceId=7 the bundle gets deviceId "7", but the deviceId
            // local read above keeps its old value.
            for (String queryParameterName : queryParameterNames) {
                bundle.putString(queryParameterName, uri.getQueryParameter(queryParameterName));
            }
        }

        // 如果传递进来的是miniPagePath，那么将miniPagePath的数据复制到path
        if (bundle.containsKey("miniPagePath")) {
            // The copy happens after the path query was read, so query values inside miniPagePath
            // are not merged into the bundle.
            bundle.putString("path", bundle.getString("miniPagePath"));
        }

        // 是设备类型之内部调用type
        if (isDeviceType && !bundle.containsKey("routeName")) {
            bundle.putString("routeName", "addMiniApp");
            // Any other device type, or none, falls through to the generic open below, keeping the
            // routeName just set.
            String deviceType = bundle.getString("add_miniapp_device_type");
            String miniAppId = bundle.getString("miniAppId");
            // 设备面板类型和小程序类型
            if ("1".equals(deviceType)) {
                // 设备是面板则获取panelUiBean进行操作
                GZLWrapper.INSTANCE.panelInitByPanelUiBean((Activity) context, deviceId, bundle, miniAppId);
                return;
            } else if ("2".equals(deviceType)) {
                // 运行面板ui类型是直接跳转小程序
                GZLWrapper.INSTANCE.panelInitGoMiniApp((Activity) context, deviceId, bundle, miniAppId);
                return;
            }
        }

        // Overwrites any routeName the caller supplied.
        bundle.putString("routeName", "addMiniApp");
        if (bundle.containsKey("specificId")) {
            // Order matters: extraId takes the old specificId before aiPtChannel replaces it. With
            // specificId s1 and aiPtChannel c1, the result is extraId s1 and specificId c1.
            bundle.putString("extraId", bundle.getString("specificId"));
        }
        if (bundle.containsKey("aiPtChannel")) {
            bundle.putString("specificId", bundle.getString("aiPtChannel"));
        }

        openMiniApp(context, bundle, deviceId, groupId);

    }

    /**
     * For panel bundles with a device or group id, refreshes productId and timestamp using both
     * ids, and makes the group id win for extraId. devIds holds the device id alone, which may be
     * null or empty when only a group was given.
     */
    private void openMiniApp(Context context, Bundle bundle, String deviceId, String groupId) {
        if (GZLPanelUtils.isPanelType(bundle) && (!TextUtils.isEmpty(deviceId) || !TextUtils.isEmpty(groupId))) {
            Long gId = null;
            if (!TextUtils.isEmpty(groupId)) {
                gId = StringsKt.toLongOrNull(groupId);
            }
            bundle.putString("productId", GZLWrapper.INSTANCE.getPanelProductId(deviceId, gId));
            bundle.putLong("timestamp", GZLWrapper.INSTANCE.getPanelI18nTime(deviceId, gId));
            bundle.putString("extraId", TextUtils.isEmpty(groupId) ? deviceId : groupId);
            ArrayList<String> devIds = new ArrayList<>(2);
            devIds.add(deviceId);
            bundle.putStringArrayList("devIds", devIds);
            bundle.putString("deviceId", deviceId);
        }
        OpenMiniAppHelper.INSTANCE.openMiniApp(context, bundle);
    }

    // 弹窗需要主线程弹出
    private void delayShowDialog(String msg) {
        // Waits 600 ms on the main thread and then uses whatever activity is current at that
        // moment, not the caller's context.
        ThreadPoolManager.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(GZLMiniAppInitial.getCurrentActivity(), msg);
            }
        }, 600L);
    }

    private void showDialog(Activity activity, String msg) {
        // The dialog is shown only on a live AppCompatActivity; otherwise the message is dropped
        // silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            CommonDialog dialog = CommonDialog.newInstance(msg, null);
            dialog.setOnClickListener(new OnButtonClickListener() {
                @Override
                public void onOkClick() {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
        }
    }

}
