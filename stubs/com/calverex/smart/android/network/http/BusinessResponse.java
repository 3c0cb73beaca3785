// Stand-in for the SDK's cloud API response head (the cloud is not part of this app).
package com.calverex.smart.android.network.http;

public class BusinessResponse {

    public static final String RESULT_EXCEPTION = "RESULT_EXCEPTION";
    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";

    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String apiName;
    public Object result;
    public long t;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getApiName() {
        return apiName;
    }

    public Object getResult() {
        return result;
    }

    public long getT() {
        return t;
    }
}
