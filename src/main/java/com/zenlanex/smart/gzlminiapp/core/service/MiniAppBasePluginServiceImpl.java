package com.zenlanex.smart.gzlminiapp.core.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

public class MiniAppBasePluginServiceImpl extends AbsMiniAppBasePluginService {

    /**
     * Tolerates a null callback, so callers can pass one or not.
     */
    private void callbackFail(MiniAppResultCallback callback, TUNIPluginError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }


    @Override
    public void navigateToMiniProgram(TUNIContext uniContext, String appId, String pagePath, Map<String, Object> params, String envVersion, String shortLink, String transition, MiniAppResultCallback callback) {
        // Returns without calling the callback at all.
        if (uniContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        String url;
        if (!TextUtils.isEmpty(shortLink)) {
            try {
                // If decoding fails, the raw short link is used unchanged.
                shortLink = URLDecoder.decode(shortLink, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = shortLink;
            bundle.putString("url", url);
            Uri.parse(url).getHost();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (TextUtils.isEmpty(appId)) {
                //发送错误
                callbackFail(callback, TUNIPluginError.MINIAPP_ID_ERROR);
                return;
            }
            String miniAppId = appId;
            stringBuilder.append("godzilla://").append(miniAppId);
            bundle.putString("miniAppId", miniAppId);
            if (!TextUtils.isEmpty(pagePath)) {
                if (pagePath.startsWith("/")) {
                    bundle.putString("path", pagePath.substring(1));
                } else {
                    stringBuilder.append("/");
                    bundle.putString("path", pagePath);
                }
                stringBuilder.append(pagePath);

                // Each query parameter of the page path becomes a string entry in the bundle.
                Uri uri = Uri.parse(pagePath);
                Set<String> params1 = uri.getQueryParameterNames();
                for (String s : params1) {
                    bundle.putString(s, uri.getQueryParameter(s));
                }
            }
            bundle.putString("url", stringBuilder.toString());
        }
        if (params != null) {
            bundle.putString("localCustomExtraData", JSON.toJSONString(params));
            if (params.get("aiPtChannel") != null) {
                // These casts throw ClassCastException if the map holds a value of another type.
                bundle.putString("aiPtChannel", (String) params.get("aiPtChannel"));
            }
            if (params.get("ignoreAiPtChannelCache") != null){
                bundle.putBoolean("ignoreAiPtChannelCache", (Boolean) params.get("ignoreAiPtChannelCache"));
            }
        }
        Context context;
        // Falls back to the application context when there is no activity.
        if (uniContext.getActivity() == null) {
            context = GZLWrapper.INSTANCE.getApplication().getApplicationContext();
        } else {
            context = uniContext.getActivity();
        }
        String transitionType;
        if (TextUtils.isEmpty(envVersion)) {
            transitionType = "miniApp";
        } else {
            // "trial" and "develop" use the addMiniApp route, and "trial" also adds the experience
            // token. Any other value, including none, uses miniApp.
            if ("trial".equals(envVersion)) {
                transitionType = "addMiniApp";
                bundle.putString("miniapp_pre_token", "experience");
            } else if ("develop".equals(envVersion)) {
                transitionType = "addMiniApp";
            } else {
                transitionType = "miniApp";
            }
        }
        bundle.putString("miniAppTransition", transition);
        bundle.putBundle("mini_app_bundle", uniContext.getExtraBundle());
        // extraId and uniqueCode are only in the bundle if the page path's query supplied them. In
        // the short-link branch, appId may be empty.
        if (GZLMiniAppManager.getInstance().isMiniAppRunning(appId, bundle.getString("extraId", ""), bundle.getString("uniqueCode"))) {
            if (callback != null) {
                callback.onFail(TUNIPluginError.INTERNAL_ERROR);
            }
        } else {
            // Success is reported before the posted route runs, so it does not confirm that the
            // launch happened.
            ThreadPoolManager.runOnMainThread(() -> GZLWrapper.INSTANCE.route(context, transitionType, bundle));
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }
}
