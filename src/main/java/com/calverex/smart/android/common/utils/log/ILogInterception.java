package com.calverex.smart.android.common.utils.log;

/**
 * Sees every line written through {@link com.calverex.smart.android.common.utils.L}.
 */
public interface ILogInterception {
    void log(int level, String tag, String msg);
}
