/*
 * Collects the user's account before moving to the registration or forgot-password screen. The
 * REMOUT_PATH extra selects the mode: the exact value "register" means registration, and any other
 * value, including none, means forgot password. In registration mode the agreement row is shown
 * and must be accepted before continuing. Acceptance is kept only as the selected state of
 * ivUseProtocol. doGetCode validates the input and then starts the chosen screen with the account;
 * the code shown here makes no network call.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.CodeActivityRegisterBinding
import com.ty.treeow.ui.activity.WebviewActivity
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.utlis.showINVisible
import com.ty.treeow.viewmodel.GetCodeViewModel

// 获取验证码
class GetCodeActivity : BaseActivity<GetCodeViewModel, CodeActivityRegisterBinding>(CodeActivityRegisterBinding::inflate) {
    override fun initViewModel(): GetCodeViewModel {
        return ViewModelProvider(this)[GetCodeViewModel::class.java]
    }

    override fun initListener() {
        rootBinding.btnCode.setOnClickListener {
            doGetCode()
        }
        rootBinding.btnBack.setOnClickListener {
            finish()
        }

        rootBinding.ivUseProtocol.setOnClickListener {
            // The selected flag works as the agreement checkbox and is read in doGetCode; its
            // value is not saved anywhere else.
            rootBinding.ivUseProtocol.isSelected = !rootBinding.ivUseProtocol.isSelected
        }

        rootBinding.tvUseAgreement.setOnClickListener {
            // The user agreement and the privacy policy both open in WebviewActivity, each passed
            // a page URL and a title as extras.
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://files.example/document/1697105749.html")
            intent.putExtra("WEBVIEW_TITLE", "\u7528\u6237\u534f\u8bae")
            startActivity(intent)
        }

        rootBinding.tvprivayPolicy.setOnClickListener {
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://files.example/document/1697105890.html")
            intent.putExtra("WEBVIEW_TITLE", "\u9690\u79c1\u653f\u7b56")
            startActivity(intent)
        }
    }

    override fun initView() {
        // 判断来源是 注册 还是 忘记密码
        if (intent.getStringExtra("REMOUT_PATH") == "register") {
            // A null or unexpected REMOUT_PATH lands in the else branch, so this screen falls back
            // to forgot-password mode.
            rootBinding.topAppBar.setText(R.string.user_register)
            rootBinding.article.showINVisible(true)
        } else {
            rootBinding.topAppBar.setText(R.string.user_forget_password_tips)
            rootBinding.article.showINVisible(false)
        }
    }

    // 获取验证码
    fun doGetCode() {
        val username = rootBinding.etAccount.getInputText()
        // Empty input shows a toast built from two string resources and stops here without
        // navigating.
        if (username.isEmpty()) {
            ToastTools.showShort(getString(R.string.login_please_input) + getString(R.string.user_account_tips))
            return
        }

        if (intent.getStringExtra("REMOUT_PATH") == "register") {
            // Agreement acceptance is required only in register mode.
            if (!rootBinding.ivUseProtocol.isSelected) {
                ToastTools.showShort(getString(R.string.str_agreement_tips))
                return
            }
        }

        // The same REMOUT_PATH check picks the next screen, so the title shown and the destination
        // always agree.
        val mIntent = if (intent.getStringExtra("REMOUT_PATH") == "register") {
            Intent(this, RegisterActivity::class.java)
        } else {
            Intent(this, ForgetPasswordActivity::class.java)
        }
        mIntent.putExtra("USER_ACCOUNT", username)
        // This activity is not finished, so pressing back on the next screen returns here with the
        // account still entered.
        startActivity(mIntent)
    }
}
