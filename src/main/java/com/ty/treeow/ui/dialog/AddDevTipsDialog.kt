/*
 * Shows a tip dialog whose only wired control is the cancel button, which dismisses it; the view
 * binding is created in onCreate, so its views exist only once the dialog is first shown.
 */
package com.ty.treeow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.ty.treeow.databinding.OrdinaryMemberDialogBinding

/**
 * 添加设备提示dialog
 */
class AddDevTipsDialog(context: Context) : Dialog(context) {

    private lateinit var binding: OrdinaryMemberDialogBinding

    private val mContext = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OrdinaryMemberDialogBinding.inflate(LayoutInflater.from(mContext))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        binding.btnPdCancel.setOnClickListener {
            dismiss()
        }
    }


}
