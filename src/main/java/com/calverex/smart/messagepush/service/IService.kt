package com.calverex.smart.messagepush.service

import android.content.Context
import com.calverex.smart.messagepush.listener.ResultListener

/** A phone-side watcher that the message push starts, stops and hears from. */
interface IService {
    fun startService(context: Context)

    fun stopService(context: Context)

    fun setResultListener(resultListener: ResultListener?)
}
