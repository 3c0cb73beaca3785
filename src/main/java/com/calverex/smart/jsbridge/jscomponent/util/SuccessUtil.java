package com.calverex.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

/**
 * Answers an asynchronous call with success and the given data; stringify wraps the answer so
 * the page receives it as a JSON string.
 */
public class SuccessUtil {
    public static void success(ResponseData response, Object data, CompletionHandler<Object> handler, boolean stringify) {
        response.setSuccess(true);
        response.setData(data);
        if (handler == null) {
            return;
        }
        if (stringify) {
            handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
        } else {
            handler.complete(JSON.toJSON(response));
        }
    }
}
