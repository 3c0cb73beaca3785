/*
 * Dims a ViewGroup by adding a translucent black drawable to its overlay, and removes it again.
 * Reads screen width and height, either from the SDK application's default display or through
 * ActivatorLargeScreenWrapper for a given context. Converts dp to pixels and turns the tail of a
 * TextView's text into a colored clickable link. The functions share no state, but clearDim
 * empties the whole overlay, so it also undoes every applyDim call.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt

import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme

/**
 * The bounds come from the parent's current size, so a call made before layout gives a 0x0
 * drawable. The alpha is truncated, so 0.5 gives 127. Each call adds another layer, so repeated
 * calls stack into a darker dim.
 */
fun applyDim(parent: ViewGroup, dimAmount: Float) {
    val dim = ColorDrawable(Color.BLACK)
    dim.setBounds(0, 0, parent.width, parent.height)
    dim.alpha = (255 * dimAmount).toInt()
    val overlay = parent.overlay
    overlay.add(dim)
}

/**
 * Removes every drawable and view on the overlay, not only the dim layers.
 */
fun clearDim(parent: ViewGroup) {
    val overlay = parent.overlay
    overlay.clear()
}

@Deprecated("use getScreenWidth(Context)")
fun getScreenWidth(): Int {
    // Reads the full metrics of the default display through the application context, whatever the
    // size of the current window.
    val wm =
        ThingSdk.getApplication().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.widthPixels
}

fun getScreenWidth(context: Context): Int {
   // Takes the first element of the size array, while getScreenHeight takes the second.
   return ActivatorLargeScreenWrapper.getActivitySafeSize(context)[0]
}

fun getScreenHeight(context:Context): Int {
    return  ActivatorLargeScreenWrapper.getActivitySafeSize(context)[1]
}

@Deprecated("use getScreenHeight(Context)")
fun getScreenHeight(): Int {
    val wm =
        ThingSdk.getApplication().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.heightPixels
}


/**
 * Uses the system density and adds 0.5 to round to the nearest pixel, so 10 at density 2.75 gives
 * 27.5 + 0.5 = 28.
 */
fun Int.dp2px(): Int {
    val scale = Resources.getSystem().displayMetrics.density
    return (this * scale + 0.5f).toInt()
}

/** [dp] in the screen's pixels (the plain form of [Int.dp2px]). */
@JvmName("dpToPx")
fun dp2px(dp: Int): Int = dp.dp2px()

/**
 * dp -> px
 */
fun dp2Int(dp: Float): Int {
    // Truncates instead of rounding, so 10dp at density 2.75 gives 27, one less than dp2px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        ThingSdk.getApplication().resources.displayMetrics
    ).toInt()
}



/**
 * Builds the text as normalText, a space, then richText, trims it and appends one space. For
 * "Agree" and "terms" the text is "Agree terms " (length 12), and the span runs from 5 to 11,
 * covering " terms" but not the last space.
 */
fun TextView.setRichTextClick(
    normalText: String,
    richText: String,
    @ColorInt richColor: Int = ThingTheme.m4,
    click: () -> Unit
) {
    // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
    this.movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight stops the tapped span from being filled with color.
    this.highlightColor = 0
    val start = normalText.length
    val finalAddSpace =  normalText + " " +richText
    val itemText =
        SpannableString("${finalAddSpace.trim().toString()} ")
    itemText.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            click.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Draws the span in richColor and removes the default link underline.
            ds.color = richColor
            ds.isUnderlineText = false
        }
    }, start, itemText.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    text = itemText
}
