package com.calverex.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Tells the user of a failed cloud call: the cloud's message, else its error code. */
public class NetworkErrorHandler {

    public static String getErrorMessageByCode(Context context, String errorCode) {
        return errorCode == null ? "" : errorCode;
    }

    /** Returns false when there is nothing to tell (no message and no code). */
    public static boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        String text = TextUtils.isEmpty(errorMsg) ? getErrorMessageByCode(context, errorCode) : errorMsg;
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return true;
    }
}
