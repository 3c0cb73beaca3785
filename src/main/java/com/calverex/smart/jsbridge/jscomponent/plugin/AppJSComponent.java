/*
 * Answers app-level queries under the name "plugin.app", each returning a ResponseData
 * synchronously. isMiniAppAvailable, getInfo and getScheme wrap, respectively, a service-presence
 * flag, the app info and the router scheme. score launches the comment guide only when the remote
 * switch read by isReport is on and the comment service is registered. Every method marks its
 * response successful, including when score launches nothing.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.google.comment.api.ThingGoogleCommentService;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingtangramapi.TangramApiService;

/**
 * app 相关接口
 */
public class AppJSComponent extends JSComponent {

    public AppJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }


    @JavascriptInterface
    public ResponseData isMiniAppAvailable(Object params) {
        // Availability means only that a service is registered under the AbsMiniAppService
        // interface name; the service itself is not queried.
        boolean bl = false;
        AbsMiniAppService miniAppService = (AbsMiniAppService)
                MicroContext.getServiceManager().
                        findServiceByInterface(AbsMiniAppService.class.getName());
        if (miniAppService != null) {
            bl = true;
        }
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(bl);
        return responseData;
    }


    @JavascriptInterface
    public ResponseData getInfo(Object params) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Carries the same AppInfoUtil data that AppInfoJSComponent.getAppInfo returns, but as a
        // ResponseData rather than a JSON string.
        responseData.setData(AppInfoUtil.genAppInfo(mContext));
        return responseData;
    }


    @JavascriptInterface
    public ResponseData getScheme(Object params) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(UrlRouter.getScheme());
        return responseData;
    }

    @JavascriptInterface
    public ResponseData score(Object params) {
        ResponseData responseData = new ResponseData();
        if (isReport()) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            ThingGoogleCommentService thingGoogleCommentService = (ThingGoogleCommentService) MicroContext.getServiceManager()
                    .findServiceByInterface(ThingGoogleCommentService.class.getName());
            if (thingGoogleCommentService != null) {
                // Launched with the application context from ThingSdk rather than the page's
                // HybridContext.
                thingGoogleCommentService.LaunchGoogleCommentGuide(ThingSdk.getApplication().getApplicationContext(), bundle);
            }
        }
        responseData.setSuccess(true);
        return responseData;
    }

    /**
     * Reads the boolean serviceSwitch under googleComment:config from the tangram service,
     * defaulting to false. It also returns false when no tangram service is registered, so score
     * then launches nothing.
     */
    private boolean isReport() {
        TangramApiService tangramApiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            return tangramApiService.path("googleComment:config").valueBoolean("serviceSwitch", false);
        } else {
            return false;
        }

    }

    @Override
    public String getName() {
        return "plugin.app";
    }
}
