/*
 * Groups helpers for the web container: stat events for opened web pages, switches read from the
 * "hybrid:config" remote configuration, logout with a jump to the login page, and build flags from
 * GlobalConfig. Stat and configuration lookups go through MicroContext. Each method skips its work
 * or returns a default when its service is not found.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.app.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class WebContainerHelper {

    /**
     * The URL is read from the intent's "Uri" extra, and the source class name is added only when
     * the context is an Activity. Nothing is sent without a stat service.
     */
    public static void statOpenWebAct(Context context, Intent intent) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("url", intent.getStringExtra("Uri"));
            if (context instanceof Activity) {
                map.put("src_act", context.getClass().getName());
            }
            statService.event("a9a7b296910d3016ef585e686f4958bc", map);
        }
    }

    /**
     * 统计打开外链页面
     *
     * @param context 源Act
     * @param url     URL
     * @param type    打开方式，仅统计 1 和 2
     */
    public static void statOpenOutSideWebAct(Context context, String url, int type) {
        if (type != 1 && type != 2) {
            return;
        }
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("type", String.valueOf(type));
            if (context instanceof Activity) {
                map.put("src_act", context.getClass().getName());
            }
            statService.event("thing_3jgio6bjase4p6xpga8ygw30ghq6ca5w", map);
        }
    }


    /**
     * Returns the "isUrlJumpOutSideWebView" flag, which defaults to false both when the key is
     * absent and when the configuration service is missing.
     */
    public static Boolean isUrlOutsideClosed() {
        TangramApiService apiService = (TangramApiService)
                MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (apiService != null){
            return apiService.path("hybrid:config").valueBoolean("isUrlJumpOutSideWebView",false);
        }
        return false;
    }

    /**
     * 判断与上次使用token的时间差是否小于配置的 tokenExpireTime
     *
     * @param currentTime 当前时间与上次使用token的时间差（毫秒）
     * @return 时间差是否小于过期时长，默认过期时长为 900 秒
     */
    public static boolean isTokenExpireTime(long currentTime) {
        TangramApiService apiService = (TangramApiService)
                MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (apiService != null) {
            // The configured value is in seconds and is scaled to milliseconds. With the default
            // of 15 * 60 = 900 the limit is 900000 ms, so 899999 returns true and 900000 returns
            // false.
            return currentTime < (apiService.path("hybrid:config").valueLong("tokenExpireTime", 15 * 60) * 1000);
        }
        return currentTime < 15 * 60 * 1000;
    }

    /**
     * 退出登陆并跳转到登陆页面
     */
    public static void logout(HybridContext hybridContext) {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin != null) {
            // The logout callbacks do nothing, so the steps below run right after this call
            // returns and do not depend on its outcome.
            userPlugin.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
        // Other activities are finished first. Notifying the login event service, routing to login
        // and finishing the current activity only happen when the hybrid context still has a
        // current activity.
        ActivityStackUtil.finishOtherActivity();
        if (hybridContext.getCurrentActivity() != null) {
            AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                loginEventService.onLogout(ThingSdk.getApplication());
            }
            UrlRouter.execute(new UrlBuilder(hybridContext.getCurrentActivity(), "login_registerstyle1"));
            hybridContext.getCurrentActivity().finish();
        }
    }

    /**
     * @return 是否debug模式
     */
    public static boolean isDebug() {
        return GlobalConfig.DEBUG;
    }

    /**
     * @return 当前包的 flavor
     */
    public static String getFlavor() {
        return GlobalConfig.getFlavor();
    }
}
