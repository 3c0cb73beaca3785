/*
 * Logs the current user out. logout shows a full-page loading view, clears two stored preferences,
 * saves an encrypted user name for fingerprint login when that is supported, and logs out of
 * Facebook when it applies. Only then does it ask the server to log out. The loading view is
 * hidden in both server callbacks. On success, other activities and the calling one are finished
 * and control passes to the login event service, while an error only shows a tip.
 */
package com.calverex.smart.personal.logout

import android.content.Context
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.login_finger_login_api.FingerService
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.logout.api.AbsLogoutService
import com.calverex.smart.personal.proxy.UserProxy
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.social.login_base.keyutils.FacebookLoginKeyUtils
import com.calverex.smart.sociallogin_api.IThingFacebookLogin
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.stencil.app.Constant
import com.calverex.stencil.utils.LoginHelper
import com.calverex.stencil.utils.PreferencesUtil

class LogoutServiceImpl : AbsLogoutService() {
    override fun logout(context: Context) {
        ProgressUtils.showLoadingViewFullPage(context)
        // Both preferences are cleared before the server call, so they stay cleared even if the
        // server logout then fails.
        PreferencesUtil.set(KEY_USER_AGREE_TERMS, false)
        PreferencesUtil.set(KEY_WEB_SOCKET_URL, "")
        val fingerService: FingerService? =
            MicroContext.findServiceByInterface<FingerService>(FingerService::class.java.name)
        var currentUser: User? = null
        if (fingerService != null) {
            fingerService!!.getFingerPlugin().getLastLoginAccount()

            val userProxy = UserProxy.getUserInstance()
            val tempUser = if (userProxy != null) userProxy!!.getUser() else null

            // 支持指纹登录时，退出前保存加密后的用户名
            if (fingerService!!.getFingerPlugin().isSupportFinger() && tempUser != null) {
                fingerService!!.getFingerPlugin().saveEncryptUserName(tempUser)
            }
        }


        val userProxy = UserProxy.getUserInstance()
        if (userProxy != null) {
            currentUser = userProxy.getUser()
        }
        if (currentUser != null) {
            val facebookLogin: IThingFacebookLogin? =
                SocialLoginPluginManager.getFacebookLoginInstance()
            // Facebook logout runs only when a Facebook login instance exists and either regFrom
            // is 5 or the Facebook key is not empty.
            if (facebookLogin != null && (currentUser!!.getRegFrom() == 5 || !FacebookLoginKeyUtils.fbKeyIsEmpty())) {
                facebookLogin.logout()
            }
        }

        LoginHelper.logoutServer(object : ILogoutCallback {
            override fun onSuccess() {
                ProgressUtils.hideLoadingViewFullPage()
                Constant.finishOtherActivity()
                // The safe call skips finishing when no activity is resolved from the context, but
                // the other activities are still finished on the line above.
                context.resolveActivity()?.finish()
                val loginEventService: AbsLoginEventService? =
                    serviceOf(AbsLoginEventService::class)
                if (loginEventService != null) {
                    // Uses the application context, not the just-finished activity, both for the
                    // logout notice and for the move to login.
                    loginEventService!!.onLogout(ThingSdk.getApplication() as Context?)
                    loginEventService!!.goLogin(ThingSdk.getApplication() as Context?, null)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ProgressUtils.hideLoadingViewFullPage()
                NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
            }
        })
    }

    companion object {
        private const val KEY_USER_AGREE_TERMS = "user_agree_terms"
        private const val KEY_WEB_SOCKET_URL: String = "key_speech_websocket_url"
    }
}
