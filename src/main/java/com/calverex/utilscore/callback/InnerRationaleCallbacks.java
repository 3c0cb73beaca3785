package com.calverex.utilscore.callback;

/**
 * The answer to a permission rationale dialog.
 */
public interface InnerRationaleCallbacks {
    void onRationaleAccepted();

    void onRationaleDenied();
}
