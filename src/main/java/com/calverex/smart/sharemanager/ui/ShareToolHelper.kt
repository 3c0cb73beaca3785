package com.calverex.smart.sharemanager.ui

import android.app.Activity
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.share.api.AbsChinaShareService
import com.calverex.smart.sharemanager.R
import com.calverex.smart.sharemanager.ShareManager
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.constant.ShareType

/**
 * The share panels' common part: which ways of sharing are offered, and sharing a text by the
 * way picked (through the share service, AbsShareManager).
 */
object ShareToolHelper {

    private const val TAG = "ShareToolHelper"

    /**
     * The ways offered: the app account (a new invitation only, not when inviting again), WeChat
     * when it can be used, SMS, e-mail, copy and the system share sheet.
     */
    fun getShareTypeItems(reInvite: Boolean): MutableList<ShareItemBean> {
        val items = ArrayList<ShareItemBean>()
        if (!reInvite) {
            items.add(ShareItemBean(ShareType.TYPE_APP, R.string.share_way_app_account, R.drawable.share_way_app))
        }
        if (isWxUsable()) {
            items.add(ShareItemBean(ShareType.TYPE_WX, R.string.share_way_wechat, R.drawable.share_way_wechat))
        }
        items.add(ShareItemBean(ShareType.TYPE_SMS, R.string.share_way_sms, R.drawable.share_way_sms))
        items.add(ShareItemBean(ShareType.TYPE_EMAIL, R.string.share_way_email, R.drawable.share_way_email))
        items.add(ShareItemBean(ShareType.TYPE_COPY, R.string.share_way_copy, R.drawable.share_way_copy))
        items.add(ShareItemBean(ShareType.TYPE_MORE, R.string.action_more, R.drawable.share_way_more))
        return items
    }

    /**
     * Shares the text by the way picked; without a way or a text nothing is shared.
     */
    fun launchSharePlatform(activity: Activity, type: ShareType?, shareContent: String?) {
        if (type == null || shareContent == null) {
            L.e(TAG, "launchSharePlatform: no share type or content")
            return
        }
        shareManager().launchSharePlatform(activity, type, shareContent)
    }

    /**
     * Sets up WeChat sharing when the app has a WeChat key and a WeChat share service.
     */
    fun initTencentShareComponent() {
        val manager = shareManager()
        if (!TextUtils.isEmpty(manager.getWxAppId()) && chinaShareService() != null) {
            manager.initWxShare(null)
        }
    }

    private fun isWxUsable(): Boolean {
        return !TextUtils.isEmpty(shareManager().getWxAppId()) && chinaShareService()?.isWxInstalled == true
    }

    private fun chinaShareService(): AbsChinaShareService? =
        MicroContext.findServiceByInterface(AbsChinaShareService::class.java.name)

    private fun shareManager(): AbsShareManager =
        MicroContext.findServiceByInterface(AbsShareManager::class.java.name) ?: ShareManager.getInstance()
}
