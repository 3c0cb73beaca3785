/*
 * Builds a popup window listing scene-management and scene-log entries and routes taps to the
 * matching action. The init block turns menuData.options into popover options in order, takes each
 * icon from the extra map or a default, and tints every icon with one theme colour. It then
 * installs a click listener and configures the window. Clicks map the popover position back to an
 * option by filtering the same two types, so the listener depends on the list above skipping
 * exactly the other types.
 */
package com.calverex.smart.scene.home.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.home.databinding.DropdownMenuLayoutBinding
import com.calverex.smart.scene.list.plug.api.home.bean.DropdownMenuData
import com.calverex.smart.scene.model.home.DropdownMenuType
import com.calverex.smart.theme.R
import com.calverex.smart.widget.common.popover.IThingCommonPopoverItemListener
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.icon.ThingCommonPopoverSimpleOptionIcon

class DropdownMenu(context: Context, menuData: DropdownMenuData, launchSort: () -> Unit) :
    PopupWindow(context) {

    init {
        val binding = DropdownMenuLayoutBinding.inflate(LayoutInflater.from(context), null, false)
        val list = ArrayList<ThingCommonPopoverOption>()
        val color = ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1)
        menuData.options.forEach { option ->
            val drawableExtra = menuData.extra?.get(option)?.get("keyDropdownsBgId")
            when (option) {
                DropdownMenuType.SCENE_MANAGER ->
                    list.add(
                        ThingCommonPopoverOption(
                            ThingCommonPopoverSimpleOptionIcon(
                                ResourcesCompat.getDrawable(
                                    MicroContext.getApplication().resources,
                                    (drawableExtra as? Int) ?: com.calverex.smart.scene.home.R.drawable.scene_ic_manager,
                                    null
                                ), color,
                            ),
                            MicroContext.getApplication()
                                .getString(com.calverex.smart.scene.business.R.string.thing_scene_menu_manage)

                        )
                    )

                DropdownMenuType.SCENE_LOG ->
                    list.add(
                        ThingCommonPopoverOption(
                            ThingCommonPopoverSimpleOptionIcon(
                                ResourcesCompat.getDrawable(
                                    MicroContext.getApplication().resources,
                                    (drawableExtra as? Int)
                                        ?: com.calverex.smart.scene.home.R.drawable.ic_smart_topbar_scene_log,
                                    null
                                ),
                                color,
                            ),
                            MicroContext.getApplication().getString(com.calverex.smart.scene.business.R.string.thing_scene_menu_log)

                        )
                    )

                else -> {}
            }
        }
        binding.tycpFunc.setOptions(list)
        binding.tycpFunc.setItemClickListener(object : IThingCommonPopoverItemListener {
            override fun onItemClick(position: Int, title: String) {
                // The clicked position is looked up among the options that added an entry to the
                // list built above, in the same order.
                when (menuData.options.filter { it == DropdownMenuType.SCENE_MANAGER || it == DropdownMenuType.SCENE_LOG }[position]) {
                    // Managing scenes is handed to the caller's launchSort callback.
                    DropdownMenuType.SCENE_MANAGER -> launchSort()
                    DropdownMenuType.SCENE_LOG -> {
                        // Records an analytics event, then opens the scene log screen only if a
                        // log service is available; with none, the tap just closes the menu.
                        AnalysisUtil.eventMap("thing_wqp0kytssrrhfwem5t8110fn19aghkrb")
                        MicroServiceUtil.logService?.goSceneLogActivity(context)
                    }

                    else -> {}
                }
                // Closes the popup after every tap, whichever entry was chosen.
                if (isShowing) dismiss()
            }
        })
        // Wrap-content sizing lets the popup take the size of its option list.
        height = LayoutParams.WRAP_CONTENT
        width = LayoutParams.WRAP_CONTENT
        // Making the popup outside-touchable and focusable lets a tap outside it, or the back key,
        // dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        contentView = binding.root
    }
}
