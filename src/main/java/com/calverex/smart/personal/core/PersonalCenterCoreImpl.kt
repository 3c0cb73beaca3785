/*
 * Serves the personal-center screen through a single PersonalBusiness instance, plus two local
 * helpers that make no network call themselves. getOnlineCustomerUrl builds a customer-service
 * link from a domain that the user plugin has cached. getKitVersion gathers mini-app kit versions
 * into a JSON string, and requestCuratedIntelligenceBusiness sends that string when it loads
 * cards. The methods that return lists wrap the caller's listener so that an ArrayList result
 * reaches a List-typed listener. onDestroy releases the shared business object.
 */
package com.calverex.smart.personal.core

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.bean.IntelResult
import com.calverex.smart.personal.core.bean.OnlineCustomerBean
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean

import java.net.URLEncoder

import org.json.JSONObject

class PersonalCenterCoreImpl : IPersonalCenterCore {

    /**
     * Created as soon as the class is created, not lazily. Every request shares this one instance,
     * and onDestroy releases it.
     */
    private val business = PersonalBusiness()

    override fun onDestroy() {
        business.onDestroy()
    }

    override fun requestMessageUserNew(listener: Business.ResultListener<Boolean>?) {
        business.requestMessageUserNew(listener)
    }

    override fun requestMessageHelpCenterNew(listener: Business.ResultListener<Int>?) {
        // The help-center query goes to the business feedback request, and its Int result is
        // passed on unchanged.
        business.requestFeedbackNew(listener)
    }

    override fun requestThirdIntegration(listener: Business.ResultListener<List<ThirdIntegrationBean?>?>?) {
        // The adapter only forwards results; when the caller passed a null listener, the result is
        // dropped.
        business.requestThirdIntegration(object :
            Business.ResultListener<java.util.ArrayList<ThirdIntegrationBean>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<ThirdIntegrationBean>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<ThirdIntegrationBean>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun requestOnlineCustomerSwitch(listener: Business.ResultListener<OnlineCustomerBean>?) {
        // The fixed access code is sent here and also placed in the URL from getOnlineCustomerUrl,
        // so the two agree.
        business.requestPersonalOnlineCustomerSwitch(ACCESS_CODE, listener)
    }

    override fun requestOnlineCustomerRedPoint(tenantCode: String?, listener: Business.ResultListener<Int>?) {
        business.requestOnlineCustomerRedPoint(tenantCode, listener)
    }

    /**
     * Reads the domain cached under biz code "online_customer" and key "home". It returns null
     * when the plugin, the user instance or the domain is missing, or when the domain is empty.
     */
    override fun getOnlineCustomerUrl(tenantCode: String?): String? {
        val userService = PluginManager.service(IThingUserPlugin::class.java)
        val userInstance = userService?.userInstance
        val domain = userInstance?.queryDomainByBizCodeAndKeyFromCache("online_customer", "home")
        return if(!domain.isNullOrEmpty()){
            // Only the app name is URL-encoded as UTF-8; tenantCode is inserted as it is, and a
            // null tenantCode becomes the text "null". For example, domain D with tenantCode t1
            // gives D?access=APP_MINE&tenantCode=t1&appName=<encoded name>.
            domain + "?access=${ACCESS_CODE}&tenantCode=${tenantCode}&appName=${
                URLEncoder.encode(
                    MicroContext.getApplication().getString(R.string.app_name),
                    Charsets.UTF_8.name()
                )
            }"
        }else{
            null
        }

    }

    override fun requestIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<List<ThirdIntegrationBean>>?) {
        business.requestIntelligenceBusiness(homeId, object :
            Business.ResultListener<java.util.ArrayList<ThirdIntegrationBean>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<ThirdIntegrationBean>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<ThirdIntegrationBean>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }

        })
    }

    override fun requestCuratedIntelligenceBusiness(
        homeId: Long,
        listener: Business.ResultListener<IntelResult>?
    ) {
        // The kit version string is rebuilt for every request, so it reflects the mini-app
        // versions at the time of the call.
        business.loadCardList(homeId, getKitVersion(), object :
            Business.ResultListener<IntelResult> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: IntelResult?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: IntelResult?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    /**
     * Builds a JSON object that maps each mini-app kit name to its version, then adds
     * "BasicLibrary" for the JS SDK version and "containerVersion" for the container. A null
     * version is stored as an empty string, so every key is present; an example result is
     * {"kitA":"1.0","BasicLibrary":"","containerVersion":"2.1"}.
     */
    private fun getKitVersion(): String {

        val kVersionObser = JSONObject()
        val miniService = MicroContext.findServiceByInterface(
            AbsMiniAppVersionService::class.java.name
        ) as AbsMiniAppVersionService
        miniService.miniAppKitsVersion.forEach {
            kVersionObser.put(it.key, it.value ?: "")
        }
        // This is written after the kit entries, so it replaces any kit that is also named
        // "BasicLibrary".
        kVersionObser.put(
            "BasicLibrary", miniService.miniAppJSSDKVersion ?: ""
        )
        kVersionObser.put(
            "containerVersion", miniService.miniAppContainerVersion ?: ""
        )
        return kVersionObser.toString()
    }

    companion object {
        /**
         * Identifies this entry point to the customer-service back end, both in the switch request
         * and in the generated URL.
         */
        private const val ACCESS_CODE = "APP_MINE"
    }


}
