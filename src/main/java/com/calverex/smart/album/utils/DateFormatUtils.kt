package com.calverex.smart.album.utils

import android.content.Context
import android.text.format.DateFormat

object DateFormatUtils {

    /**
     * The numeric date pattern in the order the user's settings give (e.g. "MM/dd/yyyy" or
     * "yyyy/MM/dd"); every field has a fixed width, so a formatted date is as long as its pattern.
     */
    @JvmStatic
    fun getYMDFormat(context: Context): String {
        val order = try {
            DateFormat.getDateFormatOrder(context)
        } catch (e: Exception) {
            charArrayOf('y', 'M', 'd')
        }
        return order.joinToString("/") {
            when (it) {
                'y' -> "yyyy"
                'M' -> "MM"
                else -> "dd"
            }
        }
    }
}
