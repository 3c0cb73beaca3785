package com.calverex.smart.messagepush.service.notify

import android.content.Context
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.utils.NotifyMessageUtils

/**
 * The notification watcher: while the user allows the app's notification listener, the system
 * hands it the posted notifications; once started, those of the known apps are reported.
 */
object NotifyService : IService {
    @Volatile
    private var started = false
    private var resultListener: ResultListener? = null

    override fun startService(context: Context) {
        L.i("MessagePush_TAG", "NotifyService startService")
        started = true
    }

    override fun stopService(context: Context) {
        started = false
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    fun onNotificationPosted(sbn: StatusBarNotification) {
        if (!started) return
        val appPackage = AppPackage.getAppPackage(sbn.packageName)
        if (appPackage == AppPackage.NONE) return
        val content = NotifyMessageUtils.parseContent(sbn).first ?: return
        resultListener?.onResult(content, appPackage, "")
    }
}

/** The app's notification listener (manifest), bound by the system while the user allows it. */
class NotifyListenerService : NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        NotifyService.onNotificationPosted(sbn)
    }
}
