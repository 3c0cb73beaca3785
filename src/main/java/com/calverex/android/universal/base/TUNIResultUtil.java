/*
 * Builds ThingPluginResult objects for plugin calls and delivers them to channel callbacks, either
 * directly or as JSON. Success results carry errorCode 0 and errorMsg "success". Error results
 * take their code and message from TUNIPluginError or, in deprecated overloads, from TUNIError or
 * raw ints. The async overloads pass a result object to a wrapped callback's callback method and
 * send a fastjson string to invoke on any other callback; the sync variants just return the
 * result. A null callback makes every async method do nothing.
 */
package com.calverex.android.universal.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIResultUtil {


    /**
     * Null data leaves the result's data field at its default. The JSON path disables fastjson's
     * circular reference detection, so an object reached twice in data is written out in full each
     * time rather than as a $ref marker.
     */
    public static <T> void success(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        ThingPluginResult<T> result = new ThingPluginResult<>();
        result.errorCode = 0;
        result.errorMsg = "success";
        if (null != data) {
            result.data = data;
        }

        if (null != callback) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ITUNIWrapChannelCallback wrapCB = (ITUNIWrapChannelCallback) callback;
                wrapCB.callback(result);
            } else {

                callback.invoke(JSON.toJSONString(result, SerializerFeature
                        .DisableCircularReferenceDetect));
            }
        }
    }

    /**
     * 使用场景：当业务方在回调成功的时候不需要携带业务数据回调，即 data 为空
     */
    public static void success(ITUNIChannelCallback<ThingPluginResult> callback) {
        // Serialized without DisableCircularReferenceDetect, since this result has no data that
        // could hold repeated references.
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = 0;
        result.errorMsg = "success";
        if (null != callback) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ITUNIWrapChannelCallback wrapCB = (ITUNIWrapChannelCallback) callback;
                wrapCB.callback(result);
            } else {
                callback.invoke(JSON.toJSONString(result));
            }
        }
    }

    /**
     * This overload and the next two fill whichever of desc, exErrCode and exErrMsg they omit with
     * null, then defer to the five-argument form.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error) {
        error(callback, error, null);
    }

    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String desc) {
        error(callback, error, desc, null, null);
    }

    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String exErrCode, String exErrMsg) {
        error(callback, error, null, exErrCode, exErrMsg);
    }

    /**
     * The result comes from syncError, so its message and inner error follow the rules described
     * there.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String desc, String exErrCode, String exErrMsg) {
        if (null != callback) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ITUNIWrapChannelCallback wrapCB = (ITUNIWrapChannelCallback) callback;
                wrapCB.callback(syncError(error, desc, exErrCode, exErrMsg));
            } else {
                callback.invoke(JSON.toJSONString(syncError(error, desc, exErrCode, exErrMsg)));
            }
        }
    }


    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIError error) {
        // Example: REQUIRED_PARAM_MISS after setExtra("id") gives code 10002 and message "The
        // necessary parameters are missing:id". With no description, only the message is sent.
        int errorCode = error.getErrorCode();
        String errMsg = error.getErrorMsg();
        if (!TextUtils.isEmpty(error.getDesc())) {
            errMsg = errMsg + ":" + error.getDesc();
        }
        error(callback, errorCode, errMsg);
    }

    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, int error, String errMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error;
        result.errorMsg = errMsg;
        if (null != callback) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ITUNIWrapChannelCallback wrapCB = (ITUNIWrapChannelCallback) callback;
                wrapCB.callback(result);
            } else {
                callback.invoke(JSON.toJSONString(result));
            }
        }
    }

    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult<String>> callback, int error, String errMsg, String desc) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error;
        // desc is appended without an emptiness check, unlike the TUNIError overload, so a null
        // desc becomes the literal text null after the colon.
        result.errorMsg = errMsg + ":" + desc;
        if (null != callback) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ITUNIWrapChannelCallback wrapCB = (ITUNIWrapChannelCallback) callback;
                wrapCB.callback(result);
            } else {
                callback.invoke(JSON.toJSONString(result));
            }
        }
    }

    /**
     * Unlike the async success, this assigns data even when it is null.
     */
    public static <T> ThingPluginResult<T> syncSuccess(T data) {
        ThingPluginResult<T> result = new ThingPluginResult();
        result.errorCode = 0;
        result.errorMsg = "success";
        result.data = data;
        return result;
    }

    public static <T> ThingPluginResult<T> syncSuccess() {
        ThingPluginResult<T> result = new ThingPluginResult();
        result.errorCode = 0;
        result.errorMsg = "success";
        return result;
    }

    public static ThingPluginResult syncError(TUNIPluginError error) {
        return syncError(error, null, null, null);
    }

    public static ThingPluginResult syncError(TUNIPluginError error, String desc) {
        return syncError(error, desc, null, null);
    }

    public static ThingPluginResult syncError(TUNIPluginError error, String exErrCode, String exErrMsg) {
        return syncError(error, null, exErrCode, exErrMsg);
    }

    /**
     * desc is joined with a comma, so message "M" and desc "d" give "M,d". The innerError block is
     * created only for a non-empty exErrCode. An exErrMsg given without a code is therefore
     * dropped, while a code with a null message keeps a null errorMsg inside.
     */
    public static ThingPluginResult syncError(TUNIPluginError error, String desc, String exErrCode, String exErrMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error.getCode();
        result.errorMsg = error.getMsg();
        if (!TextUtils.isEmpty(desc)) {
            result.errorMsg = result.errorMsg + "," + desc;
        }
        if (!TextUtils.isEmpty(exErrCode)) {
            ThingPluginResult.ExtBean extParam = new ThingPluginResult.ExtBean();
            extParam.errorCode = exErrCode;
            extParam.errorMsg = exErrMsg;
            result.innerError = extParam;
        }
        return result;
    }


    @Deprecated
    public static ThingPluginResult syncError(TUNIError error) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error.getErrorCode();
        result.errorMsg = error.getErrorMsg();
        if (!TextUtils.isEmpty(error.getDesc())) {
            result.errorMsg = result.errorMsg + ":" + error.getDesc();
        }
        return result;
    }

    @Deprecated
    public static ThingPluginResult syncError(int error, String errMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error;
        result.errorMsg = errMsg;
        return result;
    }

    @Deprecated
    public static ThingPluginResult syncError(int error, String errMsg, String desc) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error;
        result.errorMsg = errMsg + ":" + desc;
        return result;
    }

}
