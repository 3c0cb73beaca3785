/*
 * Bridges JavaScript in a WebView to native code: when the key is "postMessage", the value is
 * parsed as a JSON object and raised as a "message" event on the wrapped web view; other keys are
 * ignored.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.view;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.DiffLayerExtensionKt;

import java.util.Map;

public class DFWebViewJsBridge {
  private final DiffLayerWebView diffLayerWebView;
  public DFWebViewJsBridge(DiffLayerWebView diffLayerWebView) {
    this.diffLayerWebView = diffLayerWebView;
  }
  @JavascriptInterface
  public void webviewMessage(String key, String val) {
    switch (key){
      case "postMessage":
        JSONObject data = JSON.parseObject(val);

        // instanceof Map is false when parsing yields null, so no event is raised in that case.
        if(diffLayerWebView != null && data instanceof Map) {
          DiffLayerExtensionKt.onEvent(diffLayerWebView, diffLayerWebView.getThingUniContext(), "message", data);
        }
        break;
    }
  }
}
