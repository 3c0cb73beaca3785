package com.calverex.smart.ipc.panelmore.bean

import android.graphics.RectF

/**
 * One hour of one weekday in the record plan grid: column [x] (0 = Sunday), row [y] (the hour),
 * where it is drawn, its label and its recording mode ('0' none, '1' continuous, '2' on events).
 */
class RecordPlanCalendarBean(val x: Int, val y: Int, val rect: RectF, val text: String, var mode: Char) {

    /** Whether this cell lies in the rectangle of cells spanned by [from] and [to] (false without both). */
    fun inside(from: RecordPlanCalendarBean?, to: RecordPlanCalendarBean?): Boolean {
        if (from == null || to == null) {
            return false
        }
        return x in minOf(from.x, to.x)..maxOf(from.x, to.x) && y in minOf(from.y, to.y)..maxOf(from.y, to.y)
    }
}
