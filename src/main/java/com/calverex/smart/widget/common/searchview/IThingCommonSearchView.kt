package com.calverex.smart.widget.common.searchview

import android.view.View

/** The search bar with a cancel button that slides in while the input has focus or text. */
interface IThingCommonSearchView : IThingCommonSearchViewSupernatant {
    fun setSearchEditBackgroud(bgColor: Int)

    fun setSearchPaddingTop(paddingTop: Int)

    fun setSearchPaddingBottom(paddingBottom: Int)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun setCancelClickListener(listener: View.OnClickListener)
}
