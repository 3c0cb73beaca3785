/*
 * Sets the error code on the caller's response and, when a handler is given, completes the
 * asynchronous call with that response turned by fastjson into a JSON object.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

/**
 * Answers an asynchronous call with the given error code.
 */
public class InvalidUtil {
    public static void invalidate(ErrorResponseData response, int errorCode, CompletionHandler<Object> handler) {
        response.setErrorCode(errorCode);
        // The code is set even without a handler, so the caller's response object still carries
        // it.
        if (handler != null) {
            handler.complete(JSON.toJSON(response));
        }
    }
}
