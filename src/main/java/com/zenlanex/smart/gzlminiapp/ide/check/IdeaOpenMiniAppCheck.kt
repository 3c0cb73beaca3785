/*
 * Runs the IDE-debug step that opens a mini app, taking either a widget-debug path or a normal
 * path. In widget-debug mode it sends the start-up event, registers a lifecycle callback that
 * forwards debug events from ThingLiveBus to the IDE through JsonRPC2, and launches the widget
 * activity without waiting for any reply. Otherwise openMiniApp hands the mini app and a fresh V8
 * environment to IDEMessageService. Then, after the start-up event succeeds, or at once on hot
 * reload, updateIJSEnvironment installs the environment, applies the preview info and runs the
 * package. A failure at any of these stages reports a false GZLCheckResult through the optional
 * callback.
 */
package com.zenlanex.smart.gzlminiapp.ide.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppConsoleEvent
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkEvent
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugNativeDomChangeEvent
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugSetPageEvent
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService
import com.zenlanex.smart.gzlminiapp.ide.utils.MyActivityLifecycleCallbacks
import com.zenlanex.smart.gzlminiapp.ide.view.IDEDtoolsPopView
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.calverex.android.eventbus.ThingLiveBus

class IdeaOpenMiniAppCheck : IDEBaseEntranceCheck() {
    /**
     * Returns FAIL only when the normal path has no mini app. The widget path returns TO_NEXT
     * before the start-up reply arrives, so a later start-up failure reaches the caller only
     * through the callback.
     */
    override fun onCheck(builder: BaseEntranceCheck.CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<*>>?): CheckAction {
        GZLLog.i(IDEConstants.TAG_IDE, "=== check open MiniApp")
        if (builder.isWidgetDebug()) {
            // Here the start-up reply does not gate anything: success is ignored and failure only
            // reports, while the toast, the callback registration and the launch below go ahead
            // regardless.
            JsonRPC2.sendIdeStartUpEvent(object : IGZLResultCallback2<Any> {
                override fun onSuccess(o: Any?) {}
                override fun onFail(o: Any?) {
                    callback?.callback(GZLCheckResult<Any?>(false, o?.toString(), null))
                    GZLLog.e(IDEConstants.TAG_IDE, "sendIdeStartUpEvent fail = $o")
                }
            })
            ToastUtils.show("Open the Widget applet")
            val callbacks: MyActivityLifecycleCallbacks = object : MyActivityLifecycleCallbacks() {
                // Ensures the observers are attached once, to the first activity resumed after
                // registration; without it every later resume would add another set of observers
                // and duplicate each forwarded message.
                var hasAdd = false
                override fun onActivityResumed(activity: Activity) {
                    super.onActivityResumed(activity)
                    if (hasAdd) {
                        return
                    }
                    hasAdd = true
                    // The observers are tied to that activity's lifecycle, so the cast requires
                    // the first resumed activity to implement LifecycleOwner. The payload sent to
                    // the IDE for a set-page event is the fixed string "100".
                    ThingLiveBus.of(IDEDebugSetPageEvent::class.java).onEvent()
                        .observe((activity as LifecycleOwner), { model ->
                            GZLLog.i("Widegt debug ", "IDEDebugSetPageEvent")
                            JsonRPC2.sendSetInspectedPage("100", null)
                        })
                    ThingLiveBus.of(IDEDebugNativeDomChangeEvent::class.java).onEvent()
                        .observe((activity as LifecycleOwner), { model ->
                            GZLLog.i("Widegt debug ", "IDEDebugNativeDomChangeEvent")
                            JsonRPC2.sendDomMessage(model.content)
                        })
                    ThingLiveBus.of(IDEDebugAppCloseEvent::class.java).onEvent()
                        .observe((activity as LifecycleOwner), { model ->
                            GZLLog.i("Widegt debug ", "IDEDebugAppCloseEvent")
                            JsonRPC2.sendAppCloseSocketMessage(0, null)
                            // Inside the lambda, this is the enclosing lifecycle-callback object,
                            // so closing the app stops it from reacting to further resumes.
                            // IDEMessageService is destroyed 1000 ms later on the main thread,
                            // while the pop view is destroyed at once.
                            GZLMiniAppUtil.getApplication().unregisterActivityLifecycleCallbacks(this)
                            ThreadPoolManager.runOnMainThreadDelayed({ IDEMessageService.INSTANCE.destroy() }, 1000)
                            IDEDtoolsPopView.getInstance().destroy()
                        })
                    ThingLiveBus.of(IDEDebugAppConsoleEvent::class.java).onEvent()
                        .observe((activity as LifecycleOwner), { model ->
                            GZLLog.i("Widegt debug ", "IDEDebugAppConsoleEvent")
                            JsonRPC2.sendConsoleMessage(model.consoleJS)
                        })
                    ThingLiveBus.of(IDEDebugAppNetworkEvent::class.java).onEvent()
                        .observe((activity as LifecycleOwner), { model ->
                            GZLLog.i("Widegt debug ", "IDEDebugAppNetworkEvent")
                            JsonRPC2.sendNetworkMessage(JSON.toJSONString(model))
                        })
                }
            }
            // Registration happens before the launch below so that the launched activity's resume
            // can be seen, but the observers bind to whichever activity resumes first.
            GZLMiniAppUtil.getApplication().registerActivityLifecycleCallbacks(callbacks)
            IDEDtoolsPopView.getInstance().start()
            // An action-based intent limited by setPackage to the host app's own package. It
            // carries the mini app id and the preview info serialized as JSON.
            val intent = Intent("com.zenlanex.smart.gzlminiapp.widget.debug.MiniWidgetActivity")
            intent.setPackage(GZLWrapper.getApplication().packageName)
            val bundle = Bundle()
            bundle.putString("miniAppId", builder.miniAppId)
            bundle.putString(
                "miniAppInfo",
                JSON.toJSONString(builder.previewMiniAppInfo))
            intent.putExtras(bundle)
            // If the builder has no mini app or no current activity, nothing is launched, yet
            // TO_NEXT is still returned.
            builder.miniApp?.currentActivity?.startActivity(intent)
            return CheckAction.TO_NEXT
        } else {
            val miniApp = builder.miniApp
            return if (miniApp != null) {
                openMiniApp(miniApp, builder, callback)
                CheckAction.TO_NEXT
            } else {
                val msg = "miniapp is null"
                GZLLog.e(IDEConstants.TAG_IDE, msg)
                callback?.callback(GZLCheckResult<Any?>(false, msg))
                CheckAction.FAIL
            }
        }
    }

