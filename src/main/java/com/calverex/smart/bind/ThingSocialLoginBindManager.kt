/*
 * Starts account linking for two voice-assistant services. Each bind method finds its service
 * through MicroServiceManager, asks it asynchronously whether an in-app link is supported, and
 * then either hands off in the app or opens the bean's default URL through openUrlWithWebActivity.
 * The Boolean given to callback.onSuccess says which path was taken: true for the in-app path and
 * false for the web page. Service failures reach callback.onError with their code and message
 * unchanged.
 */
package com.calverex.smart.bind

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.bind.api.IThingSocialLoginBindManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean
import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean
import com.calverex.smart.social.auth.manager.api.google.GoogleFlipService
import com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipDpLink
import java.util.Locale

/**
 * manager how to get instance,here is a Singleton
 */
class ThingSocialLoginBindManager : IThingSocialLoginBindManager {

    override fun alexaBind(
        mActivity: Activity,
        homeId: String,
        callback: IThingResultCallback<Boolean>) {
        val alexaService = MicroServiceManager.getInstance()
            .findServiceByInterface<AmazonLinkService>(AmazonLinkService::class.java.name)
        // The callback below captures this same login instance, so alexaBind runs on the object
        // that answered supportAlexaFlip.
        val iThingAmazonLogin = alexaService.amazonLoginInstance
        iThingAmazonLogin.supportAlexaFlip(mActivity, object : IThingAlexaSupport {
            override fun onSuccess(bindResult: AlexaBindResultBean) {
                if (bindResult.isAppAccountLink) {
                    //app account link supported, bind through amazon login
                    iThingAmazonLogin.alexaBind(mActivity, bindResult.defaultUrl, "")
                    callback.onSuccess(true)
                } else {
                    //otherwise open the default url in the web page
                    openUrlWithWebActivity(mActivity, bindResult.defaultUrl)
                    callback.onSuccess(false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    override fun googleBind(
        mActivity: Activity,
        homeId: String,
        callback: IThingResultCallback<Boolean>) {
        val googleService = MicroServiceManager.getInstance()
            .findServiceByInterface<GoogleFlipService>(GoogleFlipService::class.java.name)
        // The router is used only when isSupportDeepLink is true. isBind then picks the route:
        // bind_google gets dp_link, other_link and skill, while unbind_google gets only dp_link
        // and other_link.
        googleService.isSupportBindGoogleFlip(object : IThingGoogleFlipDpLink {
            override fun onSuccess(googleFlipAuthCodeBean: GoogleDpLinkBean) {
                if (googleFlipAuthCodeBean.isSupportDeepLink) {
                    if (googleFlipAuthCodeBean.isBind) {
                        val bundle = Bundle().apply {
                            putString("dp_link", googleFlipAuthCodeBean.linkUrl)
                            putString("other_link", googleFlipAuthCodeBean.defaultUrl)
                            putString("skill", googleFlipAuthCodeBean.skillName)
                        }
                        // The scheme string is a route key resolved by UrlRouter, and the bundle
                        // keys must match what that route reads.
                        UrlRouter.execute(mActivity, "thingSmart://bind_google", bundle)
                    } else {
                        val bundle = Bundle().apply {
                            putString("dp_link", googleFlipAuthCodeBean.linkUrl)
                            putString("other_link", googleFlipAuthCodeBean.defaultUrl)                            }
                        UrlRouter.execute(mActivity, "thingSmart://unbind_google", bundle)
                    }
                    // Reported as true for both the bind and the unbind route, because either way
                    // the flow stays inside the app.
                    callback.onSuccess(true)
                } else {
                    //no dplink,load with web page
                    openUrlWithWebActivity(mActivity, googleFlipAuthCodeBean.defaultUrl)
                    callback.onSuccess(false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }

        })
    }

    /**
     * A null url gives an empty string. Otherwise homeId and the default locale's language are
     * appended as query parameters after any that already exist, so "/link?b=1" with home "42"
     * under an English locale becomes "/link?b=1&homeId=42&lang=en".
     */
    private fun getNewUrl(url: String?, currentHomeId: String): String {
        url?.let {
            val builder = Uri.parse(it).buildUpon()
            builder.appendQueryParameter("homeId", currentHomeId)
                .appendQueryParameter("lang", Locale.getDefault().language)
            return builder.build().toString()
        }
        return ""
    }

    /**
     * The URL travels under the key "Uri" to the "thingweb" route, and a null url is put into the
     * bundle as it is. This is the fallback used by both bind methods.
     */
    internal fun openUrlWithWebActivity(activity: Activity, url: String?) {
        val extras = Bundle()
        extras.putString("Uri", url)
        val builder: UrlBuilder = UrlRouter.makeBuilder(activity, "thingweb", extras)
        UrlRouter.execute(builder)
    }

    companion object {
        /**
         * Created eagerly when the companion is first touched. The class keeps no fields, so one
         * shared instance serves every caller.
         */
        val instance: ThingSocialLoginBindManager = ThingSocialLoginBindManager()
    }
}
