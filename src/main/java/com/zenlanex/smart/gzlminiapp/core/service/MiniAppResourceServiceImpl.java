/*
 * Resolves a resource path relative to a loaded mini app into an absolute path under that app's
 * package directory, looking up the running MiniApp by id and device id.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppResourceService;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import java.io.File;

public class MiniAppResourceServiceImpl extends AbsMiniAppResourceService {
    @Override
    public String getMiniAppLocalResourcePath(String mappId, String deviceId, String shortPath) {
        // An empty shortPath and an unknown or unversioned mini app both return null rather than
        // throwing, so callers must null-check the result.
        if (TextUtils.isEmpty(shortPath)) {
            GZLLog.e("MiniAppResourceServiceImpl", "shortPath is null");
            return null;
        }
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(mappId, deviceId);
        if (miniApp == null || TextUtils.isEmpty(miniApp.getMiniAppVersion())) {
            GZLLog.e("MiniAppResourceServiceImpl", "miniApp obj is null + " + miniApp + ". or miniAppVersion is null.");
            return null;
        }
        // This makes the join yield exactly one separator when shortPath has none, so "img/a.png"
        // and "/img/a.png" both become baseDir + "/img/a.png".
        if (!shortPath.startsWith(File.separator)) {
            shortPath = File.separator + shortPath;
        }
        // The directory is derived from the app's info object, so the result points inside the
        // package currently recorded for that app.
        String baseDir = GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp.getMiniAppInfo());
        return baseDir + shortPath;
    }
}
