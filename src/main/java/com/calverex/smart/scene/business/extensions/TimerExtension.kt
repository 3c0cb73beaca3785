package com.calverex.smart.scene.business.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import com.calverex.smart.scene.model.edit.PreConditionExpr
import com.calverex.smart.scene.model.constant.TimerType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * A schedule condition's expression as the timer page edits it: the day it starts ("yyyyMMdd"), the
 * time zone, the repeat (seven 0/1 flags, Sunday first) and the time ("HH:mm").
 */
data class TimerExpression(
    val date: String?,
    val timeZoneId: String,
    val loops: String?,
    val time: String?,
)

/** A new schedule: once, today, at the current time in the phone's time zone. */
fun getDefaultTimer(context: Context): TimerExpression {
    val now = Calendar.getInstance()
    return TimerExpression(
        SimpleDateFormat("yyyyMMdd", Locale.US).format(now.time),
        TimeZone.getDefault().id,
        TimerType.MODE_REPEAT_ONCE.type,
        SimpleDateFormat("HH:mm", Locale.US).format(now.time),
    )
}

/** The effective period's time text (all day, day, night or "start - end" with the repeat), as the condition list shows it. */
fun PreConditionExpr.getSceneEffectiveTime(context: Context): SpannableStringBuilder =
    getSceneEffectiveTime(this, context)
