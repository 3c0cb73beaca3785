package com.calverex.smart.widget.common.materialclearedittext

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner
import com.calverex.smart.widget.ThingEditText

/**
 * The material-style edit text with a clear button: its text, hint, colours, clear icon, listeners,
 * paddings and one-line ellipsis when not focused; its corners round as the common components' do.
 */
interface IMaterialClearEditText : IThingCommonRoundCorner {
    fun getEditTextContent(): String

    fun setClearClickListener(listener: View.OnClickListener)

    fun addEditTextChangedListener(textWatcher: TextWatcher)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun setEditTextBackgroundColor(etBgColor: Int)

    fun setEditClearImgTintColor(imgTintColor: Int)

    fun setClearIcon(etDeleteIcon: Drawable?)

    fun setEditHint(etHint: String?)

    fun setShowClearButton(show: Boolean)

    fun setEditTextSize(textSize: Float)

    fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun setEditTextStr(str: String)

    fun clearEditTextFocus()

    fun setSigleOmit(isSingleOmit: Boolean)

    fun getEditText(): ThingEditText?
}
