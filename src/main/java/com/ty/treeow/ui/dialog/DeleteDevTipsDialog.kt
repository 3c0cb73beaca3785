/*
 * Shows a confirm-or-cancel tip dialog: the layout is inflated on first show, cancel only
 * dismisses, and save dismisses and then runs the block passed to setConfirmListener.
 */
package com.ty.treeow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.ty.treeow.databinding.DeviceSelectionListDialogBinding

/**
 * 删除设备提示dialog
 */
class DeleteDevTipsDialog(context: Context) : Dialog(context) {

    private lateinit var binding: DeviceSelectionListDialogBinding

    private val mContext = context
    /**
     * Read at click time, so the listener may be set before or after show; if it stays null, save
     * just closes the dialog.
     */
    private var confirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DeviceSelectionListDialogBinding.inflate(LayoutInflater.from(mContext))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        binding.btnPdCancel.setOnClickListener {
            dismiss()
        }

        binding.btnPdSave.setOnClickListener {
            dismiss()
            confirm?.invoke()
        }
    }

    fun setConfirmListener(block: () -> Unit) {
        this.confirm = block
    }


}
