/*
 * Blocks calls to restricted kit APIs from mini apps that are not granted them.
 * requestKitWhiteList fetches the whitelist, saves it as JSON in MMKV and keeps it in a companion
 * field; getKitWhiteListByCache serves it from that field or from storage. A call passes when no
 * list is cached, the list is empty, or no entry matches its module and method. A matching entry
 * lets the call through only if its miniprogramIds contain the caller's miniAppId; otherwise the
 * callback gets MINIAPP_API_NO_PERMISSION. The async path reuses this decision as onNext or
 * onConsumed.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWhiteListInfoBean
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * 路由调用权限拦截
 */
class GZLKitWhiteInterceptor : BaseInterceptor() {
    override fun onInterceptApi(
        info: InterceptorInfo,
        callback: IGZLResultCallback2<String>?
    ): DealAction {
        getKitWhiteListByCache()?.let { miniAppWhiteItemBean ->
            val whiteList = miniAppWhiteItemBean.kitWhitelistInfoList
            if (whiteList.isNullOrEmpty()) {
                return DealAction.NEXT
            } else {
                // first entry matching both module and method
                val whiteItem: MiniWhiteListInfoBean.MiniWhiteListInfoItem? = whiteList.firstOrNull {
                    GZLLog.d(TAG, "filter: ${it.moduleName}-${it.methodName} --> ${info.module}-${info.method}")
                    (it.methodName == info.method)
                        && it.moduleName == info.module
                }
                // Example: an entry for module "device", method "getInfo" with ids [a, b] lets app
                // a continue but consumes the same call from app c.
                whiteItem?.apply {
                    GZLLog.d(TAG, "find whiteItem: $methodName")
                    if (miniprogramIds.contains(info.miniAppId)) {
                        GZLLog.d(TAG, "next: ${info.miniAppId}")
                        return DealAction.NEXT
                    } else {
                        GZLLog.e(TAG, "consumed: ${info.miniAppId}: $methodName")
                        // The refusal is reported through the callback before CONSUMED stops the
                        // call.
                        callbackFailResult(callback, TUNIPluginError.MINIAPP_API_NO_PERMISSION)
                        return DealAction.CONSUMED
                    }

                } ?: return DealAction.NEXT

            }
        } ?: return DealAction.NEXT



    }

    override fun onInterceptApiAsync(
        info: InterceptorInfo,
        callback: IGZLResultCallback2<String>?,
        interceptorCallback: InterceptorCallback
    ) {
        onInterceptApi(info, callback)
            .let { dealAction ->
            if (DealAction.NEXT == dealAction) {
                interceptorCallback.onNext()
            } else {
                interceptorCallback.onConsumed()
            }
        }
    }

    companion object {

        private const val TAG = "GZLKitWhiteInterceptor"

        /**
         * 小程序白名单
         */
        private const val MINI_APP_KIT_WHITE_LIST = "miniapp_kit_white_list"

        /**
         * Once set, this is returned without rereading storage. saveKitWhiteListByCache updates
         * both storage and this field.
         */
        private var  mKitWhiteList: MiniWhiteListInfoBean? = null

        @JvmStatic
        fun getKitWhiteListByCache(): MiniWhiteListInfoBean? {
            if (mKitWhiteList != null) {
                return mKitWhiteList
            }
            // Storage is read only while the field is still null, such as on first use in a
            // process or after an earlier parse failure.
            val cache = GZLMMKVManager.getString(MINI_APP_KIT_WHITE_LIST)
            if (cache.isNullOrEmpty()) {
                return null
            }
            try {
                val jsonObject =
                    JSON.parseObject(cache, MiniWhiteListInfoBean::class.java)
                mKitWhiteList = jsonObject
                GZLLog.d(TAG, "get mmkv cache: ${jsonObject}")
                return mKitWhiteList
            } catch (_: JSONException){
                return null
            }

        }

        @JvmStatic
        fun saveKitWhiteListByCache(data: MiniWhiteListInfoBean) {
            // Serialized with fastjson so that getKitWhiteListByCache can parse it back into
            // MiniWhiteListInfoBean.
            val jStr = JSON.toJSONString(data)
            GZLMMKVManager.set(MINI_APP_KIT_WHITE_LIST, jStr)
            mKitWhiteList = data
        }

        @JvmStatic
        @JvmOverloads
        fun requestKitWhiteList(listener: OnResponseListener<MiniWhiteListInfoBean>? = null) {
            // Each call builds its own GZLAtopRequest. Only a non-null success result replaces the
            // cache. A failure leaves the previous list in force and is still passed on to the
            // optional listener.
            GZLAtopRequest().queryWhiteList(object :OnResponseListener<MiniWhiteListInfoBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: MiniWhiteListInfoBean?,
                    apiName: String?
                ) {
                    bizResult?.apply { saveKitWhiteListByCache(this) }
                    listener?.onSuccess(bizResponse, bizResult, apiName)
                }

                override fun onFailure(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: MiniWhiteListInfoBean?,
                    apiName: String?
                ) {
                    GZLLog.e(TAG, "${bizResponse?.errorCode}${bizResponse?.errorMsg}")
                    listener?.onFailure(bizResponse, bizResult, apiName)
                }
            })
        }

    }
}
