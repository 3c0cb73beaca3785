/*
 * Gives IMarketingBoothAdapter default bodies that log each call's arguments through WrapperLog
 * and then pass them unchanged to the marketing booth adapter read from MiniAppConfig.config.
 * Nothing is stored, so the configured adapter is looked up again on every call, and any exception
 * it throws reaches the caller.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.content.Context
import android.view.ViewGroup
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMarketingBoothAdapter

interface MarketingBoothWrapper :
    IMarketingBoothAdapter {
    override fun putExpandRequestParams(
        jssdkVersion: String?,
        containerVersion: String?,
        kitMap: Map<String, String>?
    ) {
        // Logging comes before delegation, so the arguments appear in the log even when the
        // adapter call fails.
        WrapperLog.d("putExpandRequestParams,jssdkVersion=${jssdkVersion},containerVersion=${containerVersion},kitMap=${kitMap}")
        MiniAppConfig.config.marketingBoothAdapter.putExpandRequestParams(
            jssdkVersion,
            containerVersion,
            kitMap
        )
    }

    override fun showBoothView(
        context: Context,
        containerView: ViewGroup,
        devId: String?,
        groupId: Long?,
        pid: String?,
        uiId: String,
        isBoothAccessed: Boolean?
    ) {
        // Context and containerView are left out of the log; only the identifiers and the access
        // flag are printed.
        WrapperLog.d("showBoothView,devId=${devId},groupId=${groupId},pid=${pid},uiId=${uiId},isBoothAccessed=${isBoothAccessed}")
        MiniAppConfig.config.marketingBoothAdapter.showBoothView(
            context,
            containerView,
            devId,
            groupId,
            pid,
            uiId,
            isBoothAccessed
        )
    }
}
