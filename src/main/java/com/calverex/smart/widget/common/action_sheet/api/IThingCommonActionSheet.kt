package com.calverex.smart.widget.common.action_sheet.api

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The bottom sheet of options: its title (text or view), options, cancel button, listeners and
 * an optional adapter that replaces the options.
 */
interface IThingCommonActionSheet {
    var titleView: View?
    var title: CharSequence?
    var options: List<CharSequence>
    var isOptionsAllCaps: Boolean
    var cancelButtonText: CharSequence?
    var onSelectListener: OnSelectListener?
    var onCancelListener: OnCancelListener?
    var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?

    fun show()

    fun cancel()

    /** An option was chosen: its index and text. */
    fun interface OnSelectListener {
        fun onSelect(actionSheet: IThingCommonActionSheet, index: Int, option: CharSequence)
    }

    /** The sheet was cancelled (cancel button, back or a tap outside). */
    interface OnCancelListener {
        fun onCancel(actionSheet: IThingCommonActionSheet)
    }
}
