package com.zenlanex.smart.gzlminiapp.widget.service

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppWidgetDialogCB
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLMiniWidget
import com.zenlanex.smart.gzlminiapp.widget.event.EventDefineOfGZLInnerWidgetEvent
import com.zenlanex.smart.gzlminiapp.widget.open.WidgetCreatorBuilder
import com.zenlanex.smart.gzlminiapp.widget.pop.GZLWidgetDialogActivity
import com.zenlanex.smart.gzlminiapp.widget.pop.GZLWidgetDialogControl
import com.zenlanex.smart.gzlminiapp.widget.sdk.GZLMiniWidgetDeployBuilder
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget
import com.calverex.android.eventbus.ThingLiveBus
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MiniWidgetServiceImpl : AbsMiniWidgetService() {

    companion object {
        const val TAG = "AbsMiniWidgetService"
    }

    /**
     * Last url passed to the dialog overload; it is read only by that overload's repeat check and
     * is overwritten by every request that gets past the check.
     */
    private var mUrl: String? = null

    @Deprecated(
        "The showGravity property has been deprecated and can be used to" +
                " specify the display of popup widgets by passing miniPosition top/bottom through the url",
        ReplaceWith("showMiniWidgetDialog(context, url, null)")
    )
    /**
     * showGravity is ignored; placement now comes from the url, and the call goes to the callback
     * overload with no callback.
     */
    override fun showMiniWidgetDialog(context: Context?, url: String?, showGravity: Int) {
        showMiniWidgetDialog(context, url, null)

    }

    override fun showMiniWidgetDialog(
        context: Context?,
        url: String?,
        resultCallback: IMiniAppResultCallback<Dialog>?
    ) {
        // Adapts the single-result callback to the dialog callback: a shown dialog is forwarded,
        // while an unsupported widget is only logged and never reaches resultCallback.
        showMiniWidgetDialog(context, url, object : IMiniAppWidgetDialogCB {
            override fun unSupport(dialog: Dialog) {
                GZLLog.w(TAG, "widget is not support")
            }

            override fun result(result: Dialog) {
                resultCallback?.result(result)
            }
        })
    }

    override fun showMiniWidgetDialog(
        context: Context?,
        url: String?,
        resultCallback: IMiniAppWidgetDialogCB?
    ) {
        // A request for a different url always proceeds; a repeat of the same non-empty url
        // proceeds only when GZLMiniAppUtil.isClickValid() allows it.
        if (!TextUtils.isEmpty(mUrl) && mUrl == url) {
            if (!GZLMiniAppUtil.isClickValid()) {
                return
            }

        }
        mUrl = url
        // The id travels to the activity in the bundle and comes back as the Int value of the show
        // and unsupported events, which is how these observers recognise their own request.
        val random = generateDialogId()
        val bundle = Bundle()
        bundle.putString("miniUrl", url)
        bundle.putInt("widget_dialog_id_key", random)
        // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is added
        // because that context is not an activity.
        val intent = Intent(context?.applicationContext, GZLWidgetDialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        context?.applicationContext?.startActivity(intent)
        // Each observer ignores values for other ids and removes itself once its own id arrives.
        // The unsupported observer lives as long as the request's dialog: the dialog's dismissal
        // removes it, and an unsupported widget removes the dismissal observer.
        var dismissObserver: Observer<Int>? = null
        val unSupportObserver = object : Observer<Int> {
            override fun onChanged(value: Int) {
                if (random != value) {
                    return
                }
                if (resultCallback != null) {
                    // The dialog is looked up by the request id; if the control holds no dialog
                    // for it, unSupport is not called, but the observers are still removed.
                    GZLWidgetDialogControl.getDialog(value)?.let { dialog ->
                        resultCallback?.unSupport(dialog)
                    }
                }
                ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).unSupport()
                    .removeObserver(this)
                dismissObserver?.let {
                    ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).dismissDialog()
                        .removeObserver(it)
                }
            }
        }
        ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).showDialog()
            .observeForever(object : Observer<Int> {
                override fun onChanged(value: Int) {
                    if (random != value) {
                        return
                    }
                    // Kept in a local because its hashCode is needed below to match the later
                    // dismissal.
                    val shown = GZLWidgetDialogControl.getDialog(value)
                    if (resultCallback != null) {
                        shown?.let { dialog ->
                            resultCallback?.result(dialog)
                        }
                    }
                    // Removed after the first matching id, so a show event for this request is
                    // handled once.
                    ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).showDialog()
                        .removeObserver(this)
                    // The dismissal event carries the dialog's hashCode.
                    val dialogHash = shown?.hashCode() ?: return
                    dismissObserver = object : Observer<Int> {
                        override fun onChanged(value: Int) {
                            if (dialogHash != value) {
                                return
                            }
                            ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).unSupport()
                                .removeObserver(unSupportObserver)
                            ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).dismissDialog()
                                .removeObserver(this)
                        }
                    }.also {
                        ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).dismissDialog()
                            .observeForever(it)
                    }
                }
            })
        ThingLiveBus.of(EventDefineOfGZLInnerWidgetEvent::class.java).unSupport()
            .observeForever(unSupportObserver)
    }

    /**
     * nextInt(10000) returns 0 to 9999, so ids range from 1 to 10000.
     */
    private fun generateDialogId(): Int {
        return SecureRandom().nextInt(10000) + 1
    }


    override fun createMiniWidgetView(widgetCreatorBuilder: WidgetCreatorBuilder): IGZLMiniWidget? {
        // runBlocking holds the calling thread until the IO work below finishes and the widget is
        // built.
        return runBlocking {
            if (widgetCreatorBuilder == null) {
                return@runBlocking null
            }
            val context = widgetCreatorBuilder.context ?: return@runBlocking null
            val list = widgetCreatorBuilder.deployCreatorBuilders
            if (list.isNullOrEmpty()) {
                return@runBlocking null
            }
            return@runBlocking withContext(Dispatchers.IO) {
                val widgetBuilder = GodzillaMiniWidget.Builder(context)
                for (deployCreator in list) {
                    var path = deployCreator.url
                    val code = deployCreator.entryCode
                    // An entry with neither url nor entry code is skipped.
                    if (TextUtils.isEmpty(path) && TextUtils.isEmpty(code)) {
                        continue
                    }
                    // Path resolved from the entry code's config; the url is used when it stays empty
                    var codePath: String? = null
                    var mapId: String? = null
                    if (!code.isNullOrEmpty()) {
                        val result = GZLCodeConfig.getConfigInfo(code)
                        // On a pad, an entry is dropped only when config data exists and marks the
                        // program as not supporting pads; missing config does not drop it.
                        if (GZLPadUtil.isPad()) {
                            val configInfo = result?.data as CodeConfigInfo?
                            if (result!= null && configInfo!= null && !configInfo.isSupportPad) {
                                continue
                            }
                        }
                        // mapId is read even when the lookup did not succeed, and it becomes the
                        // host segment of the url built below.
                        mapId = ((result?.data) as CodeConfigInfo?)?.miniprogramId
                        if (result.isSuccess) {
                            var configPath = ((result.data) as CodeConfigInfo?)?.miniprogramPath
                            if (!configPath.isNullOrEmpty()) {
                                val version =
                                    ((result.data) as CodeConfigInfo?)?.miniprogramVersion
                                if (!version.isNullOrEmpty()) {
                                    // The version is added as a query parameter with the correct
                                    // separator: "pages/home?a=1" with version "1.2" becomes
                                    // "pages/home?a=1&miniprogramVersion=1.2", and "pages/home"
                                    // becomes "pages/home?miniprogramVersion=1.2".
                                    configPath = if (configPath.contains("?")) {
                                        "$configPath&miniprogramVersion=$version"
                                    } else {
                                        "$configPath?miniprogramVersion=$version"
                                    }
                                }
                                codePath = configPath
                            }
                        }
                    }
                    if (!codePath.isNullOrEmpty()) {
                        path = codePath
                    }
                    if (!path.isNullOrEmpty()) {
                        if (!path.startsWith("godzilla://")) {
                            path = "godzilla://$mapId/$path"
                        }
                    } else {
                        // An entry whose url and resolved code path are both empty ends the whole
                        // call with null, and widgets already added are discarded.
                        return@withContext null
                    }
                    // An entry whose url yields no deploy builder is skipped, and the remaining
                    // entries are still processed.
                    val deployBuilder = GZLMiniWidgetDeployBuilder.newBuilderByUrl(
                        path, 2
                    ).build() ?: continue
                    // Lifecycle and error callbacks are copied only when the entry provides them.
                    if (deployCreator.getLifecycleCB() != null) {
                        deployBuilder.setLifecycleCallback(deployCreator.getLifecycleCB())
                    }
                    if (deployCreator.getErrorCB() != null) {
                        deployBuilder.setErrorCallback(deployCreator.getErrorCB())
                    }
                    widgetBuilder.addWidget(deployBuilder)
                }
                // All accepted entries are built into a single widget, so the result can hold
                // several deployments or none.
                return@withContext widgetBuilder.setWidgetDisplayMode(2)
                    .build()
            }
        }

    }
}
