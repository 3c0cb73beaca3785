/*
 * Declares the API of a list cell that is built from optional parts in a row: a main function
 * button, an icon, the title and caption, an info area and an arrow. Each image can be given three
 * ways: a URI string, a resource id or a Drawable. Each function button or custom view can also
 * take FrameLayout.LayoutParams. The read-only properties expose the drawables and views currently
 * in place. Text size and corner radius come in a plain form and a form with an explicit unit.
 * Background colour can be one colour or a ColorStateList.
 */
package com.calverex.smart.widget.common.cell.api

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout

/**
 * The common list cell: main function button, icon, title, caption, the info part (text, switch,
 * button, function button or custom view, by infoType), the arrow, corners and background.
 */
interface IThingCommonCell {
    /**
     * Read-only; it changes only through the setMainFunctionButtonImage overloads.
     */
    val mainFunctionButtonImageDrawable: Drawable?

    val mainFunctionButtonView: View?

    val iconDrawable: Drawable?

    var infoSwitchChecked: Boolean

    val infoFunctionButtonImageDrawable: Drawable?

    val infoFunctionButtonView: View?

    val infoCustomView: View?

    val arrowImageDrawable: Drawable?

    fun setCornerRadius(radius: Float)

    /**
     * Same as the one-argument form, with the unit of radius given explicitly.
     */
    fun setCornerRadius(radius: Float, unit: Int)

    fun setCornerRadii(radii: FloatArray)

    fun setCornerRadii(radii: FloatArray, unit: Int)

    fun setCellBackgroundColor(color: Int)

    fun setCellBackgroundColor(colors: ColorStateList)

    var infoTextByDynamic: CharSequence?

    var infoTextEllipsizeEnd: Boolean

    var iconWidth: Int

    var iconHeight: Int

    var title: CharSequence?

    var caption: CharSequence?

    var infoText: CharSequence?

    var infoCommonButtonText: CharSequence?

    var onMainFunctionButtonClickListener: View.OnClickListener?

    var onInfoCommonButtonClickListener: View.OnClickListener?

    var onInfoFunctionButtonClickListener: View.OnClickListener?

    var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener?

    var showArrow: Boolean

    var showMainFunctionButton: Boolean

    var showIcon: Boolean

    /**
     * Chooses which single info part (text, switch, button, function button or custom view) is
     * active.
     */
    var infoType: Int

    fun setMainFunctionButtonImage(uri: String?)

    fun setMainFunctionButtonImage(iconResId: Int)

    fun setMainFunctionButtonImage(drawable: Drawable?)

    fun setMainFunctionButton(view: View?)

    fun setMainFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?)

    fun setIcon(uri: String?)

    fun setIcon(iconResId: Int)

    fun setIcon(drawable: Drawable?)

    fun setIconSize(width: Int, height: Int)

    fun setInfoTextSize(size: Float)

    fun setInfoTextSize(unit: Int, size: Float)

    fun setInfoTextColor(color: Int)

    fun setInfoTextColor(colors: ColorStateList?)

    fun setInfoFunctionButtonImage(uri: String?)

    fun setInfoFunctionButtonImage(iconResId: Int)

    fun setInfoFunctionButtonImage(drawable: Drawable?)

    fun setInfoFunctionButton(view: View?)

    fun setInfoFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?)

    fun setInfoCustomView(view: View?)

    fun setInfoCustomView(view: View?, layoutParams: FrameLayout.LayoutParams?)

    fun setArrowImage(iconResId: Int)

    /**
     * The tint is nullable here, unlike in the Drawable overload below.
     */
    fun setArrowImage(iconResId: Int, tintColor: Int?)

    fun setArrowImage(drawable: Drawable?)

    fun setArrowImage(drawable: Drawable?, tintColor: Int)
}
