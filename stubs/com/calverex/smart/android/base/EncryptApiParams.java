// Stand-in for the SDK's encrypted cloud API request parameters (the cloud is not part of this app).
package com.calverex.smart.android.base;

public class EncryptApiParams extends ApiParams {

    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
