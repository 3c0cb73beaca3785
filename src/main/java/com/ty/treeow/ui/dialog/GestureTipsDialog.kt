/*
 * Asks the user to confirm a gesture login: both buttons close the dialog, and only the save
 * button then calls the block given to setConfirmListener.
 */
package com.ty.treeow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.ty.treeow.databinding.GestureLoginDialogBinding

/**
 * 手势登录
 */
class GestureTipsDialog(context: Context) : Dialog(context) {

    private lateinit var binding: GestureLoginDialogBinding

    private val mContext = context
    private var confirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GestureLoginDialogBinding.inflate(LayoutInflater.from(mContext))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        binding.btnPdCancel.setOnClickListener {
            dismiss()
        }

        binding.btnPdSave.setOnClickListener {
            // Dismiss is requested before the callback, so whatever the callback does happens with
            // this dialog already closing.
            dismiss()
            confirm?.invoke()
        }
    }

    fun setConfirmListener(block: () -> Unit) {
        this.confirm = block
    }


}
