// Stand-in for the SDK's callback of a domain lookup by business code and key.
package com.calverex.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String code, String error);
}
