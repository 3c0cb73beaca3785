/*
 * Gates an IDE entrance flow on a server-side token check. Unless the launch is a hot reload, and
 * only while a token is required, onCheck starts an asynchronous request and reports WAITING;
 * otherwise it returns TO_NEXT at once. checkToken runs the request on an IO pool thread and posts
 * the outcome back to the main looper. There, success continues the chain through toNextCheck, and
 * failure delivers a failed GZLCheckResult with a localized invalid-QR-code message. getCheckInfo
 * supplies the label for this step, and release only logs before deferring to the base class.
 */
package com.zenlanex.smart.gzlminiapp.ide.check

import android.os.Handler
import android.os.Looper
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.ide.atop.GZLIDEAtopRequest
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants

/**
 * Desc: ideaToken check
 */
class IdeaTokenCheck(private val token: String, private val needToken: Boolean = true) : IDEBaseEntranceCheck() {
    override fun onCheck(
        builder: BaseEntranceCheck.CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckAction {
        GZLLog.i(IDEConstants.TAG_IDE, "=== check token")
        // 非热重启
        if (!isHotReload(builder)) {
            // token检查
            if (needToken) {
                // Both lambdas run later on the main thread, so the chain resumes only through
                // toNextCheck or the callback; when callback is null, a failure is logged but
                // reported to nobody.
                checkToken(token, {
                    toNextCheck(builder, callback)
                }, {
                    // token失效认为是无效ide二维码， 需要重新扫码获取
                    val msg = GZLMiniAppUtil.getAppContext()
                        .resources.getString(R.string.gzl_ide_qrcode_invalid)
                    GZLLog.e(IDEConstants.TAG_IDE, msg)
                    callback?.callback(GZLCheckResult(false, msg))
                })
                // WAITING tells the caller that the result arrives later through the callback, so
                // it must not advance on its own while checkToken is in flight.
                return CheckAction.WAITING
            }
        }
        return CheckAction.TO_NEXT
    }

    private fun checkToken(token: String, success: (() -> Unit)?, fail: (() -> Unit)?) {
        ThreadPoolManager.executeIOByThing {
            val ideAtopRequest = GZLIDEAtopRequest()
            val result = ideAtopRequest.checkIDEToken(token)
            // Posting to the main looper keeps the success and fail handlers, and any UI work they
            // trigger, off the IO thread.
            Handler(Looper.getMainLooper()).post {
                // Comparing with true treats a null bizResult as a failure, so only an explicit
                // true passes.
                if (result.bizResult == true) {
                    success?.invoke()
                } else {
                    fail?.invoke()
                }
            }
        }
    }

    override fun release() {
        GZLLog.d(IDEConstants.TAG_IDE, "IdeaTokenCheck.destroy")
        super.release()
    }

    override fun getCheckInfo(): String {
        return GZLMiniAppUtil.getAppContext().getString(R.string.gzl_ide_check_token)
    }
}
