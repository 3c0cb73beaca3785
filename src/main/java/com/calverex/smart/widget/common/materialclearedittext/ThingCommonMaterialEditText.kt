package com.calverex.smart.widget.common.materialclearedittext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.calverex.smart.widget.ThingEditText

/**
 * The edit text of ThingCommonMaterialClearEditText: once it holds text, its hint stays above it
 * as a small floating label.
 */
class ThingCommonMaterialEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ThingEditText(context, attrs) {
    /** One ellipsized line while not focused (ThingEditText's single omit). */
    var singleOmit: Boolean = false
        @JvmName("setSingleOmitMode")
        set(value) {
            field = value
            setSingleOmit(value)
        }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = this@ThingCommonMaterialEditText.textSize * 0.75f }

    fun setFloatingLabelTextColor(color: Int) {
        labelPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val label = hint
        if (!text.isNullOrEmpty() && !label.isNullOrEmpty()) {
            canvas.drawText(label.toString(), scrollX + paddingLeft.toFloat(), scrollY - labelPaint.ascent() + 4, labelPaint)
        }
    }
}
