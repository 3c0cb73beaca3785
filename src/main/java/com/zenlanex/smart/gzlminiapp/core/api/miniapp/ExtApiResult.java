package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

/**
 * The answer of an extension api: its data, or an error code and message.
 */
public class ExtApiResult {
    public boolean isSuccess;
    public Object data;
    public String errorCode;
    public String errorMsg;

    public static ExtApiResult newSuccessResult(Object data) {
        ExtApiResult result = new ExtApiResult();
        result.isSuccess = true;
        result.data = data;
        return result;
    }

    public static ExtApiResult newFailResult(String errorCode, String errorMsg) {
        ExtApiResult result = new ExtApiResult();
        result.isSuccess = false;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }
}
