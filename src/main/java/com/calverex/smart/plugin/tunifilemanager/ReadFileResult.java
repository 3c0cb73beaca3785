/*
 * Holds the outcome of a file read, either a ReadFileBean or a TUNIPluginError with an optional
 * description. Instances come from the static factories, since the constructor is private.
 */
package com.calverex.smart.plugin.tunifilemanager;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifilemanager.bean.ReadFileBean;

public class ReadFileResult {

    ReadFileBean data;

    TUNIPluginError error;

    String errorDesc;

    private ReadFileResult() {
    }

    static ReadFileResult success(ReadFileBean data) {
        ReadFileResult result = new ReadFileResult();
        result.data = data;
        return result;
    }

    static ReadFileResult error(TUNIPluginError error) {
        // Delegates with a null description, so both error forms build the result the same way.
        return error(error, null);
    }

    static ReadFileResult error(TUNIPluginError error, String errorDesc) {
        ReadFileResult result = new ReadFileResult();
        result.error = error;
        result.errorDesc = errorDesc;
        return result;
    }

    /**
     * Only error is checked, so success(null) still counts as a success with null data.
     */
    boolean isSuccess() {
        return error == null;
    }
}
