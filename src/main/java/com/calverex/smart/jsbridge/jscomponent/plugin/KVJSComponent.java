/*
 * Stores string key-value pairs for the page in PreferencesUtil under "plugin.kv". set, get and
 * remove each prefix the key with PREFIX_KV before touching storage and answer synchronously with
 * a ResponseData. When the input is unusable, that response is replaced by an ErrorResponseData
 * carrying RESPONSE_ARGS_INVALID.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key-Value 组件
 *
 */
public class KVJSComponent extends JSComponent {

    /**
     * Prepended without a separator: the page key "theme" is stored and looked up as
     * "hybridtheme".
     */
    public static final String PREFIX_KV = "hybrid";

    public KVJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public ResponseData set(Object keyValueData) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        try {
            // Requires an org.json JSONObject; any other type throws ClassCastException, which the
            // JSONException catch below does not handle.
            JSONObject jsonObject = (JSONObject) keyValueData;
            // org.json getString throws JSONException when "k" or "v" is missing, and the catch
            // below turns that into an invalid-args response.
            String k = jsonObject.getString("k");
            String v = jsonObject.getString("v");
            // Empty keys and empty values are both rejected, so an empty string can never be
            // stored with set.
            if(!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                PreferencesUtil.set(PREFIX_KV + k, v);
            }else{
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                responseData = errorResponseData;
            }

        } catch (JSONException e) {

            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }

    @JavascriptInterface
    public ResponseData get(Object keyData) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        // Only a non-empty String key is accepted; a JSON object or a number falls through to the
        // invalid-args response.
        if (keyData instanceof String && !TextUtils.isEmpty(keyData.toString())) {

            // A key that was never set comes back as an empty string in a successful response, not
            // as an error.
            String value = PreferencesUtil.getString(PREFIX_KV + keyData.toString(), "");
            responseData.setData(value);
        } else {

            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }

    @JavascriptInterface
    public ResponseData remove(Object keyData) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        if (keyData instanceof String && !TextUtils.isEmpty(keyData.toString())) {
            // Removing a key that does not exist still reports success.
            PreferencesUtil.remove(PREFIX_KV + keyData.toString());
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }


    @Override
    public String getName() {
        return "plugin.kv";
    }
}
