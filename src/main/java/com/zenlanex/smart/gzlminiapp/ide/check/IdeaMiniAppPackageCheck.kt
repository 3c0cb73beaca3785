/*
 * Runs the IDE debug entrance check that fetches a mini app package from the IDE and prepares it
 * to launch. onCheck either takes the hot-reload shortcut and returns TO_NEXT at once, or sends a
 * JsonRPC2 request and returns WAITING. The reply handler reads url, functionalUrl and route, then
 * checks any deviceId or groupId found in route. It then either hands off to panel init or calls
 * panelNext, which registers the app, builds MiniAppInfo and downloads it on an IO thread. The
 * builder and callback are kept in fields because the result arrives later, and release clears
 * some of them.
 */
package com.zenlanex.smart.gzlminiapp.ide.check

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketResponse
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck.CheckBuilder
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants.TAG_IDE
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService
import com.zenlanex.smart.gzlminiapp.ide.mqtt.MqttClientService
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class IdeaMiniAppPackageCheck : IDEBaseEntranceCheck() {
    /**
     * Read by panelNext and createMiniAppInfo. The reply handler inside onCheck uses the onCheck
     * parameter instead, so setting this to null in release does not affect that handler.
     */
    private var builder: CheckBuilder? = null
    private var callback: IGZLResultCallback<GZLCheckResult<Any>?>? = null
    /**
     * Only the IDE reply sets this. createMiniAppInfo copies it into codeDownloadUrl.
     */
    private var url: String? = null
    /**
     * Copied onto the builder only after a download succeeds.
     */
    private var functionalUrl: String? = null
    private var route: String? = null
    /**
     * Set to null on success, on failure and in release.
     */
    private var callback2: IGZLResultCallback2<Any>? = null

    override fun onCheck(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<Any>?>?
    ): CheckAction {
        this.builder = builder
        this.callback = callback
        // This is the incoming id, and it is what gets passed to panelInit. panelNext later
        // replaces builder.miniApp.miniAppId with the id parsed from route.
        val miniAppId = builder?.miniApp?.miniAppId
        val extraBundle = builder?.miniApp?.extraBundle
        GZLLog.i(TAG_IDE, "=== check miniapp Package")
        // Hot reload skips the IDE request and the download. The preview info is built from
        // whatever url this instance already holds.
        if (isHotReload(builder)) {
            //热更新
            val miniAppInfo = createMiniAppInfo()
            builder.previewMiniAppInfo = miniAppInfo
            GZLMiniAppManager.getInstance()
                .addMiniApp(
                    builder.miniApp?.miniAppId, builder.miniApp?.extraId, builder.miniApp
                )
            return CheckAction.TO_NEXT
        }
        callback2 = object: IGZLResultCallback2<Any>{
            override fun onSuccess(res: Any?) {
                callback2 = null
                if (res is SocketResponse) {
                    // The result is turned into a string and parsed as a JSON object. A missing
                    // key makes getString return null.
                    val data: JSONObject = JSON.parseObject("${res.result}")
                    url = data.getString("url")
                    functionalUrl = data.getString("functionalUrl")
                    route = data.getString("route")
                    // A route ending in "?deviceId=abc&groupId=12" gives deviceId "abc" here and
                    // groupId "12" below.
                    val deviceId = Uri.parse(route).getQueryParameter("deviceId")
                    var hasDeviceBean = false
                    // An unknown device fails the whole check. A known device has its product id
                    // and i18n time copied into both the builder and the bundle, and devType is
                    // set to 3.
                    if (!TextUtils.isEmpty(deviceId)) {
                        hasDeviceBean = GZLWrapper.hasDeviceBean(deviceId)
                        if (!hasDeviceBean) {
                            val msg = GZLMiniAppUtil.getAppContext().resources.getString(R.string.gzl_ide_deviceId_not_exist)
                            GZLLog.e(TAG_IDE, msg)
                            callback?.callback(GZLCheckResult(false, null, msg))
                            return
                        } else {
                            builder?.miniApp?.extraId = deviceId
                            builder?.productId = GZLWrapper.getPanelProductId(deviceId, null)
                            builder?.timestamp = GZLWrapper.getPanelI18nTime(deviceId, null)
                            extraBundle?.putInt("devType", 3)
                            builder?.miniApp?.devType = 3
                            extraBundle?.putString("extraId", deviceId)
                            extraBundle?.putString("productId", builder?.productId)
                            extraBundle?.putLong("timestamp", builder!!.timestamp)
                        }
                    }
                    // The group id is kept as a string and converted with toLongOrNull at each
                    // use. A non-numeric value such as "x" passes null on.
                    val groupId = Uri.parse(route).getQueryParameter("groupId")
                    var hasGroupBean = false
                    if (!TextUtils.isEmpty(groupId)) {
                        hasGroupBean = GZLWrapper.hasGroupBean(groupId?.toLongOrNull())
                        if (!hasGroupBean) {
                            val msg = GZLMiniAppUtil.getAppContext().resources.getString(R.string.gzl_ide_groupId_not_exist)
                            callback!!.callback(GZLCheckResult(false, msg))
                            return
                        } else {
                            // extraId is only filled when empty, so an extraId set by the device
                            // branch above is kept.
                            if (TextUtils.isEmpty(builder?.miniApp?.extraId)) {
                                builder?.miniApp?.extraId = groupId
                                extraBundle?.putString("extraId", groupId)
                            }
                            builder?.miniApp?.groupId = groupId?.toLongOrNull()
                            extraBundle?.putInt("devType", 3)
                            builder?.miniApp?.devType = 3
                            // These overwrite the productId and timestamp that the device branch
                            // may have written, now looked up with both ids.
                            extraBundle?.putString(
                                "productId",
                                GZLWrapper.getPanelProductId(deviceId, groupId?.toLongOrNull())
                            )
                            extraBundle?.putLong(
                                "timestamp",
                                GZLWrapper.getPanelI18nTime(deviceId, groupId?.toLongOrNull())
                            )
                        }
                    }
                    // The group hand-off is checked before the device hand-off. If the bundle
                    // already holds routeName, neither hand-off runs and flow falls through to
                    // panelNext. The routeName is written before panelInit. Returning here leaves
                    // the check in WAITING without calling the callback.
                    if (extraBundle != null && hasGroupBean && !extraBundle.containsKey("routeName")) {
                        extraBundle.putString("routeName", "addIDEMiniApp")
                        GZLEntranceCheckInstant.iStepInfoList?.onStepChanged("go Panel")
                        GZLWrapper.panelInit(
                            builder.miniApp!!.currentActivity,
                            groupId?.toLongOrNull(),
                            extraBundle,
                            miniAppId
                        )
                        return
                    }

                    // Reached only when no group hand-off happened. The same routeName rule
                    // applies.
                    if (hasDeviceBean &&
                        !extraBundle?.containsKey("routeName")!!
                    ) {
                        extraBundle.putString("routeName", "addIDEMiniApp")
                        GZLEntranceCheckInstant.iStepInfoList?.onStepChanged("go Panel")
                        GZLWrapper.panelInit(
                            builder.miniApp!!.currentActivity,
                            deviceId, extraBundle, miniAppId
                        )
                        return
                    }
                    //下载小程序包，构建小程序信息
                    panelNext()
                }
            }

            // The result's string form becomes the failure message.
            override fun onFail(result: Any?) {
                callback2 = null
                val msg = result?.toString()
                GZLLog.e(TAG_IDE, msg)
                callback!!.callback(GZLCheckResult(false, msg))
            }
        }
        // callback2 is assigned before the request is sent, so a reply always finds the handler.
        JsonRPC2.sendGetMiniAppPackage(callback2)
        return CheckAction.WAITING
    }

    /**
     * Called from the reply handler when no panel hand-off occurs. It parses route into the
     * bundle, takes miniAppId from the parsed values, marks that id as IDE debug and registers the
     * app under the new id.
     */
    fun panelNext() {
        GZLMiniAppUtil.parseMiniAppParamsByUrl(route, builder?.miniApp?.extraBundle)
        val miniAppId = builder?.miniApp?.extraBundle?.getString("miniAppId")
        builder?.miniApp?.miniAppId = miniAppId
        GZLDebugUtil.setIDEDebug(miniAppId ?: "", true)
        GZLMiniAppManager.getInstance().addMiniApp(
            builder?.miniApp?.miniAppId, builder?.miniApp?.extraId, builder?.miniApp
        )
        val gzlMiniAppPackage = GZLMiniAppPackage()
        val miniAppInfo = createMiniAppInfo()
        // Stored before the widget branch, so widget and normal runs both publish it.
        IDEMessageService.INSTANCE.widgetMiniAppInfo = miniAppInfo
        // Widget debug skips the download. The package url travels inside widgetInfoVO instead.
        if (builder?.isWidgetDebug == true) {
            builder?.previewMiniAppInfo = miniAppInfo
            toNextCheck(builder, callback)
            return
        }
        // The download runs on the IO pool. Its result is posted back to the main thread before
        // the builder or callback is touched.
        ThreadPoolManager.executeIOByThing(Runnable {
            GZLLog.i(TAG_IDE, "=== download miniapp package ... ...")
            val code = gzlMiniAppPackage.downloadMiniApp(
                builder?.miniApp, miniAppInfo, true, MqttClientService.isLan()
            )
            ThreadPoolManager.runOnMainThread(Runnable {
                //下载成功
                if (code == 90909090) {
                    // Only the code 90909090 counts as success. Preview info and functionalUrl are
                    // set before moving to the next check.
                    builder?.previewMiniAppInfo = miniAppInfo
                    builder?.functionalUrl = functionalUrl
                    toNextCheck(builder, callback)
                } else {
                    // Any other code fails the check, with the code also passed as a string.
                    val msg = "download mpackage failed code=$code"
                    GZLLog.e(TAG_IDE, msg)
                    callback?.callback(GZLCheckResult(false, code.toString(), msg))
                }
            })
        })
    }

    /**
     * Builds info with fixed version "1.0.0" and versionType 100. The name depends on the widget
     * flag. Because it reads the url and builder fields, a null builder yields a null
     * miniProgramId and the non-widget name.
     */
    private fun createMiniAppInfo(): MiniAppInfo {
        val miniAppInfo = MiniAppInfo()
        miniAppInfo.miniProgramId = builder?.miniApp?.miniAppId
        miniAppInfo.versionCode = "1.0.0"
        if (builder != null && builder!!.isWidgetDebug) {
            miniAppInfo.miniProgramName = "widget_debug"
            val miniWidgetInfo = MiniWidgetInfo()
            // Uses the current time in milliseconds, so the value differs on each call.
            miniWidgetInfo.randomNumber = "" + System.currentTimeMillis()
            miniWidgetInfo.codeDownloadUrl = url
            miniAppInfo.widgetInfoVO = miniWidgetInfo
        } else {
            miniAppInfo.miniProgramName = "online_test_app"
        }
        miniAppInfo.codeDownloadUrl = url
        miniAppInfo.versionType = 100
        return miniAppInfo
    }

    /**
     * Clears callback2 and builder but keeps callback. A download that finishes after this still
     * reaches callback, but with a null builder.
     */
    override fun release() {
        GZLLog.d(TAG_IDE, "IdeaMiniAppPackageCheck.destroy")
        callback2 = null
        builder = null
        super.release()
    }

    /**
     * Returns the localized label for this check step.
     */
    override fun getCheckInfo(): String {
        GZLLog.i(TAG_IDE, "===getCheckInfo=== check miniapp Package")
        return GZLMiniAppUtil.getAppContext().getString(R.string.gzl_ide_check_package)
    }
}
