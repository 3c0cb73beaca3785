package com.calverex.smart.commonbiz.api.family;

/**
 * Also told when the current home is removed or renamed, or when no home is left.
 */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    void onNotifyNoneFamily();

    void onCurrentFamilyRemoved(long homeId, String name, boolean byAdmin);

    void onCurrentFamilyNameChanged(String newName);
}
