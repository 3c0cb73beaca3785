package com.calverex.stencil.utils;

/**
 * The app's plain settings under the UI kit's name: the same store as
 * com.calverex.smart.android.base.utils.PreferencesUtil (both read "setting_push_status").
 */
public class PreferencesUtil extends com.calverex.smart.android.base.utils.PreferencesUtil {
}
