package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * A handler of page functions that is asked before the controller's own; true when it handled it.
 */
public interface JsHandle {
    boolean onJsFunc(String method, JSONObject json, WebControllerAgent controller);
}
