/*
 * Builds session-bound requests for one page of a message list and for user privacy properties,
 * handing each to a Business async helper with the caller's listener. The two list methods post
 * identical fields and differ only in the API version, 5.1 or 5.2, so callers choose the version
 * by choosing the method.
 */
package com.calverex.smart.personal.message.core.business

import com.calverex.sdk.personal.bean.UserExtraPropertyBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.message.MessageListBean

class ThingSmartMessageBusiness : Business() {

    fun getMsgListBySrcIdByEncrypt(
        offset: Int, limit: Int, msgType: Int, msgSrcId: String?,
        callback: ResultListener<MessageListBean>
    ) {
        ApiParams("thing.m.msg.list", "5.1").apply {
            setSessionRequire(true)
            putPostData("msgSrcId", msgSrcId)
            putPostData("offset", offset)
            putPostData("limit", limit)
            putPostData("msgType", msgType)
            // Inside apply, this is the ApiParams just filled, so the request is sent only after
            // all four fields are set.
            asyncRequest(this, MessageListBean::class.java, callback)
        }
    }

    fun getMsgListBySrcIdSplitEncryptImageKey(
        offset: Int, limit: Int, msgType: Int, msgSrcId: String?,
        callback: ResultListener<MessageListBean>
    ) {
        ApiParams("thing.m.msg.list", "5.2").apply {
            setSessionRequire(true)
            putPostData("msgSrcId", msgSrcId)
            putPostData("offset", offset)
            putPostData("limit", limit)
            putPostData("msgType", msgType)
            asyncRequest(this, MessageListBean::class.java, callback)
        }
    }

    fun requestPrivacyAuthorizationStatus(code: String?, listener: ResultListener<ArrayList<UserExtraPropertyBean>>) {
        val apiParams = ApiParams(
            "thing.m.user.properties.get",
            "2.0"
        ).apply {

            putPostData("code", code)
            setSessionRequire(true)
        }
        // The code is posted as it is, and the reply is parsed into a list of
        // UserExtraPropertyBean.
        asyncArrayList(apiParams, UserExtraPropertyBean::class.java, listener)
    }

    fun updatePrivacyAuthorizationStatus(params: String?, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            "thing.m.user.property.setting",
            "2.0"
        ).apply {

            // params is posted as the raw props string; this method does no encoding of it.
            putPostData("props", params)
            setSessionRequire(true)
        }
        asyncRequestBoolean(apiParams, listener)
    }
}
