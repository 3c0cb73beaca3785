/*
 * Registers a JavaScript bridge component whose two capability queries ignore their argument and
 * always answer success with data true.
 */
package com.calverex.smart.camera.jsbridge;

import android.webkit.JavascriptInterface;

import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class IPCJSComponent extends JSComponent {

    public IPCJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        // Script code reaches this component's methods under this name.
        return "plugin.ipc";
    }


    @JavascriptInterface
    public ResponseData isSupportAICloud(Object paramMap) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(true);
        return responseData;
    }

    /**
     * Gives the same constant answer as isSupportAICloud, here for the bird feeder feature.
     */
    @JavascriptInterface
    public ResponseData isSupportBirdFeeder(Object paramMap) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(true);
        return responseData;
    }
}
