/*
 * Parses a server reply into the public success and data fields and returns itself, so the call
 * can follow construction.
 */
package com.calverex.stencil.component.webview.connect.api;

import org.json.JSONObject;

/**
 * A config server answer: {"success": true, "data": {...}}.
 */
public class ApiResponse {
    public boolean success;
    public JSONObject data;

    public ApiResponse parseJsonResult(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // A missing "success" key reads as false.
            success = json.optBoolean("success", false);
            data = json.optJSONObject("data");
        } catch (Exception e) {
            // Content that is not a JSON object lands here; data keeps whatever it held before and
            // is not cleared.
            success = false;
        }
        return this;
    }
}
