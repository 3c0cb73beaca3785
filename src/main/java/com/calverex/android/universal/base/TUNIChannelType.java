package com.calverex.android.universal.base;

/**
 * The container a plugin call comes from.
 */
public enum TUNIChannelType {
    MiniAppWeb, RN
}
