/*
 * An abstract share service registered as a MicroService. ShareToolHelper looks it up and falls
 * back to ShareManager. It covers WeChat setup and checks, SMS, e-mail, the clipboard, the system
 * share sheet, and image, text and file sharing.
 */
package com.calverex.smart.sharemanager.api

import android.app.Activity
import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.sharemanager.constant.ShareType

/**
 * The share service (found through MicroContext): shares text, images and files by WeChat, SMS,
 * e-mail, the clipboard or the system share sheet.
 */
abstract class AbsShareManager : MicroService() {
    abstract fun initWxShare(wxAppKey: String?)
    abstract fun isWxInstalled(): Boolean
    abstract fun doShareByWeChat(shareContent: String)
    abstract fun doShareByCopy(shareContent: String)
    abstract fun doShareBySms(context: Context, shareContent: String)
    /**
     * Like the overload above, but also takes the recipients' phone numbers.
     */
    abstract fun doShareBySms(context: Context, shareContent: String, phones: String)
    abstract fun doShareByEmail(context: Context, shareContent: String)
    /**
     * Needs an Activity, and takes a title, a nullable content and emailUrl separately.
     */
    abstract fun doShareByEmail(context: Activity, shareTitle: String, shareContent: String?, emailUrl: String)
    abstract fun doShareBySystemDefault(context: Context, shareContent: String)
    abstract fun getWxAppId(): String?
    abstract fun checkEmailApkExist(emailPackageName: String?): Boolean
    abstract fun getEmailPackage(): String
    abstract fun doShareByImage(context: Activity, imagePath: String)
    abstract fun doShareByText(context: Activity, shareContent: String)
    abstract fun doShareByFile(context: Activity, filePath: String)
    /**
     * Dispatches on the ShareType. ShareToolHelper calls it only after checking that the type and
     * content are not null.
     */
    abstract fun launchSharePlatform(context: Activity, selectType: ShareType, shareContent: String)
}
