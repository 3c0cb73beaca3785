/*
 * Routes a tapped service entry to an action: the skill-auth manager gets the first chance, two
 * attribute keys start an account-binding flow for the current home, and every other key, as well
 * as a failed bind, opens the entry's URL through the web page route. Each binding call shows a
 * page loading view first and hides it in both callbacks. Two further helpers look up the login
 * plug service to open the user-info completion screen or to report whether the user is temporary.
 * The temporary-user check returns false when that service is absent.
 */
package com.calverex.smart.personal.center.plug.util

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bind.ThingSocialLoginBindManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.core.bean.SingleServiceBean
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.statapi.StatService

/**
 * Utility class for third-party services
 */
object ThirdServiceUtils {

    /**
     * Route name handed to UrlRouter for the web page screen.
     */
    private const val ACTIVITY_THING_WEB = "thingweb"

    fun jumpThirdService(bean: SingleServiceBean, context: Context) {
        // When the manager reports that it handled the widget URL, no binding or page opening
        // happens.
        if (SpeechSkillAuthManager().dealWithSkillOperate(context, bean.widgetUrl)) {
            return
        }
        when (bean.attributeKey) {
            "ECHO_SUPPORT" -> {
                ProgressUtils.showLoadViewInPage(context)
                // Falls back to home id 0 when no family service is registered, and the id is
                // passed to the bind call as a string.
                val homeId = (MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.currentHomeId)
                    ?: 0L
                ThingSocialLoginBindManager.instance.alexaBind(
                    context as Activity,
                    homeId.toString(),
                    object : IThingResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            ProgressUtils.hideLoadingViewInPage()
                            // Only a bind that returns true logs the stat event; a false result
                            // just hides the loading view.
                            if (result) {
                                val service =
                                    MicroContext.getServiceManager()
                                        .findServiceByInterface<StatService>(StatService::class.java.name)
                                service?.event("84dd2aead73558e6501eee6a32b6c5e1")
                            }
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            ProgressUtils.hideLoadingViewInPage()
                            // A binding error falls back to opening the entry's own URL in the web
                            // page.
                            openUrlWithWebActivity(context as? Activity, bean.url)
                        }

                    }
                )
            }

            "GOOGLE_HOME_SUPPORT" -> {
                ProgressUtils.showLoadViewInPage(context)
                val homeId = (MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.currentHomeId)
                    ?: 0L
                ThingSocialLoginBindManager.instance.googleBind(
                    context as Activity,
                    homeId.toString(),
                    object : IThingResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            ProgressUtils.hideLoadingViewInPage()
                        }

                        // Same fallback as the first binding flow: hide the loader, then open the
                        // entry's URL.
                        override fun onError(errorCode: String?, errorMessage: String?) {
                            ProgressUtils.hideLoadingViewInPage()
                            openUrlWithWebActivity(context as? Activity, bean.url)
                        }

                    }
                )
            }

            else -> openUrlWithWebActivity(context as? Activity, bean.url)
        }
    }

    fun openUrlWithWebActivity(activity: Activity?, url: String?) {
        val bundle = Bundle().apply {
            // The web route receives the target under the key "Uri"; a null url is put into the
            // bundle as it is.
            putString("Uri", url)
        }
        val builder = UrlRouter.makeBuilder(activity, ACTIVITY_THING_WEB, bundle)
        UrlRouter.execute(builder)
    }

    fun gotoCompleteUserInfoViewController(mContext: Context) {
        val loginUserService =
            MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService>(AbsLoginPlugService::class.java.name)
        loginUserService?.gotoCompleteUserInfoViewController(mContext)
    }

    fun isTemporaryUser(): Boolean {
        return MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService>(AbsLoginPlugService::class.java.name)?.isTemporaryUser
            ?: false
    }
}
