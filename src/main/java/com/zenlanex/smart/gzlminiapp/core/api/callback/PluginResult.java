package com.zenlanex.smart.gzlminiapp.core.api.callback;

/**
 * Result handed to a mini program's API call: code 0 is success, anything else an error code
 * with its message.
 */
public class PluginResult {
    public int code;
    public String msg;
    public Object data;

    public PluginResult() {
    }

    public PluginResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public PluginResult(int code, String msg, Object data) {
        this(code, msg);
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
