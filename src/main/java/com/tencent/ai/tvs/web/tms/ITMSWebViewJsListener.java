package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * A native service that pages call by name; true when it handled the function.
 */
public interface ITMSWebViewJsListener {
    boolean onJsCallNativeFunc(String funcName, JSONObject funcParam);
}
