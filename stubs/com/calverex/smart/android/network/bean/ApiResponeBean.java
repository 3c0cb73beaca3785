// Stand-in for the network SDK's answer of one call of a batch call: the API and its body as JSON.
package com.calverex.smart.android.network.bean;

public class ApiResponeBean {
    private String api;
    private boolean success;
    private String result;
    private String errorCode;

    public String getApi() { return api; }
    public void setApi(String api) { this.api = api; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
