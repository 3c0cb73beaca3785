/*
 * Declares the call other bundles use to open another mini program from a context. It passes app
 * id, page path, params, environment version, short link and transition, and reports the result
 * through the callback.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;
import com.calverex.android.universal.base.TUNIContext;
import java.util.Map;
import com.calverex.smart.api.service.MicroService;

/**
 * Base plugin calls of the mini-app container for other bundles.
 */
public abstract class AbsMiniAppBasePluginService extends MicroService {

    public abstract void navigateToMiniProgram(TUNIContext uniContext, String appId, String pagePath, Map<String, Object> params, String envVersion, String shortLink, String transition, MiniAppResultCallback callback);
}

