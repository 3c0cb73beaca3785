package com.zenlanex.smart.gzlminiapp.ide.check

import android.text.TextUtils

import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppFunctionalPackage
import com.zenlanex.smart.gzlminiapp.core.bean.FunctionalInfoBean
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Functional MiniApp Package download
 */
internal class IdeaFunctionalMiniAppPackageCheck : IDEBaseEntranceCheck() {
    /**
     * Stored from the latest onCheck call so that release can clear them; the coroutine below uses
     * the captured parameters instead of these fields.
     */
    private var builder: CheckBuilder? = null
    private var callback: IGZLResultCallback<GZLCheckResult<Any>>? = null

    /**
     * Returns TO_NEXT at once when there is no functional url. Otherwise it returns WAITING and
     * finishes later from a coroutine, either by passing a failed GZLCheckResult to the callback
     * or by moving on through toNextCheck.
     */
    override fun onCheck(builder: CheckBuilder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckAction {
        if (TextUtils.isEmpty(builder?.functionalUrl)) {
            return CheckAction.TO_NEXT
        }
        this.builder = builder
        this.callback = callback
        // Runs before the coroutine starts, so the preview info is already set when the fetch and
        // download steps run.
        builder?.miniApp?.setMiniAppInfo(builder.previewMiniAppInfo, null)
        GlobalScope.launch {
            // withContext suspends until the entry-info fetch on IO returns, so the map below is
            // read only after the fetch.
            withContext(Dispatchers.IO) {
                builder?.miniApp?.let {
                    GZLMiniAppFunctionalPackage.instance().fetchFunctionEntryInfo(it)
                }
            }
            // Function apps without info get a local IDE debug entry pointing at the functional url
            builder?.miniApp?.miniFunctionAppMap?.entries?.forEach {
                // Defaults go only to entries that still have no info after the fetch; entries the
                // fetch filled are left as they are.
                if (it.value.miniFunctionInfo == null) {
                    val miniFunctionInfo = MiniAppInfo()
                    miniFunctionInfo.miniProgramId = it.value.appId
                    miniFunctionInfo.codeDownloadUrl = builder.functionalUrl
                    miniFunctionInfo.versionType = 100
                    miniFunctionInfo.versionCode = "1.0.0"
                    val mFunctionalInfoBean = FunctionalInfoBean()
                    mFunctionalInfoBean.codeDownloadUrl = builder.functionalUrl
                    // Both values come from the appId: appId "abc" gives randomNumber "ide_abc"
                    // and sign "sign_abc".
                    mFunctionalInfoBean.randomNumber = "ide_${it.value.appId}"
                    mFunctionalInfoBean.sign = "sign_${it.value.appId}"
                    miniFunctionInfo.functionalInfoVO = mFunctionalInfoBean
                    it.value.miniFunctionInfo = miniFunctionInfo
                    it.value.specialVersion = "1.0.0"
                    GZLDebugUtil.setIDEDebug(it.value.miniFunctionInfo?.miniProgramId, true)
                }
            }
            GZLLog.i("launch step", "${builder?.miniApp?.miniAppId} function i18n success")
            // The download runs after the map is filled, so it sees the default entries made
            // above.
            val functionalResourceResult = withContext(Dispatchers.IO) {
                GZLMiniAppFunctionalPackage.instance().downloadAndRun(builder!!)
            }
            // On failure, the error code and message from the download go straight to the
            // callback, and return@launch skips toNextCheck.
            if (!functionalResourceResult.isSuccess) {
                GZLLog.i(
                    "launch step",
                    "${builder?.miniApp?.miniAppId} function package failed ${functionalResourceResult.errorMessage}"
                )
                callback?.callback(
                    GZLCheckResult(
                        false,
                        functionalResourceResult.errorCode,
                        functionalResourceResult.errorMessage
                    )
                )
                return@launch
            }
            toNextCheck(builder, callback)
        }
        // The caller waits for the result to arrive through the callback.
        return CheckAction.WAITING
    }

    override fun release() {
        GZLLog.d(IDEConstants.TAG_IDE, "IdeaFunctionalMiniAppPackageCheck.destroy")
        // Clears the fields before the base release; a coroutine that is still running keeps its
        // own captured builder and callback.
        callback = null
        builder = null
        super.release()
    }

    /**
     * Each call logs and then reads the label from the app's string resources.
     */
    override fun getCheckInfo(): String {
        GZLLog.i(IDEConstants.TAG_IDE, "===getCheckInfo=== check miniapp functional Package")
        return GZLMiniAppUtil.getAppContext().getString(R.string.gzl_ide_check_functional_package)
    }
}
