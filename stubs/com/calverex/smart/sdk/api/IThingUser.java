// Stand-in for the user SDK's account interface (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.sdk.enums.TempUnitEnum;

public interface IThingUser {
    /** Keeps the given user as the signed-in account's user data (no-op when nobody is signed in). */
    void saveUser(com.calverex.smart.android.user.bean.User user);

    /** The cached domain of a business (e.g. online customer service) for a key; null when none is cached. */
    String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key);

    /** The domain of a business for a key, from the cache; an error when none is cached. */
    default void queryDomainByBizCodeAndKey(String bizCode, String key, com.calverex.smart.android.user.api.IQurryDomainCallback callback) {
        String domain = queryDomainByBizCodeAndKeyFromCache(bizCode, key);
        if (domain == null || domain.isEmpty()) {
            callback.onError("DOMAIN_NOT_FOUND", bizCode + "/" + key);
        } else {
            callback.onSuccess(domain);
        }
    }

    /** The cached domains of every business, by business code; empty when none is cached. */
    java.util.Map<String, java.util.List<com.calverex.sdk.user.bean.BizCodeDomainBean>> queryAllBizDomainsFromCache();

    User getUser();

    boolean isLogin();

    /** type 1: register, 2: log in with code, 3: reset password. */
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback);

    void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback);

    void resetEmailPassword(String countryCode, String email, String newPassword, String code, IResetPasswordCallback callback);

    void resetPhonePassword(String countryCode, String phone, String newPassword, String code, IResetPasswordCallback callback);

    void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback);

    void bindEmail(String countryCode, String email, String code, String sid, IResultCallback callback);

    void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback);

    void bindMobile(String countryCode, String phone, String code, IResultCallback callback);

    void updateNickName(String nickName, IReNickNameCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void setTempUnit(TempUnitEnum unit, IResultCallback callback);

    void logout(ILogoutCallback callback);

    void cancelAccount(IResultCallback callback);

    /** Refreshes the signed-in user from the cloud. */
    void updateUserInfo(IResultCallback callback);

    /** The account's common configuration (help pages), as the SDK's user common manager answers it. */
    default void getCommonServices(com.calverex.smart.android.user.api.ICommonConfigCallback callback) {
        com.calverex.sdk.core.PluginManager.service(com.calverex.sdk.user.api.IThingUserAggregationPlugin.class)
                .getUserCommonManager().getCommonServices(callback);
    }
}
