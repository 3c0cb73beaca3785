package com.calverex.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * One route request: the target a bundle serves, its parameters and the request code (-1: no
 * result wanted). Built from a target name ("family_manage") or a url ("scheme://target?k=v"),
 * whose host becomes the target and whose query parameters become string params.
 */
public class UrlBuilder {

    public Context context;
    public String target;
    public String url;
    public Bundle params = new Bundle();
    public int requestCode = -1;

    private WeakReference<Fragment> currentFragment;

    public UrlBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
        this.target = url;
        if (!TextUtils.isEmpty(url) && url.contains("://")) {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getHost())) {
                target = uri.getHost();
            }
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    public UrlBuilder(Context context, String target, String url) {
        this.context = context;
        this.target = target;
        this.url = url;
    }

    public UrlBuilder(Context context, String target, String url, int requestCode, Bundle bundle) {
        this(context, target, url);
        this.requestCode = requestCode;
        putExtras(bundle);
    }

    public UrlBuilder putExtras(Bundle extras) {
        if (extras != null) {
            params.putAll(extras);
        }
        return this;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The fragment that should receive the result of a page started for a result.
     */
    public UrlBuilder setCurrentFragment(Fragment fragment) {
        currentFragment = fragment == null ? null : new WeakReference<>(fragment);
        return this;
    }

    public WeakReference<Fragment> getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public String toString() {
        return "UrlBuilder{target=" + target + ", url=" + url + ", requestCode=" + requestCode + "}";
    }
}
