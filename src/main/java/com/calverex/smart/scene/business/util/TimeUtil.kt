/*
 * Formats timestamps, weekdays, months and second counts into display strings, mostly with text
 * from the application's string resources. Time-of-day output follows the device's 12/24-hour
 * setting. The weekday helpers compute the day arithmetically from year, month and day, without a
 * calendar object. Duration text is built by splitting seconds into hours, minutes and seconds,
 * then joining only the non-zero parts with localized unit words. All members are stateless, and
 * the helpers that call MicroContext need the application to be reachable.
 */
package com.calverex.smart.scene.business.util

import android.content.Context
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.R
import com.calverex.smart.utils.CommonUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * Formats epoch milliseconds with a caller-supplied pattern in the default locale;
     * SimpleDateFormat accepts the Long as a Number.
     */
    fun format(time: Long, format: String): String {
        val simpleFormat = SimpleDateFormat(format, Locale.getDefault())
        return simpleFormat.format(time)
    }

    /**
     * On a 12-hour device this uses the system time format for the context, and on a 24-hour
     * device a fixed hour-minute-second pattern.
     */
    fun format(context: Context, time: Long): String {
        return if (!is24HourFormat(context)) {
            android.text.format.DateFormat.getTimeFormat(context)
        } else {
            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        }.format(Date(time))
    }

    private fun is24HourFormat(context: Context): Boolean =
            android.text.format.DateFormat.is24HourFormat(context)

    private fun isAmPmAtStart(): Boolean {
        val bestDateTimePattern =
                android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm")
        return bestDateTimePattern.startsWith("a")
    }

    /**
     * Same branching as format(context, time), but the 24-hour branch drops seconds.
     */
    fun formatY(context: Context, time: Long): String {
        return if (!is24HourFormat(context)) {
            android.text.format.DateFormat.getTimeFormat(context)
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }.format(Date(time))
    }

    /**
     * 根据给定的年、月、日计算所在的星期数
     *
     * @param y 年
     * @param m 月
     * @param d 日
     * @return int 星期
     */
    fun formatWeekDay(y: Int, m: Int, d: Int): Int {
        // Uses a Zeller-style congruence where 0 means Monday, returned as 1 to 7 with 1 for
        // Monday. Example, 2024-01-01: January becomes month 13 of 2023, and 1+26+8+2023+505-20+5
        // = 2548. Since 2548 % 7 = 0, the method returns 1.
        var y1 = y
        var m1 : Int = m
        val d1 = d
        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counted year.
        if (m1 == 1 || m1 == 2) {
            m1 += 12
            y1 -= 1
        }
        // Integer division is intended here. The else branch is reached only when the sum is
        // negative, because Kotlin's % keeps the dividend's sign.
        val k = when ((d1 + 2 * m1 + 3 * (m1 + 1) / 5 + y1 + y1 / 4 - y1 / 100 + y1 / 400) % 7) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            else -> 1
        }
        return k
    }

    /**
     * 根据给定的年、月、日返回星期文案，参数缺失时返回空串
     */
    fun formatWeekDayString(y: Int?, m: Int?, d: Int?): String {
        // A missing year, month or day yields an empty string rather than a default weekday.
        if (y == null) {
            return ""
        }
        if (m == null) {
            return ""
        }
        if (d == null) {
            return ""
        }
        var actY = y
        var actM = m
        val actD = d
        if (actM == 1 || actM == 2) {
            actM += 12
            actY -= 1
        }
        // Same arithmetic as formatWeekDay, so remainder 0 selects single_week_one. Keep both
        // formulas in step when changing either.
        val result = when ((actD + 2 * actM + 3 * (actM + 1) / 5 + actY + actY / 4 - actY / 100 + actY / 400) % 7) {
            0 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_one)
            }
            1 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_two)
            }
            2 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_three)
            }
            3 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_four)
            }
            4 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_five)
            }
            5 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_six)
            }
            6 -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_seven)
            }
            else -> {
                MicroContext.getApplication().resources.getString(R.string.single_week_one)
            }
        }
        return result
    }

    /**
     * Matches only two-digit, zero-padded months. Any other input, such as "1" or "13", falls
     * through to the January text.
     */
    fun formatMonthString(month: String): String {
        when (month) {
            "01" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_jan)
            }
            "02" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_feb)
            }
            "03" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_mar)
            }
            "04" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_apr)
            }
            "05" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_may)
            }
            "06" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_jun)
            }
            "07" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_jul)
            }
            "08" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_aug)
            }
            "09" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_sep)
            }
            "10" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_oct)
            }
            "11" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_nov)
            }
            "12" -> {
                return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_dec)
            }
        }
        return MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.message_center_jan)
    }

    fun getRepeatString(context: Context, mode: String): String {
        // Delegates unchanged to CommonUtil with the same context and mode.
        return CommonUtil.getRepeatString(context, mode)
    }

    /**
     * 秒转时分秒
     * @param second
     * @return
     */
    fun secondToShowText(second: Int): String {
        // Example: 3725 splits into [1, 2, 5], and the result is 1 plus the hour word, 2 plus the
        // minute word, and 5 plus the second word.
        return hmsToS(sToHms(second))
    }

    private fun hmsToS(hms: Array<Int>): String {
        // Zero parts are omitted below, so an all-zero duration would produce an empty string.
        // This branch shows "0" with the second unit instead.
        if (hms[0] == 0 && hms[1] == 0 && hms[2] == 0) {
            return "0" + MicroContext.getApplication().resources.getString(com.calverex.smart.scene.business.R.string.thing_countdown_second)
        } else {
            return "${if (hms[0] != 0) {
                "${hms[0]}${MicroContext.getApplication().getString(com.calverex.smart.scene.business.R.string.thing_countdown_hour)}"
            } else {
                ""
            }}" +
                    "${if (hms[1] != 0) {
                        "${hms[1]}${MicroContext.getApplication().getString(com.calverex.smart.scene.business.R.string.thing_countdown_minute)}"
                    } else {
                        ""
                    }}" +
                    "${if (hms[2] != 0) {
                        "${hms[2]}${MicroContext.getApplication().getString(com.calverex.smart.scene.business.R.string.thing_countdown_second)}"
                    } else {
                        ""
                    }}"
        }
    }


    /**
     * Returns [hours, minutes, seconds]. Hours do not wrap at 24, so 90000 gives [25, 0, 0].
     */
    private fun sToHms(second: Int): Array<Int> {
        val hour = second / 3600
        val minute = second / 60 % 60
        val second = second % 60
        return arrayOf(hour, minute, second)
    }

    fun getSpanDayByNow(time: Long): Double {
        // Returns fractional days since time, using 86,400,000 ms per day, which fits in Int. A
        // time 12 hours ago gives 0.5, and a future time gives a negative value.
        return (System.currentTimeMillis() - time).toDouble() / (1000 * 24 * 3600)
    }
}
