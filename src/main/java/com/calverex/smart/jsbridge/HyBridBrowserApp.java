/*
 * Module entry point that opens web pages and reacts to login events. route looks up the activity
 * for a page type and normalizes the bundle through addWebIntent. When the outside-URL check is
 * on, route classifies the URL and either opens the page, redirects to an intercept screen or
 * shows a toast and stops. invokeEvent handles "global_user_event". On login it fires three
 * independent requests that store a token, the host white list and a cache host list. On logout it
 * clears the stored token.
 */
package com.calverex.smart.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.jsbridge.base.webview.WebInterceptActivity;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.jsbridge.utils.WebContainerHelper;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.uispecs.component.toast.ThingToast;

import java.util.HashMap;
import java.util.Map;

public class HyBridBrowserApp extends ModuleApp {
    /**
     * Page-type keys mapped to activity classes; both keys open WebViewActivity, and any other
     * page type makes route do nothing.
     */
    private static Map<String, Class> activityMap = new HashMap<String, Class>();
    static {
        activityMap.put("hybrid_browser", WebViewActivity.class);
        activityMap.put("thingweb", WebViewActivity.class);
    }

    @Override
    public void route(Context context, String pageType, Bundle bundle, int requestCode) {
        Class clazz = activityMap.get(pageType);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            // This runs before putExtras so that a "thingweb" bundle's "url" value has already
            // been copied into "Uri" when the bundle is attached.
            addWebIntent(context, pageType, bundle, intent);
            intent.putExtras(bundle);
            // The URL is read from the merged extras under "Uri"; when it is empty, no activity is
            // started.
            String url = intent.getStringExtra("Uri");
            // url校验
            if (TextUtils.isEmpty(url)) {
                return;
            }

            //数据打点
            WebContainerHelper.statOpenWebAct(context, intent);
            // The URL check runs only when isUrlOutsideClosed returns true; otherwise the page
            // opens without classification.
            if (WebContainerHelper.isUrlOutsideClosed()) {
                //校验链接是否安全，否则重定向到拦截界面
                int hostInListType = ThingWebUtils.isSafeUrlWithType(url).second;

                //数据打点
                WebContainerHelper.statOpenOutSideWebAct(context, intent.getStringExtra("Uri"),hostInListType);
                if (hostInListType == 2) {
                    // The replacement intent carries only the URL under "interceptUrl", so the
                    // original extras and flags are dropped and NEW_TASK has to be added again for
                    // non-Activity contexts.
                    intent = new Intent(context, WebInterceptActivity.class);
                    intent.putExtra("interceptUrl", url);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else if (hostInListType == 1) {
                    ThingToast.show(context, context.getString(R.string.thing_web_url_intercept_black_list_tip));
                    return;
                }
            }


            // A result can only be requested from an Activity with a positive request code; any
            // other case falls back to a plain start.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            // The slide-up animation applies only when the bundle asks for "bottom_to_top" and the
            // caller is an Activity, immediately after the start call.
            if ("bottom_to_top".equals(bundle.getString("transition_type")) && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(com.calverex.smart.base.R.anim.slide_bottom_to_top, com.calverex.smart.base.R.anim.slide_none_medium_time);
            }

        }
    }

    private void addWebIntent(Context context, String pageType, Bundle bundle, Intent intent) {
        if (bundle == null) {
            return;
        }

        // Only "thingweb" accepts "url" as a fallback key, and the fallback is written back into
        // the caller's bundle as "Uri".
        if ("thingweb".equals(pageType)) {
            String url = bundle.getString("Uri");
            if (TextUtils.isEmpty(url)) {
                url = bundle.getString("url");
                bundle.putString("Uri", url);
            }

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    @Override
    public void invokeEvent(String eventName, Bundle params) {
        // The three login requests run independently of one another; their failure callbacks do
        // nothing, so previously stored values remain.
        if (TextUtils.equals(eventName, "global_user_event")) {
            boolean login = params.getBoolean("login");
            // 登录时去获取token
            if (login) {
                BrowserBusiness business = new BrowserBusiness();
                business.getToken(new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        if (bizResult == null) {
                            return;
                        }
                        // The token is saved only when it is non-empty, so an empty response
                        // leaves any earlier token in place.
                        String token = bizResult.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            TokenUtil.saveToken(token);
                        }
                    }
                });

                business.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                        WhiteListDataManageUtils.updateWhiteListData(whiteListData);
                    }
                });

                business.getCacheHostList(new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                        // The raw response string is stored as-is under "web_cache_list".
                        PreferencesUtil.set("web_cache_list",bizResult);
                    }
                });
            } else {
                TokenUtil.clean();
            }
        }
    }
}
