/*
 * Records and reports, per logged-in user, whether a policy of a given type was agreed to, keeping
 * the state in preferences under keys built from the type, a fixed prefix and the current user id.
 * authorizePolicy sends an agree or disagree status to the backend and, on success, stores the
 * agreed flag and clears the cached policy on a disagree. authorizePolicyStatus answers from the
 * cached policy JSON when one exists, and otherwise fetches, caches and answers. The single
 * instance is built lazily by a holder class, and its constructor looks up the user service,
 * creates the business object and registers a logout listener that resets the fetch flag.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.business.AuthorizePolicyBusiness;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class AuthorizePolicyManager {

    private static final String AUTHORIZE_POLICY_STATUS_KEY = "STATUS";
    private static final String AUTHORIZE_POLICY_LOCAL_KEY = "AI_POLICY";
    /**
     * Set after any status fetch succeeds and reset only by the logout listener, so one value is
     * shared across every policy type and user.
     */
    private boolean hasRequestAuthorizePolicy = false;

    private AuthorizePolicyManager() {
        // While the holder class is initializing, INSTANCE still reads null, so the first
        // construction passes and any later reflective construction throws.
        if (SingletonHolder.INSTANCE != null) {
            throw new RuntimeException("To prohibit instance creation through reflection");
        }

        iThingUserPlugin = PluginManager.service(IBaseUser.class);
        business = new AuthorizePolicyBusiness();
        registerLoginStateListener();
    }

    private static class SingletonHolder {
        private static final AuthorizePolicyManager INSTANCE = new AuthorizePolicyManager();
    }

    public static AuthorizePolicyManager getInstance() {
        return AuthorizePolicyManager.SingletonHolder.INSTANCE;
    }

    private IBaseUser iThingUserPlugin;
    private AuthorizePolicyBusiness business;

    /**
     * Falls back to "anonymous" when there is no user service or nobody is logged in, so all
     * logged-out use shares one set of keys; e.g. uid "u1" and type T give the keys "T_STATUS_u1"
     * and "T_AI_POLICY_u1".
     */
    public String getCurrentUserId() {
        if (iThingUserPlugin != null && iThingUserPlugin.isLogin()) {
            return iThingUserPlugin.getUid();
        } else {
            return "anonymous";
        }
    }

    private String getSpAuthorizePolicyLocalKey() {
        return AUTHORIZE_POLICY_LOCAL_KEY + "_" + getCurrentUserId();
    }

    private String getSpAuthorizeStatusKey() {

        return AUTHORIZE_POLICY_STATUS_KEY + "_" + getCurrentUserId();
    }

    public void authorizePolicy(AuthorizePolicyReqBean bean,
                                final ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyRespBean>> success,
                                ITUNIChannelCallback<ThingPluginResult> fail) {
        business.authorizePolicyAgreeOrDisAgree(bean.status, bean.type, bean.version, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                TUNIResultUtil.error(fail, TUNIPluginError.NETWORK_REQUEST_ERROR, bizResponse.errorCode, bizResponse.errorMsg);

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A status of 1 is the only value reported and stored as agreed.
                AuthorizePolicyRespBean respBean = new AuthorizePolicyRespBean();
                respBean.agreed = bean.status == 1;
                // The caller is answered before the preferences are written.
                TUNIResultUtil.success(success, respBean);
                PreferencesUtil.set(bean.type + "_" + getSpAuthorizeStatusKey(),
                        bean.status == 1);
                // Blanking the cached JSON makes the next authorizePolicyStatus for this type find
                // no local policy, so it always goes to the network.
                if (bean.status != 1) {
                    PreferencesUtil.set(bean.type + "_" + getSpAuthorizePolicyLocalKey(), "");
                }
            }
        });
    }

    public void authorizePolicyStatus(AuthorizePolicyStatusReqBean bean,
                                      ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyStatusRespBean>> success,
                                      ITUNIChannelCallback<ThingPluginResult> fail) {
        boolean authorizeStatus = PreferencesUtil.getBoolean(bean.type + "_" + getSpAuthorizeStatusKey(), false);
        String policyJson = PreferencesUtil.getString(bean.type + "_" + getSpAuthorizePolicyLocalKey(), "");
        // Both reads use defaults (false and ""), so a first call for a type or user has no local
        // policy.
        final boolean localPolicySent = !TextUtils.isEmpty(policyJson);
        if (localPolicySent) {
            AuthorizePolicyStatusRespBean statusRespBean = JSON.parseObject(policyJson, AuthorizePolicyStatusRespBean.class);
            // A stored agreed flag forces sign to 2 on the cached copy, so an agree recorded by
            // authorizePolicy shows even when the cached JSON holds another sign.
            if (statusRespBean != null && authorizeStatus) {
                statusRespBean.sign = 2;
            }
            TUNIResultUtil.success(success, statusRespBean);
        }
        // This flag is not keyed by type or user. After any fetch succeeds, later calls answered
        // from cache skip the request until logout clears the flag.
        if (hasRequestAuthorizePolicy && localPolicySent) {
            return;
        }
        business.authorizePolicyRequest(bean.type, new Business.ResultListener<AuthorizePolicyStatusRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AuthorizePolicyStatusRespBean bizResult, String apiName) {
                // When the cached answer was already sent, the caller can receive this failure
                // after that success.
                TUNIResultUtil.error(fail, TUNIPluginError.NETWORK_REQUEST_ERROR, bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AuthorizePolicyStatusRespBean bizResult, String apiName) {
                AuthorizePolicyStatusRespBean respBean = null;
                // A result without a link counts as absent and is replaced by an empty bean with
                // sign 2, which is then stored as agreed.
                if (bizResult != null && !TextUtils.isEmpty(bizResult.link)) {
                    respBean = bizResult;
                }
                if (respBean == null) {
                    respBean = new AuthorizePolicyStatusRespBean();
                    respBean.sign = 2;
                }
                // Sign 2 is the agreed value here and in the cached-answer path.
                PreferencesUtil.set(bean.type + "_" + getSpAuthorizeStatusKey(),
                        respBean.sign == 2);
                String authorizePolicyJson = JSON.toJSONString(respBean);
                PreferencesUtil.set(bean.type + "_" + getSpAuthorizePolicyLocalKey(), authorizePolicyJson);
                // After a cached answer this fetch only refreshes the cache, so the success
                // callback is called once per call.
                if (!localPolicySent) {
                    TUNIResultUtil.success(success,respBean);
                }
                // Set only on success, so after a failure later cached answers still trigger a
                // fetch.
                hasRequestAuthorizePolicy = true;
            }
        });
    }

    private void registerLoginStateListener() {
        IThingUserListenerPlugin userPlugin = PluginManager.service(IThingUserListenerPlugin.class);
        // Without the listener service the fetch flag, once set, is never reset.
        if (userPlugin == null) {
            return;
        }
        userPlugin.registerLogoutListener(new ILogoutSuccessListener() {
            @Override
            public void logoutSuccess() {
                hasRequestAuthorizePolicy = false;
            }
        });
    }

}
