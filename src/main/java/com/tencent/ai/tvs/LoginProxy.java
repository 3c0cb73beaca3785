/*
 * One shared instance holds all state, and registerApp must run first; until then the managers and
 * the auth API are null, token and binding calls report -233004 and logout does nothing. Both
 * managers read and write the same "tvs_account" preferences, and the auth API is built over the
 * account manager, so tokens stored after a login or refresh are what later calls read. Device
 * binding and bound-account lookups go through one WupManager to the "AppLogicServer" service, and
 * each answer is turned into the caller's callback. The core handed to DmSdkProvider forwards to
 * this same state, so pages and host code see one account.
 */
package com.tencent.ai.tvs;

import SmartService.AIDeviceInfo;
import SmartService.AIPushDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.GetBoundAcctByPushInfoResp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.SafeAuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.account.api.WupAuthApi;
import com.tencent.ai.tvs.core.account.api.WupAuthApiImpl;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;

/**
 * The voice SDK's account core. registerApp gives it the host's context, the WX and QQ app ids and
 * the host's AuthDelegate; it then keeps the logged-in account and user in preferences, talks to
 * the voice service's account calls (WupAuthApi) and serves the web pages as their ICore, whose
 * device binding is kept by the voice service.
 * Signing in on the WX or QQ platform itself needs those platforms' apps, which this build does not
 * carry: tvsLogin reports -233001 and a page's login button fails with its error toast. An account
 * that the host signed in elsewhere joins through tvsQQOpenVerify.
 */
public class LoginProxy {
    public static final int ERROR_PLATFORM_SIGN_IN_UNAVAILABLE = -233001;
    /**
     * Created when the class loads; its fields stay unset until registerApp.
     */
    private static final LoginProxy INSTANCE = new LoginProxy();

    private Context context;
    private AuthDelegate authDelegate;
    /**
     * Empty rather than null, both before registration and when null ids are passed, so getAppID
     * never returns null.
     */
    private String wxAppId = "";
    private String qqAppId = "";
    private PrefAccountInfoManager accountInfoManager;
    private UserInfoManager userInfoManager;
    private WupAuthApi authApi;
    /**
     * Created with the instance rather than in registerApp, and shared by the binding and lookup
     * calls.
     */
    private final WupManager wupManager = new WupManager();

    public static LoginProxy getInstance() {
        return INSTANCE;
    }

    public static class AlreadyInitializedException extends Exception {
        public AlreadyInitializedException(String message) {
            super(message);
        }
    }

    /**
     * Callable once: a non-null context marks registration, so any later call throws whatever
     * arguments it brings.
     */
    public synchronized void registerApp(Context context, String wxAppId, String qqAppId, AuthDelegate delegate)
            throws AlreadyInitializedException {
        if (this.context != null) {
            throw new AlreadyInitializedException("LoginProxy is already registered");
        }
        DMLog.i("LoginProxy", "registerApp: context = [" + context + "]");
        // The application context is kept when there is one, so no Activity is held for the life
        // of the process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wxAppId = wxAppId == null ? "" : wxAppId;
        this.qqAppId = qqAppId == null ? "" : qqAppId;
        this.authDelegate = delegate;
        EnvManager.getInstance().init(this.context);
        SharedPreferences prefs = this.context.getSharedPreferences("tvs_account", Context.MODE_PRIVATE);
        accountInfoManager = new PrefAccountInfoManager(prefs);
        userInfoManager = new UserInfoManager(prefs);
        authApi = new WupAuthApiImpl(accountInfoManager);
        // Done last, once the managers the core reads have been created.
        DmSdkProvider.setCore(core);
    }

    public Context getContext() {
        return context;
    }

    /** Never null: calls before registerApp, or without a delegate, do nothing. */
    public AuthDelegate getAuthDelegate() {
        return new SafeAuthDelegate(authDelegate);
    }

    public AccountInfoManager getAccountInfoManager() {
        return accountInfoManager;
    }

    public UserInfoManager getUserInfoManager() {
        return userInfoManager;
    }

    public void tvsLogin(ELoginPlatform platform, Activity activity, TVSCallback callback) {
        DMLog.w("LoginProxy", "tvsLogin: platform sign-in is not available, platform = [" + platform + "]");
        // Fails before returning, so the callback runs on the caller's thread.
        callback.onError(ERROR_PLATFORM_SIGN_IN_UNAVAILABLE);
    }

