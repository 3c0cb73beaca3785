/*
 * ThingJson is a JSON config document that carries the TangramPath it was loaded from and a
 * volatile valid flag, which ConfigManager checks before reusing a cached copy. createByData
 * builds the header and data layout. The accessors read or write single string entries in those
 * two objects and do nothing, or return null, when an object is absent.
 */
package com.calverex.smart.android.tangram.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ThingJson extends JSONObject {
    private TangramPath loadPath;
    public volatile boolean valid = true;

    public ThingJson(TangramPath loadPath) {
        this.loadPath = loadPath;
    }

    public ThingJson(String json, TangramPath loadPath) throws JSONException {
        super(json);
        this.loadPath = loadPath;
    }

    public static ThingJson createByData(TangramPath loadPath, String id, String data, long gmt) throws JSONException {
        ThingJson json = new ThingJson(loadPath);
        json.put("header", new JSONObject());
        json.putInHeader("appVersion", loadPath.getAppVersion());
        json.putInHeader("version", loadPath.getVersion());
        json.putInHeader("id", id);
        json.putInHeader("module", loadPath.getPath().getPath());
        json.putInHeader("type", "android");
        // The timestamp is stored as decimal text, like every other header field.
        json.putInHeader("gmtModified", gmt + "");
        // Text that is not a JSON object makes this constructor throw JSONException, so no
        // document is returned.
        JSONObject jsonData = new JSONObject(data);
        json.put("data", jsonData);
        return json;
    }

    public String getInData(String key) {
        JSONObject data = optJSONObject("data");
        if (data != null) {
            // Passing null as the fallback makes a missing key return null rather than an empty
            // string.
            return data.optString(key, null);
        }
        return null;
    }

    public String getInHeader(String key) {
        JSONObject data = optJSONObject("header");
        if (data != null) {
            return data.optString(key, null);
        }
        return null;
    }

    public void putInHeader(String key, String value) throws JSONException {
        JSONObject data = optJSONObject("header");
        if (data != null) {
            data.put(key, value);
        }
    }

    /**
     * Returns the previous value as text: an empty string when the key was new, and null when
     * there is no data object, in which case nothing is written.
     */
    public String putInData(String key, String value) throws JSONException {
        JSONObject data = optJSONObject("data");
        if (data != null) {
            String str = data.optString(key);
            data.put(key, value);
            return str;
        }
        return null;
    }

    public TangramPath getLoadPath() {
        return this.loadPath;
    }
}
