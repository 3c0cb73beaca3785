package com.calverex.smart.commonbiz.api.family;

/**
 * A getter that also hears, on an error, the last known current home.
 */
public interface OnCurrentFamilyDefaultGetter extends OnCurrentFamilyGetter {
}
