/*
 * Decides whether a URL about to load in a WebView should go to an installed app instead.
 * getThirdPackageName maps the URL to a target package by its scheme and host.
 * shouldInterceptUrlLoading then asks the PackageManager which apps can view the URL. If the
 * target package is among them, it starts the view intent and reports the URL as intercepted.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.api.logger.LogUtil;

import java.util.List;

/**
 * 拦截不受本App控制的浏览器url
 */
public class BrowserUrlInterceptor {
    private static final String TAG = "BrowserInterceptor";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String GOOGLE_PAY_URL = "play.google.com";
    private static final String GOOGLE_PLAY_STORE = "com.android.vending";
    private static final String AMAZON_ALEXA_URL = "alexa.amazon.";
    private static final String AMAZON_ALEXA = "com.amazon.dee.app";

    private BrowserUrlInterceptor() {
    }

    /**
     * 处理浏览器url交给其他App处理
     *
     * @param context 上下文
     * @param url     待判断/拦截url
     * @return true:拦截，不会使用WebView打开url
     */
    public static boolean shouldInterceptUrlLoading(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        //获取要拦截的Url的包名
        String packageName = getThirdPackageName(uri);
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        //获取系统中接收该Url的App包名
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList != null) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (resolveInfo.activityInfo != null) {
                    String resolvePackageName = resolveInfo.activityInfo.packageName;
                    if (packageName.equals(resolvePackageName)) {
                        try {
                            // Starting an activity from a context that is not an Activity needs
                            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                            //拦截
                            return true;
                        } catch (Exception e) {
                            // A failed start returns false, so the caller still loads the URL
                            // itself.
                            LogUtil.e(TAG, "start activity faild: ", e);
                            return false;
                        }
                    }
                }
            }
        }
        //不拦截
        return false;
    }


    @Nullable
    private static String getThirdPackageName(Uri uri) {
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        //获取符合规则，要拦截的Url的包名
        switch (scheme) {
            case SCHEME_HTTP:
            case SCHEME_HTTPS:
                //获取该Url主域名
                String host = uri.getHost();
                if (GOOGLE_PAY_URL.equals(host)) {
                    return GOOGLE_PLAY_STORE;
                } else if (host != null && host.startsWith(AMAZON_ALEXA_URL)) {
                    return AMAZON_ALEXA;
                }
                break;
        }
        return null;
    }
}
