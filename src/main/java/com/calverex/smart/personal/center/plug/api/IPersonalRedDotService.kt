/*
 * Declares the service contract for personal-center red dots. It offers one-shot queries for
 * message, feedback and DIY-home status, each reporting through an optional callback. Observers
 * are registered per dot type, and a notify call pushes a visibility change for a type.
 */
package com.calverex.smart.personal.center.plug.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.sdk.bean.MessageHasNew

abstract class IPersonalRedDotService:MicroService(){

    /**
     * The type codes are distinct powers of two.
     */
    companion object{
        // 消息
        const val MESSAGE = 1
        // 反馈
        const val FEEDBACK = 2
        // 客服
        const val CUSTOMER_SERVICE = 4
        // DIY 家庭
        const val DIY_HOME = 8
    }

    //查询消息，反馈，Diy 小红点
    abstract fun requestMessageNew(callback: ((MessageHasNew) -> Unit)? = null)

    abstract fun requestFeedbackNew(callback: ((unReadFeedBackNumber:Int) -> Unit)? = null)

    abstract fun requestDiyHomeNew(callback: ((isNewDiyHome:Boolean) -> Unit)? = null)

    abstract fun registerRedDotObserver(type:Int,observer:(isNew:Boolean) -> Unit)

    abstract fun unregisterRedDotObserver(type:Int,observer:(isNew:Boolean) -> Unit)

    abstract fun notifyRedDotStatusChanged(type:Int,visible:Boolean)

}
