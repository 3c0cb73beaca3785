/*
 * Connects mini apps to the marketing booth service in two ways: it shows a booth popup inside a
 * given container, and it forwards extra request parameters that describe the mini-app runtime.
 * Both methods look up the booth service at every call and do nothing when it is absent.
 * showBoothView also reads the current group id from an optional relation service.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import android.content.Context
import android.view.ViewGroup
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMarketingBoothAdapter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.marketing.booth.api.AbsMarketingBoothService

class MarketingBoothAdapter: IMarketingBoothAdapter {
    override fun showBoothView(
        context: Context,
        containerView: ViewGroup,
        devId: String?,
        groupId: Long?,
        pid: String?,
        uiId: String,
        isBoothAccessed: Boolean?
    ) {
        val marketingBoothService = MicroContext.findServiceByInterface<AbsMarketingBoothService>(
            AbsMarketingBoothService::class.java.name
        )
        if (marketingBoothService != null) {
            // The relation service is optional; without it the current gid is sent as 0.
            val relationService = MicroContext.findServiceByInterface<AbsRelationService>(
                AbsRelationService::class.java.name
            )
            // A null group id is sent as 0L. The accessed flag is inverted, so null or false
            // becomes true and true becomes false.
            marketingBoothService.showMarketingBoothPop(
                context,
                containerView,
                relationService?.getCurrentGid() ?: 0L,
                devId,
                groupId ?: 0L,
                pid,
                uiId,
                !(isBoothAccessed ?: false)
            )
        }
    }

    override fun putExpandRequestParams(jssdkVersion: String?, containerVersion: String?, kitMap: Map<String, String>?) {
        val marketingBoothService = MicroContext.findServiceByInterface<AbsMarketingBoothService>(
            AbsMarketingBoothService::class.java.name
        )
        if (marketingBoothService != null) {
            // Only non-null values are added here, though the map type allows null.
            val paramsMap: MutableMap<String, String?> =
                HashMap()
            if (jssdkVersion != null) {
                // The JS SDK version is stored under the key "BasicLibrary".
                paramsMap["BasicLibrary"] = jssdkVersion
            }
            if (containerVersion != null) {
                paramsMap["containerVersion"] = containerVersion
            }
            if (kitMap != null) {
                // Kit entries are added last, so a kit key equal to "BasicLibrary" or
                // "containerVersion" replaces the version set above.
                paramsMap.putAll(kitMap)
            }
            try {
                // Exceptions from the service are printed and swallowed, so the caller continues.
                marketingBoothService.putExpandRequestParams(paramsMap)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
