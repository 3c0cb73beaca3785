package com.calverex.smart.plugin.tunidevicecontrolmanager;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * A failed step of a plugin call, carrying the plugin error the caller answers with.
 */
public class UnicodeException extends Exception {
    public final TUNIPluginError error;

    public UnicodeException(TUNIPluginError error) {
        super(error.getMsg());
        this.error = error;
    }
}
