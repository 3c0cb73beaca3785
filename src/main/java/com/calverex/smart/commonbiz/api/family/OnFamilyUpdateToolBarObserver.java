package com.calverex.smart.commonbiz.api.family;

/**
 * Told whether the toolbar shows the home's name.
 */
public interface OnFamilyUpdateToolBarObserver {
    void onToolbarUpdate(boolean isShow);
}
