/*
 * Reads and writes the system clipboard for the page under "plugin.clipboard" through
 * ClipboardUtil, returning a ResponseData synchronously from each call.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * 剪切板组件
 *
 */
public class ClipboardJSComponent extends JSComponent {

    public ClipboardJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public ResponseData write(Object params) {

        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        if (params != null) {
            // The cast requires params to be a String; any other type throws ClassCastException
            // out of the bridge call.
            ClipboardUtil.writeToClipboard(mContext, (String) params);
        } else {
            // A null argument leaves the clipboard untouched and yields a failed response with
            // RESPONSE_ARGS_INVALID.
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setSuccess(false);
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }

    @JavascriptInterface
    public ResponseData read(Object params) {
        String data = "";
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        try {
            // If reading throws, the exception message goes into an ErrorResponseData, and data
            // keeps its initial value, which is still set below.
            data = ClipboardUtil.readFromClipBoard(mContext);
        } catch (Exception e) {

            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorMsg(e.getMessage());
            responseData = errorResponseData;
        }

        responseData.setData(data);
        return responseData;
    }

    @Override
    public String getName() {
        return "plugin.clipboard";
    }
}
