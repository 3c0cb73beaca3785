package com.calverex.smart.device.restart.utils

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.device.restart.R
import com.calverex.smart.utils.CommonUtil

/** How the timer page shows hours: 1-12 with AM/PM, or 0-23. */
enum class TIME_MODE {
    MODE_12, MODE_24
}

/** The pages' LiveData are MutableLiveData that only the page and its view model set. */
fun <T> LiveData<T>.toMutable(): MutableLiveData<T> = this as MutableLiveData<T>

object DeviceRestartUtils {

    /** The repeat days of a timer's loops ("0000000" runs once). */
    fun setRepeatShowTime(context: Context, loops: String?): String {
        val days = if (loops.isNullOrEmpty()) "" else CommonUtil.getRepeatString(context, loops)
        return days.ifEmpty { context.getString(R.string.remote_reboot_repeat_default_once) }
    }
}
