/*
 * Routes an open-mini-app request bundle: any other routeName is forwarded to GZLWrapper, and
 * otherwise routeName is forced to miniApp. The mini app is identified by uniqueCode or by a url.
 * A url is either a miniApp channel url that yields a unique code, or a plain url whose parameters
 * are merged into the bundle. Ids flagged by GZLDebugUtil.isPreChange are rerouted to addMiniApp
 * with an experience token. Panel device and group ids are checked and copied into extraId,
 * productId and timestamp before OpenMiniAppHelper opens the app.
 */
package com.zenlanex.smart.gzlminiapp.miniapp.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils;
import com.zenlanex.smart.gzlminiapp.miniapp.GZLMiniAppInitial;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import kotlin.text.StringsKt;

public class GZLMiniAppRouter {

    /**
     * Unlike the add router, this tolerates a null bundle, and a missing group only logs and
     * returns without showing a dialog.
     */
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        GZLMiniAppInitial.init();
        if (context == null) {
            GZLLog.e("launch step", "context == null \uff0creturn");
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle.containsKey("routeName")) {
            String routeName = bundle.getString("routeName");
            // 路由转发
            if (!"miniApp".equals(routeName)) {
                // Any routeName other than miniApp is handed to GZLWrapper with the bundle
                // unchanged.
                GZLWrapper.INSTANCE.route(context, bundle.getString("routeName"), bundle);
                GZLLog.i("launch step", "bundle.routeName == miniApp, return");
                return;
            }
        }
        // 强制赋值位miniApp
        bundle.putString("routeName", "miniApp");
        String uniqueCode = null;
        String miniAppUrl = null;
        // uniqueCode takes precedence, so a url in the same bundle is then ignored.
        if (bundle.containsKey("uniqueCode")) {
            uniqueCode = bundle.getString("uniqueCode", "");
            if (checkPreUniqueCode(context, bundle, uniqueCode)) {
                return;
            }
            bundle.putString("extraId", uniqueCode);
        } else if (bundle.containsKey("url")) {
            miniAppUrl = bundle.getString("url", "");
            // Urls beginning with miniApp carry a channel code. A parse that yields no code still
            // leaves miniAppUrl set, so the request continues without extraId.
            if (miniAppUrl.startsWith("miniApp")) {
                uniqueCode = GZLMiniAppUtil.parseMiniAppParamsByChannelUrl(miniAppUrl, bundle);
                if (!TextUtils.isEmpty(uniqueCode)) {
                    if (checkPreUniqueCode(context, bundle, uniqueCode)) {
                        return;
                    }
                    bundle.putString("extraId", uniqueCode);
                }
            } else {
                if (!TextUtils.isEmpty(miniAppUrl)) {
                    GZLMiniAppUtil.parseMiniAppParamsByUrl(miniAppUrl, bundle);
                }
                // For plain urls, the pre-change check uses the miniAppId that the url parse may
                // have put into the bundle.
                boolean res = Boolean.TRUE.equals(GZLDebugUtil.isPreChange(bundle.getString("miniAppId")));
                if (res) {
                    ToastUtils.show(R.string.gzl_miniapp_dtools_go_pre);
                    bundle.putString("miniapp_pre_token", "experience");
                    GZLWrapper.INSTANCE.route(context, "addMiniApp", bundle);
                    return;
                }
            }
        }
        // 如果传递进来的是miniPagePath，那么将miniPagePath的数据复制到path
        if (bundle.containsKey("miniPagePath")) {
            bundle.putString("path", bundle.getString("miniPagePath"));
        }

        // Stops when neither a unique code nor a url was given, for example a bundle holding only
        // miniAppId.
        if (TextUtils.isEmpty(uniqueCode) && TextUtils.isEmpty(miniAppUrl)) {
            GZLLog.e("launch step", "----uniqueCode or mini app url is null---");
            return;
        }

        // 参数为面板标记时尝试获取deviceBean,不为空时自动填充参数
        String deviceId = bundle.getString("deviceId");
        boolean hasDeviceBean = GZLWrapper.INSTANCE.hasDeviceBean(deviceId);
        // Device values are filled only for a known device; an unknown device id passes through
        // unchanged.
        if (!TextUtils.isEmpty(deviceId) && GZLPanelUtils.isPanelType(bundle) & hasDeviceBean) {
            GZLLog.i("launch step", "----deviceBean is not null---");
            bundle.putString("extraId", deviceId);
            bundle.putString("productId", GZLWrapper.INSTANCE.getPanelProductId(deviceId, null));
            bundle.putLong("timestamp", GZLWrapper.INSTANCE.getPanelI18nTime(deviceId, null));
        }

        // 参数为面板标记时尝试获取群组信息，不为空时自动填充参数，否则直接返回
        if (bundle.containsKey("groupId")) {
            String groupId = bundle.getString("groupId");
            if (groupId == null) {
                // Bundle.getLong returns the default 0 for a missing or non-long value. So a
                // stored Long 42 becomes "42", and a value of any other type becomes "0".
                groupId = bundle.getLong("groupId", 0) + "";
            }
            if (!TextUtils.isEmpty(groupId) && GZLPanelUtils.isPanelType(bundle)) {
                try {
                    boolean hasGroup = GZLWrapper.INSTANCE.hasGroupBean(StringsKt.toLongOrNull(groupId));
                    if (!hasGroup) {
                        GZLLog.i("launch step", "----group is null---");
                        return;
                    }
                    // The group id overwrites any device id put into extraId above.
                    bundle.putString("extraId", groupId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    GZLLog.i("launch step", "----group is null---");
                    return;
                }
            }
        }




        // specificId is applied last, so it wins over uniqueCode, device and group for extraId;
        // aiPtChannel then replaces specificId after that copy.
        if (bundle.containsKey("specificId")) {
            bundle.putString("extraId", bundle.getString("specificId"));
        }
        if (bundle.containsKey("aiPtChannel")) {
            bundle.putString("specificId", bundle.getString("aiPtChannel"));
        }

        OpenMiniAppHelper.INSTANCE.openMiniApp(context, bundle);
    }


    /**
     * Returns true after showing a toast and routing to addMiniApp with miniapp_pre_token set to
     * experience; the caller must then stop routing.
     */
    private static boolean checkPreUniqueCode(Context context, Bundle bundle, String uniqueCode) {
        boolean res = Boolean.TRUE.equals(GZLDebugUtil.isPreChange(uniqueCode));
        if (res) {
            ToastUtils.show(R.string.gzl_miniapp_dtools_go_pre);
            bundle.putString("miniapp_pre_token", "experience");
            GZLWrapper.INSTANCE.route(context, "addMiniApp", bundle);
            return true;
        }
        return false;
    }
}
