// Stand-in for the user SDK's account calls, answered by LocalCloud (the cloud stand-in).
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.sdk.enums.TempUnitEnum;

public class CloudUser implements IThingUser {
    static final int CODE_BIND_EMAIL = 4;
    static final int CODE_BIND_PHONE = 5;
    private final LocalCloud cloud;

    public CloudUser(LocalCloud cloud) {
        this.cloud = cloud;
    }

    /** The signed-in account; without one the caller gets SESSION_LOSS and the app is asked to log in again. */
    static LocalCloud.Account session(LocalCloud cloud, ErrorSink onError) {
        LocalCloud.Account a = cloud.session();
        if (a == null) {
            cloud.reply(() -> {
                onError.error(LocalCloud.SESSION_LOSS, "Session expired, please log in again");
                ThingHomeSdk.onNeedLogin();
            });
        }
        return a;
    }

    interface ErrorSink {
        void error(String code, String message);
    }

    @Override
    public User getUser() {
        LocalCloud.Account a = cloud.session();
        return a == null ? null : LocalCloud.copy(a.user, User.class);
    }

    @Override
    public void saveUser(User user) {
        LocalCloud.Account a = cloud.session();
        if (a == null || user == null) return;
        a.user = LocalCloud.copy(user, User.class);
        cloud.save();
    }

    /**
     * The business domains the cloud hands a signed-in account (business code -> keys): the help centre's
     * and the online customer service's pages, on the help pages' host (UserCommonPlugin.setHelpBase).
     */
    private static final java.util.Map<String, java.util.List<String>> DOMAINS = new java.util.LinkedHashMap<>();

    static {
        DOMAINS.put("help_center", java.util.Arrays.asList("main_page", "feedback", "feedbackDetail", "unbindDevice", "categorie", "categorieLast"));
        DOMAINS.put("online_customer", java.util.Collections.singletonList("home"));
    }

