package com.calverex.smart.family.roomwithtag.iview

import android.widget.PopupWindow
import com.calverex.smart.widget.common.popover.IThingCommonPopoverItemListener

/**
 * A tap on a tag menu option closes the popup and runs that option's action.
 */
class TagPopItemClickListener(
    private val pop: PopupWindow,
    private val list: List<TagManagerHubItem>
) : IThingCommonPopoverItemListener {
    override fun onItemClick(position: Int, title: String) {
        pop.dismiss()
        list.getOrNull(position)?.clickAction?.onClick(null)
    }
}
