package com.calverex.smart.home.adv.api.interf;

/**
 * Told the conditions chosen in the device search dialog, and when the dialog closes (chosen or not).
 */
public interface SearchConditionWithDismissCallback extends SearchConditionCallback {
    void onDismiss();
}
