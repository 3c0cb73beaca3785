/*
 * Shows a reusable confirm dialog whose message, confirm label and cancel visibility are set by
 * the caller before it is shown. initView reads these fields once, from onCreate, so changes made
 * after the first show do not reach the views, and an empty string keeps the text from the layout.
 * Save dismisses and then calls the setConfirmListener block; cancel only dismisses.
 */
package com.ty.treeow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.ty.treeow.databinding.LogOutDialogBinding
import com.ty.treeow.utlis.showVisible

/**
 * 退出等操作的确认提示dialog
 */
class LogOutTipsDialog(context: Context) : Dialog(context) {

    private lateinit var binding: LogOutDialogBinding

    private val mContext = context
    private var confirm: (() -> Unit)? = null
    /**
     * The renamed JVM setter keeps the property setter from clashing with the explicit setContent
     * method; sureText below uses the same renaming.
     */
    @set:JvmName("contentValue")
    var content: String = ""
    fun setContent(value: String) { content = value }
    @set:JvmName("sureTextValue")
    var sureText: String = ""
    fun setSureText(value: String) { sureText = value }
    var showCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LogOutDialogBinding.inflate(LayoutInflater.from(mContext))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        if (!TextUtils.isEmpty(content)) {
            binding.tvPdNicktitle.text = content
        }

        if (!TextUtils.isEmpty(sureText)) {
            binding.btnPdSave.text = sureText
        }

        binding.btnPdCancel.showVisible(showCancel)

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
