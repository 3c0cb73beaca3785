/*
 * Serves developer actions from the JS bridge: clearing the page cache, switching caching off and
 * on, reporting whether it is on, and toggling web-contents debugging. Caching counts as off when
 * the CacheManager mode is 0. The mode that was active before disabling is kept in a static field
 * shared by all instances, so a later enable can restore it.
 */
package com.calverex.stencil.component.webview.jsbridge.api;

import com.calverex.stencil.component.webview.cache.CacheManager;
import com.calverex.stencil.component.webview.jsbridge.ApiPlugin;
import com.calverex.stencil.component.webview.jsbridge.CallBackContext;
import com.calverex.stencil.component.webview.jsbridge.Result;
import com.calverex.stencil.component.webview.webview.ThingWebView;

import org.json.JSONObject;

/**
 * 开发者工具类
 */
public class DevelopTool extends ApiPlugin {
    private static final String TAG = "DevelopTool";
    /**
     * Last nonzero cache mode seen when caching was disabled; 0 means none has been saved yet.
     */
    private static int mLastMode = 0;
    private boolean mIsDebugOpen = false;

    @Override
    public boolean execute(String pAction, String pParams, CallBackContext pCallback) {
        // Any other action returns false without touching the callback.
        if ("clearThingWebViewCache".equals(pAction)) {
            clearWindVaneCache(pParams, pCallback);
            return true;
        } else if ("setThingWebViewCacheEnabled".equals(pAction)) {
            setThingWebViewCacheEnabled(pParams, pCallback);
            return true;
        } else if ("isThingWebViewCacheEnabled".equals(pAction)) {
            isThingWebViewCacheEnabled(pParams, pCallback);
            return true;
        } else if ("setWebViewDebugEnabled".equals(pAction)) {
            setWebViewDebugEnabled(pParams, pCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清除缓存
     *
     * @param pParams
     * @param pCallback
     */
    public final void clearWindVaneCache(String pParams, CallBackContext pCallback) {
        CacheManager.getInstance().clearCache(mContext);
        pCallback.success();
    }

    public final void setThingWebViewCacheEnabled(String pParams, CallBackContext pCallback) {
        try {
            JSONObject rJsonObject = new JSONObject(pParams);
            boolean mEnabled = rJsonObject.optBoolean("enabled", false);
            CacheManager rCacheManager = CacheManager.getInstance();
            if (mEnabled) {
                // Example: an earlier disable saved mode 2, so enabling restores 2; if nothing was
                // saved, the current mode is left as is.
                if (mLastMode != 0) {
                    rCacheManager.setMode(mLastMode);
                }
            } else {
                // Only a nonzero mode is saved, so disabling twice keeps the original mode rather
                // than overwriting it with 0.
                if (rCacheManager.getMode() != 0) {
                    mLastMode = rCacheManager.getMode();
                }
                rCacheManager.setMode(0);
            }
            pCallback.success();
        } catch (Exception pE) {
            pCallback.error();
            return;
        }
        return;
    }

    public final void isThingWebViewCacheEnabled(String pParams, CallBackContext pCallback) {
        Result rResult = new Result();
        if (CacheManager.getInstance().getMode() == 0) {
            // The flag is sent as the string "false" or "true", not as a JSON boolean.
            rResult.addData("enabled", "false");
        } else {
            rResult.addData("enabled", "true");
        }
        pCallback.success(rResult);
    }

    public final void setWebViewDebugEnabled(String pParams, CallBackContext pCallback) {
        Result rResult = new Result();
        try {
            JSONObject rJsonObject = new JSONObject(pParams);
            // A missing "enabled" key counts as false, so debugging is turned off.
            boolean mEnabled = rJsonObject.optBoolean("enabled", false);
            ThingWebView.setWebContentsDebuggingEnabled(mEnabled);
            mIsDebugOpen = mEnabled;
            pCallback.success();
        } catch (Throwable pE) {
            rResult.addData("error", "failed to enable debugging");
            pCallback.error(rResult);
        }
    }
}
