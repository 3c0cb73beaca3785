/*
 * Sends a bridge call's outcome back to the page by evaluating script in the owning web view. The
 * success and error variants either build a Result or take ready JSON, and all of them reach one
 * private callback that calls window.ThingHybrid.onSuccess or onFailure with the token. fireEvent
 * dispatches a DOM CustomEvent instead and needs no token, which is what the one-argument
 * constructor serves. Every call does nothing once the web view is null or no longer alive.
 */
package com.calverex.stencil.component.webview.jsbridge;

import android.text.TextUtils;

import com.calverex.stencil.component.webview.webview.ThingWebView;

import org.json.JSONObject;

/**
 * Answers one bridge call (its token) on the page that made it, or fires events to the page.
 */
public class CallBackContext {
    private final ThingWebView webview;
    private String token;
    private String objectName;
    private String methodName;

    public CallBackContext(ThingWebView webview) {
        this.webview = webview;
    }

    public CallBackContext(ThingWebView webview, String token, String objectName, String methodName) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public ThingWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public void success() {
        Result result = new Result();
        result.setSuccess();
        success(result);
    }

    public void success(Result result) {
        // Forces the code to success even if the caller set another, so the page always sees "ret"
        // as THING_SUCCESS here.
        result.setSuccess();
        success(result.toJsonString());
    }

    public void success(String data) {
        callback("onSuccess", data);
    }

    public void error() {
        // A fresh Result defaults to THING_FAILED, so the page gets {"ret":"THING_FAILED"}.
        error(new Result());
    }

    public void error(Result result) {
        error(result.toJsonString());
    }

    public void error(String data) {
        callback("onFailure", data);
    }

    private void callback(String fn, String data) {
        if (webview == null || !webview.isAlive()) {
            return;
        }
        // Empty or null data becomes "{}"; token and data go through JSONObject.quote, so the page
        // receives JS string literals, the data as JSON text, and a null token as the string
        // "null".
        String json = TextUtils.isEmpty(data) ? "{}" : data;
        // The window.ThingHybrid&& guard makes the script do nothing on a page where the bridge
        // object is not loaded.
        webview.evaluateJavascript("window.ThingHybrid&&window.ThingHybrid." + fn + "("
                + JSONObject.quote(String.valueOf(token)) + "," + JSONObject.quote(json) + ");", null);
    }

    /** Dispatches a DOM event of the name with the data as its detail. */
    public void fireEvent(String event, String data) {
        if (webview == null || !webview.isAlive()) {
            return;
        }
        // detail carries the data as a JSON string, not an object, so listeners must parse it.
        webview.evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ",{detail:" + JSONObject.quote(TextUtils.isEmpty(data) ? "{}" : data) + "}));", null);
    }
}