    private fun openMiniApp(
        miniApp: MiniApp,
        builder: BaseEntranceCheck.CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<*>>?
    ) {
        // A new environment is created on each open, and the same instance is shared by
        // IDEMessageService and the JS update below.
        val environment = GZLIDEV8Environment()
        IDEMessageService.INSTANCE.miniApp = miniApp
        IDEMessageService.INSTANCE.environment = environment
        // On hot reload the start-up event is skipped and the update runs immediately.
        if (isHotReload(builder)) {
            updateIJSEnvironment(miniApp, builder, environment, callback) //热更新时不发送启动事件，直接加载小程序
        } else {
            JsonRPC2.sendIdeStartUpEvent(object : IGZLResultCallback2<Any> {
                override fun onSuccess(o: Any?) {
                    updateIJSEnvironment(miniApp, builder, environment, callback)
                }

                override fun onFail(o: Any?) {
                    callback?.callback(GZLCheckResult<Any?>(false, o?.toString(), null))
                    GZLLog.e(IDEConstants.TAG_IDE, "sendIdeStartUpEvent fail = $o")
                }
            })
        }
    }

    /**
     * If miniApp is null, nothing runs and the callback is never invoked. After the environment
     * update, the work continues on builder.miniApp rather than on the miniApp parameter.
     */
    fun updateIJSEnvironment(miniApp: MiniApp?,
        builder: BaseEntranceCheck.CheckBuilder,
        environment: GZLIDEV8Environment,
        callback: IGZLResultCallback<GZLCheckResult<*>>?
    ) {
        miniApp?.updateIJSEnvironment(environment) {
            // A false or null result reports a failure through the callback.
            if (it == true) {
                builder.miniApp?.let { builderMiniApp ->
                    builderMiniApp.setMiniAppInfo(builder.previewMiniAppInfo, object : IGZLResultCallback2<Any?> {
                        override fun onSuccess(o: Any?) {
                            // The pop view is started only after the preview info is applied
                            // successfully. runMiniApp then delivers the final result through the
                            // same callback.
                            IDEDtoolsPopView.getInstance().start()
                            val gzlMiniAppPackage = GZLMiniAppPackage()
                            gzlMiniAppPackage.runMiniApp(builderMiniApp, callback)
                        }
                        override fun onFail(o: Any?) {
                            callback?.callback(GZLCheckResult<Any?>(false, o?.toString(), null))
                            GZLLog.e(IDEConstants.TAG_IDE, o.toString())
                        }
                    })
                }
            } else {
                callback?.callback(GZLCheckResult<Any?>(false, null, "updateIJSEnvironment fail"))
                GZLLog.e(IDEConstants.TAG_IDE, "updateIJSEnvironment fail = $it")
            }
        }
    }

    override fun release() {
        // Logs, then defers all cleanup to the base class.
        GZLLog.d(IDEConstants.TAG_IDE, "IdeaOpenMiniAppCheck.destroy")
        super.release()
    }

    override fun getCheckInfo(): String {
        // Text for this check is read from the gzl_ide_check_open string resource of the app
        // context.
        return GZLMiniAppUtil.getAppContext().getString(R.string.gzl_ide_check_open)
    }
}
