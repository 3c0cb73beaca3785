/*
 * Builds the account-linking URLs for the echo, nest and ifttt integrations from domains held in
 * the SDK's cache, and picks the section title from the app's feature flags. The three getters
 * share one procedure and differ only in the cache key they read.
 */
package com.calverex.smart.personal.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.personal.R;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.config.ThingAppConfig;

public final class GoogleEchoUtils {

    private static final String KEY_ECHO = "echo";
    private static final String KEY_NEST = "nest";
    private static final String KEY_IFTTT = "ifttt";
    private static final String BIZCODE = "customapp";

    private GoogleEchoUtils() {
    }

    public static String getEchoUrl(String lang) {

        // Reads the cached domain for biz code customapp and key echo. When it is null or empty it
        // is returned unchanged. Otherwise a clientId query parameter holding the app id is
        // appended, after any parameters the URL already has.
        String data = ThingHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE,
                KEY_ECHO);
        if (!TextUtils.isEmpty(data)) {
            Uri.Builder clientId = Uri.parse(data).buildUpon().appendQueryParameter("clientId", Wgine.appId);
            data = clientId.build().toString();
        }
        return data;
    }

    /**
     * Same procedure as getEchoUrl, reading the nest key.
     */
    public static String getGooogleHomeUrl(String lang) {

        String data = ThingHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE,
                KEY_NEST);
        if (!TextUtils.isEmpty(data)) {
            Uri.Builder clientId = Uri.parse(data).buildUpon().appendQueryParameter("clientId", Wgine.appId);
            data = clientId.build().toString();
        }
        return data;
    }

    /**
     * Same procedure as getEchoUrl, reading the ifttt key.
     */
    public static String getIftttUrl(String lang) {

        String data = ThingHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE,
                KEY_IFTTT);
        if (!TextUtils.isEmpty(data)) {
            Uri.Builder clientId = Uri.parse(data).buildUpon().appendQueryParameter("clientId", Wgine.appId);
            data = clientId.build().toString();
        }
        return data;
    }

    /**
     * Returns the integration string if at least one of the echo, Google Home or IFTTT flags is
     * on. It returns an empty string only when all three are off, so callers can hide the title
     * when it is empty.
     */
    public static String getTitle(Context mContext) {
        boolean hasEcho = ThingAppConfig.getAppConfigBean(mContext).isSupportEcho();
        boolean hasGoogleHome = ThingAppConfig.getAppConfigBean(mContext).isSupportGoogleHome();
        boolean hasIfttt = PersonalCore.INSTANCE.isSupportIfttt();

        return (hasGoogleHome ) || (hasEcho) || (hasIfttt)  ?
                mContext.getString(R.string.integration) : "";
    }
}
