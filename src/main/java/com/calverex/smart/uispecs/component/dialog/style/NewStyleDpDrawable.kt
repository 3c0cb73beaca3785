/*
 * Draws a background drawable, a 16dp icon and optional grey text as one drawable, and adds an
 * Int.dp() pixel helper. setBounds stretches the background to the full bounds and places the icon
 * 16dp in from the left edge, vertically centred. draw then paints the background, the icon and
 * the text in that order, so the text lands on top. Both children report invalidation and
 * scheduling back through this drawable, so their changes redraw it.
 */
package com.calverex.smart.uispecs.component.dialog.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uispecs.R
import kotlin.math.abs
import kotlin.math.max

internal class NewStyleDpDrawable(
    private val context: Context,
    private val drawable: Drawable,
    private val icon: Drawable
) : Drawable(), Drawable.Callback {

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(R.dimen.thing_theme_dimen_t2)
            color = Color.parseColor("#80000000")
        }
    }

    // 文字起始横坐标，位于图标右侧
    private val offset by lazy {
        // The 16dp inset plus the 16dp icon plus an 8dp gap gives 40dp; at density 3 this is
        // 120px.
        16.dp() * 2 + 8.dp()
    }
    /**
     * Reading fontMetrics here forces the lazy paint during construction, so the text size is
     * fixed from resources at that point.
     */
    private val metric = paint.fontMetrics
    private val fontHeight = metric.bottom - metric.top
    private var text: String? = null

    init {
        // Registering as the callback of both children routes their invalidate and schedule
        // requests to this drawable's own host.
        drawable.callback = this
        icon.callback = this
    }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)

        icon.draw(canvas)

        text?.let { text ->
            canvas.drawText(
                text, bounds.left + offset * 1f, bounds.top + (max(0f, bounds.height() - fontHeight)) / 2
                        + abs(metric.ascent), paint
            )
        }
    }

    fun setText(text: String?) {
        this.text = text
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawable.setBounds(left, top, right, bottom)
        val iconSize = 16.dp()
        val iconTop = (bottom - top - iconSize) / 2 + top
        // The icon sits 16dp in from the bounds' left edge, vertically centred; 48px high
        // bounds at 3x density gives iconTop 0.
        icon.setBounds(left + iconSize, iconTop, left + iconSize + iconSize, iconTop + iconSize)
    }

    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }


}

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating, so 3 at density 1.5 gives 4.5 + 0.5
 * = 5. Zero returns at once without reading the application's display metrics.
 */
fun Int.dp(): Int = if (this == 0) 0 else
    MicroContext.getApplication().resources.displayMetrics.run {
        val density = density
        ((this@dp * density) + 0.5f).toInt()
    }
