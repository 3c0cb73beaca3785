package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.Context

/** A phone-side watcher of the outdoor map that is started, stopped and heard from. */
interface IService {
    fun startService(context: Context)

    fun stopService(context: Context)

    fun setResultListener(resultListener: ResultListener?)
}
