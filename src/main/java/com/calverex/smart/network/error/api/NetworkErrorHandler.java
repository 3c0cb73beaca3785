package com.calverex.smart.network.error.api;

import android.content.Context;

import com.calverex.smart.network.error.handler.NetworkErrorTipManager;

/** Tells the user of a failed cloud call through the network error tips. */
public class NetworkErrorHandler {

    /** The tip's text for a known kind of failure, else "". */
    public static String getErrorMessageByCode(Context context, String errorCode) {
        return NetworkErrorTipManager.getInstance().getErrorMessage(context, errorCode);
    }

    /** The tip of a failure known only by its code. */
    public static boolean showErrorTip(Context context, String errorCode) {
        return showErrorTip(context, errorCode, null);
    }

    /** Returns false when nothing was shown (an unknown code without a message, or no screen). */
    public static boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode, errorMsg);
    }
}
