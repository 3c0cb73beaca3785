/*
 * Opens one of two language-debugging mini apps and relays their lifecycle to an
 * IThingLangPluginCallback. Both public entry points go through openLangMiniApp. It picks a unique
 * code by type, registers event-bus observers for that code, then routes to the mini app. For the
 * edit type it first stores the language codes as JSON in user preferences, under a per-context
 * key whose name goes into the launch bundle.
 */
package com.zenlanex.smart.gzlminiapp.core.service

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorModel
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.PageLoadErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.PageLoadErrorModel
import com.zenlanex.smart.gzlminiapp.miniapp.router.GZLMiniAppRouter
import com.zenlanex.smart.gzlminiapp.open.api.AbsThingLangPluginService
import com.zenlanex.smart.gzlminiapp.open.callback.IThingLangPluginCallback
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil

class GZLLangDebugServiceImpl : AbsThingLangPluginService() {

    /**
     * The key is the constant prefix plus the context's hashCode; a hash of 12345 gives
     * "KEY_CACHE_LANG_CODES12345", and another open with the same hash overwrites the stored
     * codes.
     */
    private fun key(context: Context): String {
        return "$KEY_CACHE_LANG_CODES${context.hashCode()}"
    }

    private fun openLangMiniApp(
        context: Context,
        codes: List<String>,
        callback: IThingLangPluginCallback?,
        type: LangDebugType
    ) {
        // The when is used as an expression without an else branch, so a new LangDebugType value
        // will not compile until it gets a code here.
        val uniqueCode = when (type) {
            LangDebugType.EDIT -> "entryh0eyhlnaag2kh"
            LangDebugType.GUIDE -> "entry6rigs7xrtdsso"
        }
        // 监听小程序的生命周期
        observeOpenCallback(uniqueCode, callback)
        val miniAppRouter = GZLMiniAppRouter()
        val bundle = Bundle()
        bundle.putString("uniqueCode", uniqueCode)
        // Only the edit type writes the cache and its key; the guide launch bundle carries just
        // the unique code.
        if (LangDebugType.EDIT == type) {
            val key = key(context)
            ThingSecurityUserSharePreferenceUtil.set(key, JSON.toJSONString(codes))
            bundle.putString(KEY_BUNDLE_LANG_CACHE, key)
        }
        miniAppRouter.route(context, "", bundle, -1)
        // This fires right after route returns, before any close or error event for the same open.
        callback?.miniAppOpened()
    }

    private fun observeOpenCallback(uniqueCode: String, callback: IThingLangPluginCallback?) {
        val closeLiveData = ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent()
        // observeForever is not bound to a lifecycle, so each observer stays registered until an
        // event with this unique code arrives; events for other extraIds leave it in place.
        closeLiveData.observeForever(object : Observer<MiniAppCloseModel> {

            override fun onChanged(t: MiniAppCloseModel?) {
                if (uniqueCode == t?.extraId) {
                    GZLLog.i(TAG, "lang debug miniapp closed")
                    callback?.miniAppClosed()
                    // Removing itself from inside onChanged keeps each observer to one
                    // notification per open.
                    closeLiveData.removeObserver(this)
                }
            }
        })

        val pageErrorLiveData = ThingLiveBus.of(PageLoadErrorEvent::class.java).onEvent()
        pageErrorLiveData.observeForever(object : Observer<PageLoadErrorModel> {
            override fun onChanged(t: PageLoadErrorModel?) {
                if (uniqueCode == t?.extraId) {
                    GZLLog.i(TAG, "lang debug miniapp open error")
                    // A null checkResult or errorMessage still yields an Exception, just with a
                    // null message; the close observer remains registered after an error.
                    callback?.miniAppOpenFailed(Exception(t?.checkResult?.errorMessage))
                    pageErrorLiveData.removeObserver(this)
                }
            }
        })

        val loadingErrorLiveData =
            ThingLiveBus.of(LoadingPageShowErrorEvent::class.java).onEvent()
        loadingErrorLiveData.observeForever(object : Observer<LoadingPageShowErrorModel> {
            override fun onChanged(t: LoadingPageShowErrorModel?) {
                if (uniqueCode == t?.extraId) {
                    GZLLog.i(TAG, "lang debug miniapp open error")
                    callback?.miniAppOpenFailed(Exception(t?.checkResult?.errorMessage))
                    loadingErrorLiveData.removeObserver(this)
                }
            }
        })
    }

    override fun openLangEditMiniApp(
        context: Context,
        codes: List<String>,
        callback: IThingLangPluginCallback?
    ) {
        openLangMiniApp(context, codes, callback, LangDebugType.EDIT)
    }

    override fun openLangGuideMiniApp(context: Context, callback: IThingLangPluginCallback?) {
        // The guide type stores nothing, so an empty list is enough here.
        openLangMiniApp(context, emptyList(), callback, LangDebugType.GUIDE)
    }

    companion object {

        private const val TAG = "GZLLangDebugServiceImpl"

        /**
         * This is the bundle key under which the preference key name reaches the mini app.
         */
        private const val KEY_BUNDLE_LANG_CACHE = "i18nDebugCacheKey"

        private const val KEY_CACHE_LANG_CODES = "KEY_CACHE_LANG_CODES"
    }
}
