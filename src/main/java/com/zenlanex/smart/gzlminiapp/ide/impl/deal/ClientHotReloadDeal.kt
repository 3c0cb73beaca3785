/*
 * Handles an IDE hot-reload request. It shows a loading dialog, then on an IO thread points the
 * app or widget at the new code URL and downloads the package for a full mini app. Back on the
 * main thread it dismisses the dialog, replies to the request and triggers the reload. Widget
 * debugging is chosen when there is no MiniApp or no app info; in that case it only stores the URL
 * on the widget info and posts a hot-reload event instead of downloading. The dialog field is
 * shared between the worker and main-thread steps and is replaced on each call that has an
 * activity.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppDownloader
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugHotReloadEvent
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugHotReloadModel
import com.zenlanex.smart.gzlminiapp.core.more.GZLLoadingDialog
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService
import com.zenlanex.smart.gzlminiapp.ide.mqtt.MqttClientService
import com.calverex.android.eventbus.ThingLiveBus

class ClientHotReloadDeal : IDeal {
    private val TAG = "ClientHotReloadDeal"
    /**
     * Stays unset when the MiniApp has no current activity, and then each dismiss below does
     * nothing.
     */
    private var dialog: GZLLoadingDialog? = null
    override fun dealMessage(miniApp: MiniApp?, socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        showLoadingDialog(miniApp)
        val jsonObject: JSONObject? = socketRequest.params
        ThreadPoolManager.executeIOByThing(Runnable {
            val codeConfigUrl: String? = jsonObject?.getString("url")
            // TextUtils.isEmpty already covers null; the extra null check lets Kotlin treat the
            // URL as non-null afterwards. An empty or missing url dismisses the dialog and sends
            // no reply.
            if (TextUtils.isEmpty(codeConfigUrl) || codeConfigUrl == null) {
                GZLLog.e(IDEConstants.TAG_IDE,"$TAG. url is null")
                ThreadPoolManager.runOnMainThread(Runnable { dialog?.dismiss() })
                return@Runnable
            }
            var isWidgetDebug = miniApp == null || miniApp.miniAppInfo == null
            if (!isWidgetDebug) {
                // The JS environment is cleared with null arguments, and the new URL is set on the
                // app info, before that info is handed to the download.
                miniApp!!.updateIJSEnvironment(null, null)
                miniApp.miniAppInfo?.codeDownloadUrl = codeConfigUrl
            }
            var iDownloadCode: Int
            try {
                // 90909090 is the success code of a package download
                iDownloadCode = if (isWidgetDebug) {
                    IDEMessageService.INSTANCE.widgetMiniAppInfo?.widgetInfoVO?.codeDownloadUrl = codeConfigUrl
                    90909090
                } else {
                    GZLMiniAppDownloader.downloadMiniAppPackage(miniApp, miniApp?.miniAppInfo, MqttClientService.isLan())
                }
                // Any code other than the success code dismisses the dialog and returns without
                // replying to the IDE.
                if (iDownloadCode != 90909090) {
                    //下载失败
                    GZLLog.e(IDEConstants.TAG_IDE, "$TAG download fail code=$iDownloadCode")
                    ThreadPoolManager.runOnMainThread(Runnable { dialog?.dismiss() })
                    return@Runnable
                }
            } catch (e: Exception) {
                // Unlike a bad return code, an exception also shows the error text in a toast on
                // the main looper.
                GZLLog.e(IDEConstants.TAG_IDE, "$TAG download fail exception=$e")
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    ToastUtils.show(e.toString())
                }
                return@Runnable
            }
            ThreadPoolManager.runOnMainThread(Runnable {
                // The dialog is dismissed only when its context is an Activity that is neither
                // finishing nor destroyed.
                if (dialog != null && dialog!!.getContext() is Activity) {
                    val activity = dialog!!.getContext() as Activity
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        dialog!!.dismiss()
                    }
                }
                // In both modes, the reply is sent before the reload starts.
                JsonRPC2.responseHotReload(socketRequest.id)
                if (isWidgetDebug) {
                    // In widget mode, the URL reaches listeners through an IDEDebugHotReloadModel
                    // event; otherwise the bridge relaunches the app with the package downloaded
                    // above.
                    ThingLiveBus.of(IDEDebugHotReloadEvent::class.java).onEvent()
                        .send(IDEDebugHotReloadModel(codeConfigUrl))
                } else {
                    environment?.jsBridge?.ideHotReLaunch()
                }
            })
        })
    }

    private fun showLoadingDialog(miniApp: MiniApp?) {
        if (miniApp != null && miniApp.currentActivity != null) {
            dialog = GZLLoadingDialog(miniApp.currentActivity as Context, miniApp)
            dialog!!.show()
        }
    }
}
