/*
 * Declares the common toolbar's calls; most return the toolbar itself so calls can be chained,
 * while getToolbar and the two action getters hand back views for direct changes.
 */
package com.calverex.smart.widget.common.toolbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

/** The common toolbar: a centred title and actions on the left and right. */
interface IThingCommonToolbar {
    fun setToolbarBackgroundColor(color: Int): IThingCommonToolbar

    fun getToolbar(): Toolbar?

    fun hideTitleBarLine(): IThingCommonToolbar

    fun setTitle(title: String): IThingCommonToolbar

    fun setTitle(title: Int): IThingCommonToolbar

    fun addBackAction(listener: View.OnClickListener): IThingCommonToolbar

    fun removeAllLeftActions(): IThingCommonToolbar

    fun addLeftAction(action: ToolbarBean): IThingCommonToolbar

    fun removeAllRightActions(): IThingCommonToolbar

    fun addRightAction(action: ToolbarBean): IThingCommonToolbar

    /**
     * The index picks one of the added left actions; the result is nullable, so callers must
     * handle null.
     */
    fun getLeftAction(index: Int): View?

    fun getRightAction(index: Int): View?
}
