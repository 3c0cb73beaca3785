package com.calverex.smart.commonbiz.api.family;

/**
 * Told when the user switches to another home.
 */
public interface OnFamilyChangeObserver {
    void onFamilyShift(long homeId, String name);
}
