// Stand-in for the SDK's user domain handle (the account's region and its cloud domains).
package com.calverex.smart.interior.api;

public interface IUserDomainPlugin {
    void queryDomainByBizCodeAndKey(String bizCode, String key, com.calverex.smart.android.user.api.IQurryDomainCallback callback);
}
