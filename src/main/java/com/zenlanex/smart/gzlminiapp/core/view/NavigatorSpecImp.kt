/*
 * Builds and launches the Android activities behind mini-app page routing: opening a page, going
 * back, redirecting, relaunching and switching tabs. Each launcher starts from getBundle, which
 * packs the mini-app id, extra id, page id, devType and path, then adds router keys such as
 * pageType, pageAnim and routerEventName before starting the chosen activity. createActivityIntent
 * picks the half-screen, pad or phone activity class. navigateBack and redirectTo update the
 * per-app page stack from MiniAppStackUtil and the page cache from MiniAppCacheUtil. navigateBack
 * also writes MiniAppCacheUtil.navigatorBackToPageIds, a shared static field.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil

object NavigatorSpecImp {

    /**
     * Only the exact string "half" selects the half-screen activity; null or any other value,
     * including an unnormalized "half…" type, goes to the pad or phone activity depending on
     * GZLPadUtil.showAsNormalPad().
     */
    fun createActivityIntent(context: Context?, type: String?): Intent {
        return if (type == "half") {
            Intent(context, GZLHalfPageActivity::class.java)
        } else {
            if (GZLPadUtil.showAsNormalPad()) {
                Intent(context, GZLHDActivity::class.java)
            } else {
                Intent(context, GZLActivity::class.java)
            }
        }
    }

    @JvmStatic
    internal fun navigateTo(activity: Activity?, miniAppId: String?, extraId: String?, pageId: String?,
                            pagePath: String?, type: String?, isFirstIn: Boolean? = false,
                            pageAnim: AnimType? = AnimType.navigatorTo) {
        val bundle = getBundle(miniAppId, extraId, pageId, pagePath)
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        var pageType: String? = type
        // A type containing "half" is reduced to plain "half" only when it also carries margin
        // data; for example, a type that parses to topMargin "120" puts 120 into the bundle, and a
        // missing key falls back to 0 or 0.0.
        if (type != null && type.contains("half")) {
            if (type.contains("topMargin") || type.contains("topMarginPercent")) {
                pageType = "half"
                // 如果是半屏根据topMargin创建的页面，需要传入参数设置上边距
                val parseParseHalfScreenData = GZLMiniAppUtil.parseParseHalfScreenData(type)
                bundle.putInt("topMargin", (parseParseHalfScreenData["topMargin"] ?: "0").toInt())
                bundle.putDouble("topMarginPercent", (parseParseHalfScreenData["topMarginPercent"] ?: "0.0").toDouble())
            }
        }
        // type为空时，如果上一个页面是半屏，则继续以半屏打开
        if (TextUtils.isEmpty(type)) {
            // An unknown mini app or a missing halfPageManager counts as "last page not half", so
            // the type stays empty.
            val isLastPageHalf = miniApp?.halfPageManager?.isLastPageHalf() ?: false
            if (isLastPageHalf) pageType = "half"
        }
        val intent = createActivityIntent(activity, pageType)
        var aniKey: String? = pageAnim?.key
        // Half pages override the requested animation. isLastPageHalf is read before the new
        // activity starts, so it describes the page doing the opening: half on half slides in from
        // the right, and half on full slides in from the bottom.
        if (pageType == "half") {
            val isLastPageHalf = miniApp?.halfPageManager?.isLastPageHalf() ?: false
            if (isLastPageHalf) {
                aniKey = AnimType.halfOpenFromRight.key
            } else {
                aniKey = AnimType.halfOpenFromBottom.key
            }
        }
        bundle.putString("pageType", pageType)
        bundle.putString("pageAnim", aniKey)
        // isFirstIn defaults to false rather than null, so a call with default arguments still
        // writes isFirstIn=false and onNavigateTo; only an explicit null omits both keys.
        isFirstIn?.let {
            bundle.putBoolean("isFirstIn", it)
            bundle.putString("routerEventName", "onNavigateTo")
        }
        intent.putExtras(bundle)
        // With a null activity the intent is built but nothing is started.
        activity?.startActivity(intent)
    }

    @JvmStatic
    fun navigateBack(activity: Activity, miniAppId: String?, extraId: String?, delta: Int?): Int {
        val miniAppInstanceByCache = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        val miniAppStackUtil = MiniAppStackUtil.instance(miniAppId, extraId)
        var result = 0
        if (miniAppInstanceByCache != null && miniAppInstanceByCache.hasCache()) {
            if (miniAppInstanceByCache.cacheBeans!!.size > 1) {
                // The cross-group path runs only when the cache holds more than one group and
                // delta reaches the current stack size; a null delta always goes to popByDelta.
                if (delta != null && delta >= miniAppStackUtil.pageSize()) {
                    result = miniAppStackUtil.pageSize()
                    // 回退层数超出当前栈时，用剩余层数在缓存中定位要回到的页面组
                    val other = delta - result
                    // Worked example: a 3-page stack, delta 5 and 4 cached groups give result=3,
                    // other=2, newIndex=4-1-2-1=0, so group 0 becomes the target. A negative index
                    // is clamped to the oldest group.
                    val newIndex = miniAppInstanceByCache.getCachePageSize() - 1 - other - 1
                    var indexPosition = newIndex
                    if (indexPosition < 0) {
                        indexPosition = 0
                    }
                    try {
                        val cacheBean = miniAppInstanceByCache.cacheBeans?.get(indexPosition)
                        val pageIds = cacheBean?.pageBeans?.map {
                            it?.pageId
                        }
                        // Null page ids are dropped. Every other branch resets this shared field
                        // to null, so an earlier target does not carry over into a plain back.
                        MiniAppCacheUtil.navigatorBackToPageIds = pageIds?.filterNotNull()
                    } catch (e: Exception) {
                        GZLLog.w("navigateBack", e.toString())
                        return -1
                    }
                    // Every page in the current stack is closed, yet result counts only those
                    // pages, not the levels skipped in older groups.
                    miniAppStackUtil.finishAll()
                } else {
                    result = miniAppStackUtil.popByDelta(delta)
                    MiniAppCacheUtil.navigatorBackToPageIds = null
                }
            } else {
                result = miniAppStackUtil.popByDelta(delta)
                MiniAppCacheUtil.navigatorBackToPageIds = null
            }
        } else {
            result = miniAppStackUtil.popByDelta(delta)
            MiniAppCacheUtil.navigatorBackToPageIds = null
        }

        // The back animation and the cache's navigatorBack run after every branch except the -1
        // exit.
        PageAnimUtil.navigatorBack(activity)
        MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)?.navigatorBack(activity)
        return result
    }

    @JvmStatic
    fun redirectTo(activity: Activity, miniAppId: String?, extraId: String?, pageId: String?, pagePath: String?) {
        // The current page type is kept, so a half page is replaced by a half page; any activity
        // that is not a GZLActivity uses "full", which createActivityIntent maps to the pad or
        // phone activity.
        val pageType = if (activity is GZLActivity) {
            activity.pageType
        } else {
            "full"
        }
        val miniAppStackUtil = MiniAppStackUtil.instance(miniAppId, extraId)
        // The current page leaves the stack and the cache before the replacement is built, and
        // finish() comes after startActivity, so the old page closes once the new one has been
        // launched.
        miniAppStackUtil.pop(activity)
        MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)?.navigatorBack(activity)
        val intent = createActivityIntent(activity, pageType)
        val bundle = getBundle(miniAppId, extraId, pageId, pagePath)
        bundle.putString("pageAnim", AnimType.reLaunch.key)
        bundle.putString("pageType", pageType)
        bundle.putString("routerEventName", "onRedirectTo")
        intent.putExtras(bundle)
        activity.startActivity(intent)
        activity.finish()
    }

    @JvmStatic
    fun reLaunch(activity: Activity, miniAppId: String?, extraId: String?, pageId: String?, pagePath: String?) {
        // reLaunch never opens a half page. closeOthers and isReLaunch mark the launch as a
        // relaunch for the receiving activity.
        val intent = if (GZLPadUtil.showAsNormalPad()) {
            Intent(activity, GZLHDActivity::class.java)
        } else {
            Intent(activity, GZLActivity::class.java)
        }
        val bundle = getBundle(miniAppId, extraId, pageId, pagePath)
        bundle.putString("pageAnim", AnimType.reLaunch.key)
        bundle.putString("closeOthers", "closeOthers")
        bundle.putBoolean("isReLaunch", true)
        bundle.putString("routerEventName", "onReLaunch")
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }


    fun switchTab(activity: Activity, miniAppId: String?, extraId: String?, pageId: String?,
                  pageIds: ArrayList<String>?, pagePath: String?,
                  pageAnim: AnimType? = AnimType.reLaunch, closeOthers: Boolean? = false, isReLaunch: Boolean = false) {
        val intent = if (GZLPadUtil.showAsNormalPad()) {
            Intent(activity, GZLTabHDActivity::class.java)
        } else {
            Intent(activity, GZLTabActivity::class.java)
        }
        val bundle = getBundle(miniAppId, extraId, pageId, pagePath)
        bundle.putBoolean("switchTab", true)
        bundle.putString("pageAnim", pageAnim?.key)
        bundle.putStringArrayList("pageIds", pageIds)
        bundle.putBoolean("isReLaunch", isReLaunch)
        // A null or false closeOthers writes nothing; only true adds the flag.
        closeOthers?.let {
            if (closeOthers) {
                bundle.putString("closeOthers", "closeOthers")
            }
        }
        if (isReLaunch) {
            bundle.putString("routerEventName", "onReLaunch")
        }
        intent.putExtras(bundle)
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        // CLEAR_TOP with SINGLE_TOP is added only for a plain tab switch after the first page has
        // rendered; relaunches and first launches get default flags.
        if (!isReLaunch && miniApp?.isHasFirstPageRendered == true) {
            // 如果TabActivity存储在后台，通过FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_SINGLE_TOP
            // 避免重复创建TabActivity。
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // This flag goes onto the calling activity's own intent, not onto the new tab intent.
        activity.intent.putExtra("isSwitchTabTemp", true)
        activity.startActivity(intent)
    }

    fun getBundle(miniAppId: String?, extraId: String?, pageId: String?, pagePath: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("miniAppId", miniAppId)
        bundle.putString("extraId", extraId)
        bundle.putString("pageId", pageId)
        val mini = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        mini?.devType?.let { bundle.putInt("devType", it) }
        // 如果路径为空、路径已包含deviceId或devType不为3，则不再添加deviceId
        if (pagePath == null || pagePath.contains("deviceId") || mini?.devType != 3) {
            bundle.putString("pagePath", pagePath)
        } else {
            val builder = Uri.parse(pagePath).buildUpon()
            builder.appendQueryParameter("deviceId", extraId)
            bundle.putString("pagePath", builder.toString())
        }
        return bundle
    }
}
