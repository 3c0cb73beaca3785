package com.calverex.smart.widget.common.edittextwithwordcount

import android.text.TextWatcher
import android.view.View
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

/**
 * An edit text that counts the words typed against a maximum: its limit, hint, background,
 * listeners and text; its corners round as the common components' do.
 */
interface IThingCommonEditTextWithWordCount : IThingCommonRoundCorner {
    fun setEditTextCountNum(countNum: Int)

    fun setEditTextHint(hint: String?)

    fun setEditTextBgColor(bgColor: Int)

    fun addEditTextChangedListener(textWatcher: TextWatcher)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun getText(): String

    fun setText(text: String)
}
