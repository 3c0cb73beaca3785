/*
 * Stops navigation once a mini app instance, identified by miniAppId and extraId, already holds 10
 * or more pages, failing the callback with the max-page-count error. Below that limit the chain
 * proceeds. When the cached instance has an empty cacheBeans list, the count is the page stack
 * size alone. Otherwise it is the number of distinct first page ids across the cached beans and
 * the stack entries.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

class PageSizeTenInterceptor : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val info = chain.info()
        if (!checkPageSizeTen(info.getMiniAppId(), info.getExtraId(), info.getCallback())) {
            chain.proceed(info)
        }
    }

    /**
     * 页面栈上限为 10 ，超过将拒绝继续跳转。
     */
    private fun checkPageSizeTen(miniAppId: String?, extraId: String?, callback: IChannelCallback?) : Boolean {
        val cacheBeans = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)?.cacheBeans
        // A null cacheBeans, meaning no cached instance, takes the else branch, where only the
        // stack entries contribute ids.
        val pageCount =  if (cacheBeans != null && cacheBeans.size <= 0) {
            MiniAppStackUtil.instance(miniAppId, extraId).pageSize()
        } else {
            // 当pageCache和activityCache中存在同一个page
            val stackList = MiniAppStackUtil.instance(miniAppId, extraId).pageList
            // A set makes a page present in both cache and stack count once: cache ids {p1, p2}
            // and stack ids {p2, p3} give 3.
            val sum = hashSetOf<String>()
            cacheBeans?.mapNotNullTo(sum) { cacheBean ->
                if (ListUtils.isNotEmpty(cacheBean?.pageBeans)) {
                    cacheBean?.pageBeans?.get(0)?.pageId
                } else {
                    null
                }
            }
            stackList.mapNotNullTo(sum) {
                if (ListUtils.isNotEmpty(it?.pageIds)) {
                    it?.pageIds?.get(0)
                } else {
                    null
                }
            }
            sum.size
        }
        if (pageCount >= 10) {
            callback?.fail(PluginResult(TUNIPluginError.MINIAPP_MAX_PAGE_COUNT.code, TUNIPluginError.MINIAPP_MAX_PAGE_COUNT.msg))
            return true
        }
        return false
    }
}
