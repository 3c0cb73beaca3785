/*
 * Popup that offers device management, room management and a toggle between two device-list
 * styles. The style is read from SharedPreferences under DEV_LIST_STYLE, defaulting to 1, and kept
 * in the grid row's view tag between taps. A tap on any row calls the matching PopMoreOpCallBlack
 * method, if one is set, and then dismisses the popup.
 */
package com.ty.treeow.ui.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ty.treeow.R
import com.ty.treeow.databinding.RoomEquipmentBinding
import com.ty.treeow.utlis.SharedPreferencesUtil

/**
 * 主页设备 操作
 */
class HomeMoreOperatePopWindow(context: Context) : PopupWindow() {
    var binding: RoomEquipmentBinding
    var mContext: Context
    /**
     * Renaming the property setter avoids a JVM signature clash with the explicit setCallBlack
     * method.
     */
    @set:JvmName("callBlackValue")
    var callBlack: PopMoreOpCallBlack? = null
    fun setCallBlack(value: PopMoreOpCallBlack?) { callBlack = value }

    init {
        mContext = context
        binding = RoomEquipmentBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        // initView must run before initListener can receive a tap, because the click handler casts
        // the tag that initView stores.
        initView()
        initListener()
    }

    private fun initView() {
        val devListSStyle = SharedPreferencesUtil.getInstance().getInt("DEV_LIST_STYLE", 1)
        binding.llGridDisplay.tag = devListSStyle
        setDevStyleText(devListSStyle)

    }

    /**
     * Style 1 shows the tabular_display string, and every other value shows grid_display.
     */
    private fun setDevStyleText(style: Int) {
        if (style == 1) {
            binding.tvTabularDisplay.text = mContext.getString(R.string.tabular_display)
        } else {
            binding.tvTabularDisplay.text = mContext.getString(R.string.grid_display)
        }
    }

    private fun initListener() {
        binding.llGridDisplay.setOnClickListener {
            // Any value other than 0 becomes 0. For example, a stored 1 becomes 0, which is saved,
            // switches the label to grid_display and is passed to onDevListStyle(0).
            var devListSStyle: Int = binding.llGridDisplay.tag as Int
            if (devListSStyle == 0) {
                devListSStyle = 1
            } else {
                devListSStyle = 0
            }
            setDevStyleText(devListSStyle)
            binding.llGridDisplay.tag = devListSStyle
            SharedPreferencesUtil.getInstance().putInt("DEV_LIST_STYLE", devListSStyle)
            callBlack?.onDevListStyle(devListSStyle)
            this.dismiss()
        }
        binding.llEquipmentManagement.setOnClickListener {
            callBlack?.deviceManager()
            this.dismiss()
        }
        binding.llRoomManagement.setOnClickListener {
            callBlack?.roomManager()
            this.dismiss()
        }

    }
}
