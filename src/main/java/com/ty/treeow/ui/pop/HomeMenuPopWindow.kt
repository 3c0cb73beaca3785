/*
 * Shows a popup menu whose two entries, add equipment and scan, each forward the tap to the
 * PopOpCallBlack set by the owner and then dismiss the popup; with no callback set, a tap only
 * dismisses it.
 */
package com.ty.treeow.ui.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ty.treeow.databinding.PopHomeMenuBinding

/**
 * 主页菜单
 */
class HomeMenuPopWindow(context: Context) : PopupWindow() {
    var binding: PopHomeMenuBinding
    /**
     * Renaming the property setter avoids a clash with the explicit setCallBlack on the JVM, so
     * callers can use either form.
     */
    @set:JvmName("callBlackValue")
    var callBlack: PopOpCallBlack? = null
    fun setCallBlack(value: PopOpCallBlack?) { callBlack = value }

    init {
        binding = PopHomeMenuBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable is set so that touches outside the window can dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        initListener()
    }

    private fun initListener() {
        binding.llUpperAddEquipment.setOnClickListener {
            callBlack?.onAddEquipment()
            dismiss()
        }
        binding.llSweep.setOnClickListener {
            callBlack?.onScan()
            dismiss()
        }
    }

}
