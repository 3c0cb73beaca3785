/*
 * Builds the error payloads returned to the React Native layer. Each public factory pairs one
 * fixed numeric code with its message constant and passes both to constructErrorMap, so every
 * result has the same {code, msg} shape and only these five codes can come out of this class.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager.util;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class ErrorConstructor {

    /**
     * Error codes returned to the RN layer
     *
     * ErrorCode              Error description
     *
     * 4001                   'com.google.android.geo.API_KEY' not exist
     * 4002                   Invalid parameters passed in js layer
     * 4003                   Current number of geographic fences enabled reaches the upper limit
     * 4004                   unknown error
     * 4005                   The current geofence is not supported
     */

    private static final String ERROR_MSG_GOOGLE_MAP_KEY_NOT_EXIST = "'com.google.android.geo.API_KEY' not exist";
    private static final String ERROR_MSG_INVALID_PARAM = "Invalid param";
    private static final String ERROR_MSG_GEOFENCE_REACH_LIMIT = "Geofence up to limit, enter failed";
    private static final String ERROR_MSG_UNKNOWN_ERROR = "Unknown error";
    private static final String ERROR_MSG_UNSUPPORTED_GEOFENCE = "Geofence is not supported";

    public static WritableMap obtanGoogleMapKeyNotExist() {
        return constructErrorMap(4001, ERROR_MSG_GOOGLE_MAP_KEY_NOT_EXIST);
    }

    public static WritableMap obtainInvalidParam() {
        return constructErrorMap(4002, ERROR_MSG_INVALID_PARAM);
    }

    public static WritableMap obtainGeofenceReachLimit() {
        return constructErrorMap(4003, ERROR_MSG_GEOFENCE_REACH_LIMIT);
    }

    public static WritableMap obtainUnknownError() {
        return constructErrorMap(4004, ERROR_MSG_UNKNOWN_ERROR);
    }

    public static WritableMap obtainUnsupportedGeofence() {
        return constructErrorMap(4005, ERROR_MSG_UNSUPPORTED_GEOFENCE);
    }

    /**
     * Builds a new map on every call, so no two callers ever share one instance. The code goes in
     * as an int under "code" and the text under "msg". Example: obtainInvalidParam() yields code
     * 4002 with msg "Invalid param", and obtainGeofenceReachLimit() yields 4003 with its limit
     * message.
     */
    private static WritableMap constructErrorMap(int errorCode, String errorMsg) {
        WritableMap errorMap = new WritableNativeMap();
        errorMap.putInt("code", errorCode);
        errorMap.putString("msg", errorMsg);
        return errorMap;
    }
}
