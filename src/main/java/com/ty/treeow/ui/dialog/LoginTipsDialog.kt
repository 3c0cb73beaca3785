/*
 * Shows the agreement prompt before login, which only its buttons can close. The agree button
 * dismisses and then runs the setConfirmListener block, the other button only dismisses, and the
 * two text links open WebviewActivity with a page address and title while the dialog stays open.
 */
package com.ty.treeow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.ty.treeow.databinding.PrivacyBoxDialogBinding
import com.ty.treeow.ui.activity.WebviewActivity

/**
 * 登录前用户协议、隐私政策提示dialog
 */
class LoginTipsDialog(context: Context) : Dialog(context) {

    private lateinit var binding: PrivacyBoxDialogBinding

    private val mContext = context
    private var confirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls block back presses and outside taps, so the user must pick one of the two
        // buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false);
        binding = PrivacyBoxDialogBinding.inflate(LayoutInflater.from(mContext))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        binding.btnCode.setOnClickListener {
            dismiss()
        }

        binding.btnPdSave.setOnClickListener {
            dismiss()
            confirm?.invoke()
        }

        binding.tvUseAgreement.setOnClickListener {
            val intent = Intent(mContext, WebviewActivity::class.java)
            // WebviewActivity is given the page address under WEBVIEW_URL and a title under
            // WEBVIEW_TITLE.
            intent.putExtra("WEBVIEW_URL", "https://docs.vendor.example/document/1697105749.html")
            intent.putExtra("WEBVIEW_TITLE", "用户协议")
            mContext.startActivity(intent)
        }

        binding.tvprivayPolicy.setOnClickListener {
            val intent = Intent(mContext, WebviewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://docs.vendor.example/document/1697105890.html")
            intent.putExtra("WEBVIEW_TITLE", "隐私政策")
            mContext.startActivity(intent)
        }
    }

    fun setConfirmListener(block: () -> Unit) {
        this.confirm = block
    }


}
