/*
 * Fetches and caches the custom service URL, loads help configuration and opens help pages in the
 * in-app web route. The service URL comes from the common business API, and after a successful
 * parse it is kept in manualServiceUrl so that later calls answer from the cache synchronously.
 * Help configuration is forwarded to getCommonServices, either with a caller's
 * ICommonConfigCallback or through a lambda wrapper. jumpHelp builds the bundle that the web route
 * reads and hands it to UrlRouter.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Bundle
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.api.router.UrlRouter
import org.json.JSONObject

object CommonServiceManager {
    private const val TAG = "CommonServiceManager"
    private const val TYPE_KEY = "transition_type"
    private const val TYPE_VALUE = "bottom_to_top"
    private const val TITLE = "Title"
    private const val LEFT_MENU_ID = "leftMenuId"
    private const val ENABLE_LEFT_AREA = "enableLeftArea"
    private const val URI = "Uri"
    private const val WEB_ROUTE = "thingweb"

    /**
     * 自定义客服 URL
     */
    private var manualServiceUrl: String? = null

    /**
     * success runs only when a URL is available, either synchronously from the cache or
     * asynchronously after a fetch. On a network failure or a parse error it is never called.
     */
    fun getCommonServiceUrl(success: ((String) -> Unit)) {
        if (manualServiceUrl.isNullOrEmpty()) {
            ThingActivatorCoreKit.getCommonBizOpt()
                .getCommonServiceUrl(object : Business.ResultListener<String?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: String?,
                        apiName: String?
                    ) {
                        L.e(TAG, "getCommonServiceUrl onError: errorCode = ${bizResponse?.errorCode}")
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: String?,
                        apiName: String?
                    ) {
                        try {
                            val jsonObject = JSONObject(bizResult)
                            // JSONObject throws on a null or malformed body, and getString throws
                            // if customServiceUrl is absent. Both cases land in the catch and
                            // leave the cache unset, so the next call fetches again.
                            manualServiceUrl = jsonObject.getString("customServiceUrl")
                            success.invoke(manualServiceUrl!!)
                        } catch (e: Exception) {
                            L.e(TAG, "getCommonServiceUrl e = ${e.message}")
                        }
                    }
                })
        } else {
            success.invoke(manualServiceUrl!!)
        }
    }

    /**
     * This wraps the optional lambda in an ICommonConfigCallback. The lambda runs only for a
     * non-null bean, and onError passes nothing back to the caller.
     */
    fun getHelpUrl(action: ((CommonConfigBean) -> Unit)? = null) {
        getHelpUrl(callback = object : ICommonConfigCallback {
            override fun onSuccess(configBean: CommonConfigBean?) {
                configBean?.let {
                    action?.invoke(it)
                }
            }

            override fun onError(code: String, error: String) {

            }
        })
    }

    fun getHelpUrl(callback: ICommonConfigCallback) {
        getCommonServices(callback)
    }

    /**
     * 常见问题(通过 common 配置的url)
     */
    fun jumpHelp(context: Context, url: String? = null) {
        // A null, empty or whitespace-only URL returns before any navigation.
        if (url.isNullOrBlank()) {
            return
        }
        // The bundle keys are the ones the web route reads: the page URI, a bottom-to-top
        // transition, the title text, a left menu string id, and a disabled left area.
        val bundle = Bundle().apply {
            putString(URI, url)
            putString(TYPE_KEY, TYPE_VALUE)
            putString(TITLE, getString(R.string.feedback_faq))
            putInt(LEFT_MENU_ID, R.string.complete_submit)
            putBoolean(ENABLE_LEFT_AREA, false)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, WEB_ROUTE, bundle))
    }

}