    /** The QQ platform's activity result; nothing to hand it to without the platform's SDK. */
    public void handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        DMLog.i("LoginProxy", "handleQQOpenIntent: requestCode = [" + requestCode + "]");
    }

    /** Refreshes (WX) or verifies (QQ) the stored account's token at the voice service. */
    public void tvsTokenVerify(TVSCallback callback) {
        // authApi is set only by registerApp, so this turns calls made before it into -233004.
        if (authApi == null) {
            callback.onError(-233004);
            return;
        }
        authApi.refresh(new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                // The stored platform, open id and access token are passed back in; save then
                // takes the result's open id when it has one and, for WX, the new tokens it
                // carries, while for other platforms the old refresh token stays, as save leaves
                // that key alone.
                accountInfoManager.save(accountInfoManager.getPlatformType(), accountInfoManager.getOpenID(),
                        result, accountInfoManager.getAccessToken());
                callback.onSuccess();
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        });
    }

    /** Verifies a QQ open account signed in by the host and makes it the logged-in account. */
    public void tvsQQOpenVerify(String openId, String accessToken, TVSCallback callback) {
        if (authApi == null) {
            callback.onError(-233004);
            return;
        }
        // Nothing is stored unless the service accepts the host's open id and token.
        authApi.login(ELoginPlatform.QQOpen, null, openId, accessToken, new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                // The given open id is kept unless the service returns its own; the access token
                // is stored as passed, since the platform is not WX.
                accountInfoManager.save(ELoginPlatform.QQOpen, openId, result, accessToken);
                // The phone number goes to the user manager, which shares the same preferences.
                userInfoManager.setPhoneNumber(result.phoneNumber);
                callback.onSuccess();
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        });
    }

    /**
     * Only the stored entries are removed; authApi and the managers stay, so a later
     * tvsQQOpenVerify can log in again without registering.
     */
    public void logout() {
        if (accountInfoManager != null) {
            accountInfoManager.clear();
            userInfoManager.clear();
        }
    }

    /**
     * Copies the device identity into the service's request type, turning each null field into an
     * empty string.
     */
    private static AIDeviceInfo deviceInfo(TVSDevice device) {
        AIDeviceInfo info = new AIDeviceInfo();
        info.strProductID = device.productID == null ? "" : device.productID;
        info.strDSN = device.dsn == null ? "" : device.dsn;
        info.strGuid = device.guid == null ? "" : device.guid;
        info.strDeviceOEM = device.deviceOEM == null ? "" : device.deviceOEM;
        info.strDeviceType = device.deviceType == null ? "" : device.deviceType;
        return info;
    }

    /** Binds (1) or unbinds (0) the device to the logged-in account at the voice service. */
    private void sendPushMap(TVSDevice device, int bindState, TVSCallback callback) {
        // getAccountInfo always builds an object, so an absent login shows as a null platform from
        // a missing "platform" entry; that case and a null device report -233004.
        TVSAccountInfo account = accountInfoManager == null ? null : accountInfoManager.getAccountInfo();
        if (device == null || account == null || account.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }
        AIPushMapInfoReq request = new AIPushMapInfoReq();
        // Converted to the service's enum; getBoundAccount converts the answer back with
        // fromInternalEnum.
        request.eAcctType = ELoginPlatform.toInternalEnum(account.getPlatform());
        request.strAcctId = account.getOpenID();
        // The app id comes from getAppID: the WX id for WX accounts, the QQ id for any other
        // platform.
        request.strAcctAppId = account.getAppId();
        request.strGuid = device.guid == null ? "" : device.guid;
        request.devInfo = deviceInfo(device);
        request.eBindState = bindState;
        // Service name, method, and the names of the request and response slots, with an empty
        // response object of the expected type.
        wupManager.sendOneOneRequest("AppLogicServer", "setPushMapInfo", "request", request,
                "response", new AIPushMapInfoResp(), new WupManager.WupOneOneCallback<AIPushMapInfoResp>() {
                    @Override
                    public void onSuccess(AIPushMapInfoResp response) {
                        // A transport success with a nonzero retCode is reported as -233002;
                        // transport errors pass their own code through.
                        if (response.retCode != 0) {
                            callback.onError(-233002);
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code);
                    }
                });
    }

    private final ICore core = new ICore() {
        @Override
        public AuthDelegate getAuthDelegate() {
            return LoginProxy.this.getAuthDelegate();
        }

        @Override
        public boolean isTokenExist() {
            // getAccessToken defaults to "", so an account never saved counts as having no token.
            return accountInfoManager != null && !accountInfoManager.getAccessToken().isEmpty();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                // Asks the package manager for that package; NameNotFoundException means it is not
                // installed. It reads the registered context, so it needs registerApp first.
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Support is judged by installation alone; no version is checked.
            return isWXAppInstalled();
        }

        @Override
        public void bindPushDevice(TVSDevice device, TVSCallback callback) {
            sendPushMap(device, 1, callback);
        }

        @Override
        public void unbindPushDevice(TVSDevice device, TVSCallback callback) {
            sendPushMap(device, 0, callback);
        }

        @Override
        public void getBoundAccount(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
            // A null device reports -233006; no logged-in account is needed, as only the device is
            // sent.
            if (device == null) {
                callback.onError(-233006);
                return;
            }
            AIPushDeviceInfo request = new AIPushDeviceInfo();
            request.devInfo = deviceInfo(device);
            wupManager.sendOneOneRequest("AppLogicServer", "getBoundAcctByPushInfo", "request", request,
                    "response", new GetBoundAcctByPushInfoResp(),
                    new WupManager.WupOneOneCallback<GetBoundAcctByPushInfoResp>() {
                        @Override
                        public void onSuccess(GetBoundAcctByPushInfoResp response) {
                            // A missing acctInfo is treated like a nonzero retCode.
                            if (response.retCode != 0 || response.acctInfo == null) {
                                callback.onError(-233002);
                                return;
                            }
                            // Built from the service's answer, not from preferences, and carries
                            // only platform, open id and app id.
                            TVSAccountInfo account = new TVSAccountInfo();
                            account.setPlatform(ELoginPlatform.fromInternalEnum(response.acctInfo.eAcctType));
                            account.setOpenID(response.acctInfo.strAcctId);
                            account.setAppId(response.acctInfo.strAppId);
                            callback.onSuccess(account);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code);
                        }
                    });
        }
    };

    /** The logged-in account, kept in the SDK's preferences. */
    private final class PrefAccountInfoManager extends AccountInfoManager {
        /**
         * The same "tvs_account" preferences the UserInfoManager uses.
         */
        private final SharedPreferences prefs;

        PrefAccountInfoManager(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        void save(ELoginPlatform platform, String openId, ManageAcctResult result, String accessToken) {
            SharedPreferences.Editor e = prefs.edit();
            e.putString("platform", platform == null ? null : platform.name());
            // The service's open id wins when non-empty; e.g. an empty result.openID with openId
            // "abc" stores "abc".
            e.putString("open_id", result.openID == null || result.openID.isEmpty() ? openId : result.openID);
            e.putString("tvs_id", result.tvsID);
            // For WX the service's new tokens arrive in the result's appId (access token) and errMsg
            // (refresh token) fields, as WupAuthApiImpl fills them.
            boolean wx = platform == ELoginPlatform.WX && !TextUtils.isEmpty(result.appId);
            e.putString("access_token", wx ? result.appId : accessToken);
            // Other platforms leave refresh_token untouched, so an earlier value survives.
            if (wx) {
                e.putString("refresh_token", result.errMsg);
            }
            e.putLong("expire_time", result.expireTime);
            e.putString("union_id", result.unionID);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so getters right after save already see the new values.
            e.apply();
        }

        /**
         * Removes exactly the keys save writes; the user manager's entries in the same file are
         * cleared by its own clear.
         */
        void clear() {
            prefs.edit().remove("platform").remove("open_id").remove("tvs_id").remove("access_token")
                    .remove("refresh_token").remove("expire_time").remove("union_id").apply();
        }

        @Override
        public String getAppID() {
            return getAppID(getPlatformType());
        }

        @Override
        public String getAppID(ELoginPlatform platform) {
            // Any platform other than WX, null included, gets the QQ app id.
            return platform == ELoginPlatform.WX ? wxAppId : qqAppId;
        }

        @Override
        public String getUserId() {
            // The user id is the stored open id.
            return getOpenID();
        }

        @Override
        public String getTvsID() {
            return prefs.getString("tvs_id", "");
        }

        @Override
        public String getAccessToken() {
            return prefs.getString("access_token", "");
        }

        @Override
        public String getRefreshToken() {
            return prefs.getString("refresh_token", "");
        }

        @Override
        public String getScope() {
            return "";
        }

        @Override
        public String getUnionID() {
            return prefs.getString("union_id", "");
        }

        @Override
        public String getOpenID() {
            return prefs.getString("open_id", "");
        }

        @Override
        public long getExpireTime() {
            return prefs.getLong("expire_time", 0);
        }

        @Override
        public ELoginPlatform getPlatformType() {
            String p = prefs.getString("platform", null);
            // save stores platform.name(), so valueOf gets the same constant back; with nothing
            // stored the result is null.
            return p == null ? null : ELoginPlatform.valueOf(p);
        }

        @Override
        public String getClientId(String union, String openId) {
            // An empty or null open id gives INVALID_CLIENT_ID; otherwise union and open id are
            // joined by a comma, e.g. "u" and "o" give "u,o".
            return TextUtils.isEmpty(openId) ? INVALID_CLIENT_ID : union + "," + openId;
        }

        @Override
        public TVSAccountInfo getAccountInfo() {
            // A fresh object on each call, read from preferences; the app id follows the stored
            // platform through getAppID.
            TVSAccountInfo info = new TVSAccountInfo();
            info.setPlatform(getPlatformType());
            info.setOpenID(getOpenID());
            info.setAccessToken(getAccessToken());
            info.setAppId(getAppID());
            info.setTvsID(getTvsID());
            return info;
        }
    }
}
