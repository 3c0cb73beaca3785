package com.calverex.stencil.component.webview.jsbridge.api;

import com.calverex.stencil.component.webview.jsbridge.ApiPlugin;
import com.calverex.stencil.component.webview.jsbridge.CallBackContext;
import com.calverex.stencil.component.webview.jsbridge.Result;

/**
 * The page's location API ("getLocation").
 */
public abstract class Location extends ApiPlugin {

    public abstract void getLocation(CallBackContext context, String params);

    /** No fix is known yet: the page is told so, and may ask again. */
    public void requestLocation(CallBackContext context, String params) {
        if (context != null) {
            Result result = new Result();
            result.setResult("THING_NO_LOCATION");
            context.error(result);
        }
    }
}
