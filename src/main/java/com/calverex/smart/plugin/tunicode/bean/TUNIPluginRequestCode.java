package com.calverex.smart.plugin.tunicode.bean;

/**
 * Request codes of the pages the universal plugins open for a result (each apart from the codes the
 * plugins use as literals: 4, 5, 10001, 10002, 15007).
 */
public enum TUNIPluginRequestCode {
    IMAGE_PICKER_CODE(15001);

    private final int code;

    TUNIPluginRequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
