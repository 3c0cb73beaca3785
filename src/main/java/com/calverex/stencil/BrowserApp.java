/*
 * Opens the browser when routed to the page "browser" and ignores any other page name; a URL
 * passed under "url" is copied to "Uri" when "Uri" is empty, so BrowserUtils receives it under one
 * key.
 */
package com.calverex.stencil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;

public class BrowserApp extends ModuleApp {
    @Override
    public void route(Context context, String pages, Bundle extras, int requestCode) {
        if ("browser".equals(pages)) {
            if (extras != null) {
                String url = extras.getString("Uri");
                if (TextUtils.isEmpty(url)) {
                    // 兼容使用 "url" 作为键传入的地址
                    url = extras.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        extras.putString("Uri", url);
                    }
                }
            }
            BrowserUtils.startBrower(context, extras);
        }
    }
}