    @Override
    public String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        java.util.List<String> keys = DOMAINS.get(bizCode);
        if (cloud.session() == null || keys == null || !keys.contains(key)) return null;
        return com.calverex.sdk.user.api.UserCommonPlugin.helpBase() + bizCode + "/" + key;
    }

    @Override
    public java.util.Map<String, java.util.List<com.calverex.sdk.user.bean.BizCodeDomainBean>> queryAllBizDomainsFromCache() {
        java.util.Map<String, java.util.List<com.calverex.sdk.user.bean.BizCodeDomainBean>> all = new java.util.HashMap<>();
        if (cloud.session() == null) return all;
        for (java.util.Map.Entry<String, java.util.List<String>> e : DOMAINS.entrySet()) {
            java.util.List<com.calverex.sdk.user.bean.BizCodeDomainBean> beans = new java.util.ArrayList<>();
            for (String key : e.getValue()) {
                java.net.URI uri = java.net.URI.create(queryDomainByBizCodeAndKeyFromCache(e.getKey(), key));
                com.calverex.sdk.user.bean.BizCodeDomainBean bean = new com.calverex.sdk.user.bean.BizCodeDomainBean();
                bean.setAppDomain(uri.getHost());
                bean.setUri(uri.getPath());
                beans.add(bean);
            }
            all.put(e.getKey(), beans);
        }
        return all;
    }

    @Override
    public boolean isLogin() {
        return cloud.session() != null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        if (blank(userName)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Account is empty"));
            return;
        }
        boolean exists = cloud.account(userName) != null;
        if (type == 1 && exists) {
            cloud.reply(() -> callback.onError("USER_NAME_IS_EXIST", "The account is already registered"));
        } else if (type != 1 && !exists) {
            cloud.reply(() -> callback.onError("USER_NOT_EXISTS", "The account does not exist"));
        } else {
            cloud.sendCode(userName, type);
            cloud.reply(callback::onSuccess);
        }
    }

    private void register(String countryCode, String userName, boolean email, String password, String code, IRegisterCallback callback) {
        if (blank(userName) || blank(password)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Account or password is empty"));
        } else if (cloud.account(userName) != null) {
            cloud.reply(() -> callback.onError("USER_NAME_IS_EXIST", "The account is already registered"));
        } else if (!cloud.useCode(userName, 1, code)) {
            cloud.reply(() -> callback.onError("IS_EXISTS_VERIFY_CODE_ERROR", "Wrong verification code"));
        } else {
            LocalCloud.Account a = new LocalCloud.Account();
            a.password = password;
            a.user = new User();
            long id = cloud.newId();
            a.user.setUid("u" + id);
            a.user.setEcode(Long.toString(id * 7919L, 36));
            a.user.setUsername(userName.trim());
            a.user.setNickName(userName.trim());
            a.user.setPhoneCode(countryCode);
            if (email) a.user.setEmail(userName.trim()); else a.user.setMobile(userName.trim());
            a.user.setTimezoneId(java.util.TimeZone.getDefault().getID());
            // The account lives in the region of the cloud the app talks to (this one cloud; "EU" when the app set none).
            String region = com.calverex.smart.android.network.ThingSmartNetWork.getRegion();
            a.user.getDomain().setRegionCode(blank(region) ? "EU" : region);
            cloud.putAccount(userName, a);
            cloud.startSession(a);
            User u = LocalCloud.copy(a.user, User.class);
            cloud.reply(() -> callback.onSuccess(u));
        }
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback) {
        register(countryCode, email, true, password, code, callback);
    }

    @Override
    public void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback) {
        register(countryCode, phone, false, password, code, callback);
    }

    private void login(String userName, String password, ILoginCallback callback) {
        LocalCloud.Account a = cloud.account(userName);
        if (a == null) {
            cloud.reply(() -> callback.onError("USER_NOT_EXISTS", "The account does not exist"));
        } else if (password == null || !password.equals(a.password)) {
            cloud.reply(() -> callback.onError("USER_PASSWD_WRONG", "Wrong account or password"));
        } else {
            cloud.startSession(a);
            User u = LocalCloud.copy(a.user, User.class);
            cloud.reply(() -> callback.onSuccess(u));
        }
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        login(email, password, callback);
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        login(phone, password, callback);
    }

    private void reset(String userName, String newPassword, String code, IResetPasswordCallback callback) {
        LocalCloud.Account a = cloud.account(userName);
        if (a == null) {
            cloud.reply(() -> callback.onError("USER_NOT_EXISTS", "The account does not exist"));
        } else if (blank(newPassword)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Password is empty"));
        } else if (!cloud.useCode(userName, 3, code)) {
            cloud.reply(() -> callback.onError("IS_EXISTS_VERIFY_CODE_ERROR", "Wrong verification code"));
        } else {
            a.password = newPassword;
            cloud.save();
            cloud.reply(callback::onSuccess);
        }
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String newPassword, String code, IResetPasswordCallback callback) {
        reset(email, newPassword, code, callback);
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String newPassword, String code, IResetPasswordCallback callback) {
        reset(phone, newPassword, code, callback);
    }

    private void sendBindCode(String target, int type, IResultCallback callback) {
        if (session(cloud, callback::onError) == null) return;
        if (blank(target)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Account is empty"));
        } else if (cloud.account(target) != null) {
            cloud.reply(() -> callback.onError("USER_NAME_IS_EXIST", "Already bound to an account"));
        } else {
            cloud.sendCode(target, type);
            cloud.reply(callback::onSuccess);
        }
    }

    private void bind(String target, int type, String code, IResultCallback callback) {
        LocalCloud.Account a = session(cloud, callback::onError);
        if (a == null) return;
        if (!cloud.useCode(target, type, code)) {
            cloud.reply(() -> callback.onError("IS_EXISTS_VERIFY_CODE_ERROR", "Wrong verification code"));
            return;
        }
        if (type == CODE_BIND_EMAIL) a.user.setEmail(target.trim()); else a.user.setMobile(target.trim());
        cloud.putAccount(target, a);
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback) {
        sendBindCode(email, CODE_BIND_EMAIL, callback);
    }

    @Override
    public void bindEmail(String countryCode, String email, String code, String sid, IResultCallback callback) {
        LocalCloud.Account a = cloud.session();
        if (a != null && !a.user.getSid().equals(sid)) {
            cloud.reply(() -> callback.onError("USER_SESSION_INVALID", "Session does not match"));
            return;
        }
        bind(email, CODE_BIND_EMAIL, code, callback);
    }

    @Override
    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        sendBindCode(phone, CODE_BIND_PHONE, callback);
    }

    @Override
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        bind(phone, CODE_BIND_PHONE, code, callback);
    }

    @Override
    public void updateNickName(String nickName, IReNickNameCallback callback) {
        LocalCloud.Account a = session(cloud, callback::onError);
        if (a == null) return;
        if (blank(nickName)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Nickname is empty"));
            return;
        }
        a.user.setNickName(nickName);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        LocalCloud.Account a = session(cloud, callback::onError);
        if (a == null) return;
        a.user.setTimezoneId(timezoneId);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    /** The account's user is read from the store on every getUser, so it is current once signed in. */
    @Override
    public void updateUserInfo(IResultCallback callback) {
        if (session(cloud, callback::onError) == null) return;
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        LocalCloud.Account a = session(cloud, callback::onError);
        if (a == null) return;
        a.user.setTempUnit(unit.getType());
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    /** told after every logout (the user listener plugin registers them) */
    private static final java.util.List<com.calverex.smart.interior.callback.ILogoutSuccessListener> LOGOUT_LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addLogoutListener(com.calverex.smart.interior.callback.ILogoutSuccessListener listener) {
        LOGOUT_LISTENERS.add(listener);
    }

    @Override
    public void logout(ILogoutCallback callback) {
        cloud.endSession();
        cloud.reply(() -> {
            callback.onSuccess();
            for (com.calverex.smart.interior.callback.ILogoutSuccessListener l : LOGOUT_LISTENERS) l.logoutSuccess();
        });
    }

    @Override
    public void cancelAccount(IResultCallback callback) {
        LocalCloud.Account a = session(cloud, callback::onError);
        if (a == null) return;
        cloud.removeAccount(a);
        cloud.endSession();
        cloud.reply(callback::onSuccess);
    }
}
