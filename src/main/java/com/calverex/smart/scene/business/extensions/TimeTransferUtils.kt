/*
 * Turns "HH:mm" times into a 12-hour "a hh:mm" form and labels a time range as today or the next
 * day from string resources. The 24-hour formatter is shared and locked on use, while each thread
 * gets its own 12-hour formatter.
 */
package com.calverex.smart.scene.business.extensions

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TimeTransferUtils {

    private val SDF_24_HOUR = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val THREAD_LOCAL_SDF_12_HOUR: ThreadLocal<SimpleDateFormat?> =
        object : ThreadLocal<SimpleDateFormat?>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("a hh:mm", Locale.getDefault())
            }
        }


    fun twentyfourTo12(time: String?): String? {
        var ret = time
        try {
            // SimpleDateFormat is not thread-safe, so parsing holds the shared instance's lock.
            val date = time?.let { synchronized(SDF_24_HOUR) { SDF_24_HOUR.parse(it) } }
            if (date != null) {
                ret = THREAD_LOCAL_SDF_12_HOUR.get()?.format(date)
            }
        } catch (e: ParseException) {
            L.e("TimeTransferUtils", e.message)
        }
        // Null or unparseable input is returned unchanged.
        return ret
    }

    // An end time earlier than the start time falls on the next day.
    fun judgeDay(mContext: Context, start: String?, end: String): String {
        // Plain string comparison orders zero-padded "HH:mm" values correctly, so end "01:00"
        // after start "23:00" gives the next-day label; a null start throws here.
        val timeBucketTip = if (end.compareTo(start!!) < 0) {
            mContext.resources.getString(R.string.scene_next_day)
        } else {
            mContext.resources.getString(R.string.scene_today)
        }
        return timeBucketTip
    }
}
