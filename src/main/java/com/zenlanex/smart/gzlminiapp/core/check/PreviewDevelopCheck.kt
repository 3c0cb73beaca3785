/*
 * Entrance check for preview launches. When the builder carries a non-empty experience code, it
 * fetches the preview version's info using the app id, channel, JS SDK version, requested version
 * and code. It then stores that info on the builder and resumes the chain. Without a code it
 * passes on immediately.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

class PreviewDevelopCheck : BaseEntranceCheck() {

  override fun onCheck(
    builder: CheckBuilder,
    callback: IGZLResultCallback<GZLCheckResult<*>>?
  ): CheckAction {
    val experienceCode = builder.experienceCode
    // TextUtils.isEmpty treats null and "" alike, so both take the TO_NEXT branch.
    return if (!TextUtils.isEmpty(experienceCode)) {
      requestPreviewMiniAppInfo(builder, callback)
      CheckAction.WAITING
    } else {
      CheckAction.TO_NEXT
    }
  }

  /**
   * 获取预览版本的小程序信息
   */
  private fun requestPreviewMiniAppInfo(builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<*>>?) {
    // A new request object is created for each preview lookup.
    val atopRequest = GZLAtopRequest()
    GZLLog.i("TAB-PRE","requestPreviewMiniAppInfo specificMiniAppVersion="+builder.specificMiniAppVersion+",experienceCode="+builder.experienceCode)
    atopRequest.requestPreviewMiniAppInfo(
      builder.miniAppId,
      builder.channelId,
      builder.jsSdkVersion,
      builder.specificMiniAppVersion,// 预览版本号
	  builder.experienceCode, // 体验码
      object : OnResponseListener<MiniAppInfo> {
        override fun onSuccess(
          bizResponse: BusinessResponseWrapper?,
          bizResult: MiniAppInfo?,
          apiName: String?
        ) {
          GZLLog.i("launch step", "requestPreviewMiniAppInfo.onSuccess")
          // A blank channelId in the response is filled from the builder, so the preview info
          // keeps the launch channel.
          if (bizResult != null && bizResult.channelId.isNullOrEmpty()) {
            bizResult.channelId = builder.channelId
          }
          // bizResult may still be null here and is stored as it is.
          builder.setPreviewMiniAppInfo(bizResult)
          toNextCheck(builder, callback)
        }

        override fun onFailure(
          bizResponse: BusinessResponseWrapper?,
          bizResult: MiniAppInfo?,
          apiName: String?
        ) {
          GZLLog.i("launch step", "requestPreviewMiniAppInfo.onFailure，errorCode: ${bizResponse?.errorCode}, errorMsg: ${bizResponse?.errorMsg}")
          // A failure ends the chain with the server's error code and message rather than
          // advancing.
          callback!!.callback(GZLCheckResult<Any>(false, bizResponse?.errorCode, bizResponse?.errorMsg))
        }

      })

  }
}
