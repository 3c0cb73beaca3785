/*
 * Declares the floating search box's own setters on top of the shared search widget calls: its
 * background, height and icon, a search-icon click callback, extra text watchers, and access to
 * its ThingCommonClearEditText.
 */
package com.calverex.smart.widget.common.searchview

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText
import com.calverex.smart.widget.common.searchview.api.IThingCommonSearchWidget

/** The floating search box (no cancel button). */
interface IThingCommonSearchViewSupernatant : IThingCommonSearchWidget {
    fun setSearchViewBackground(bg: Drawable?)

    fun setSearchHeight(svHeight: Int)

    fun setSearchIcon(searchIcon: Drawable?)

    fun setSearchClickListener(searchListener: SearchClickCallBack)

    fun addEditTextChangedListener(textWatcher: TextWatcher)

    /**
     * The result is nullable, so callers must check it before use.
     */
    fun getCommonClearEditText(): ThingCommonClearEditText?
}
