/*
 * Called after a tip's toast is shown or its dialog closes.
 */
package com.calverex.smart.network.error.handler.listener;

public interface OnErrorTipDismissListener {
    void onDismiss();
}
