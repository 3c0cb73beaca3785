package com.calverex.smart.personal.center.plug

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.sdk.bean.MessageHasNew

/**
 * The cloud calls behind the personal centre's red dots: which message categories have new
 * messages, and the count of unread feedback replies.
 */
class RedDotBusiness : Business() {

    fun messageNew(listener: ResultListener<MessageHasNew>) {
        asyncRequest(ApiParams(API_MESSAGE_NEW, "1.0"), MessageHasNew::class.java, listener)
    }

    fun unReadFeedback(listener: ResultListener<Int>) {
        asyncRequest(ApiParams(API_FEEDBACK_UNREAD, "1.0"), Int::class.javaObjectType, listener)
    }

    companion object {
        const val API_MESSAGE_NEW = "thing.m.msg.new"
        const val API_FEEDBACK_UNREAD = "thing.m.feedback.unread.count"
    }
}
