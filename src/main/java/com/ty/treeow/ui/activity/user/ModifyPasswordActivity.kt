/*
 * Runs a password reset by verification code for the account passed in the launching intent.
 * initView reads the account and requests a code at once, which starts a 60-second countdown that
 * keeps the resend link disabled until it ends. The code input view stores the finished code in a
 * field, and the submit button sends the account, code and new password to the view model.
 * Observers get the view model's result strings back: non-empty text is shown as a toast, and an
 * empty reset result clears the saved credentials and restarts at the login screen.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.ValidatorUtil
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ChangingLoginPasswordInputBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.viewmodel.ModifyPswViewModel
import com.wynsbin.vciv.VerificationCodeInputView

/**
 * 修改密码
 */
class ModifyPasswordActivity : BaseActivity<ModifyPswViewModel, ChangingLoginPasswordInputBinding>(ChangingLoginPasswordInputBinding::inflate) {
    private lateinit var username: String
    /**
     * Holds the last completed code; it stays empty until the input view reports completion, and
     * doReset will not submit while it is empty.
     */
    private var code = ""

    override fun initViewModel(): ModifyPswViewModel {
        return ViewModelProvider(this).get<ModifyPswViewModel>(
            ModifyPswViewModel::class.java
        )
    }

    override fun initListener() {
        mViewModel.resetPasswordResult.observe(this) {
            // An empty message means the reset succeeded; any other text is an error to show.
            if (it.isNotEmpty()) {
                ToastTools.showShort(it)
            } else {
                //重置成功 退出登录
                UserInfo.userAccount = ""
                UserInfo.userPassWord = ""
                // CLEAR_TASK together with NEW_TASK discards the whole back stack, so the login
                // screen becomes the only activity.
                val intent = Intent(this, LoginActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                finish()
            }
        }
        mViewModel.sendCodeResult.observe(this) {
            if (it.isNotEmpty()) {
                ToastTools.showShort(it)
            }
        }

        rootBinding.btnRegister.setOnClickListener { doReset() }

        rootBinding.etCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            // Only a full entry updates code; onInput does nothing, so editing after completion
            // leaves the previous code in place.
            override fun onComplete(content: String?) {
                content?.let {
                    code = it
                }
            }
        }
        )
        rootBinding.btnBack.setOnClickListener { finish() }
        rootBinding.tvCodeTimeResend.setOnClickListener { doSendCode() }
    }

    /**
     * Counts down 60 seconds in one-second steps; onTick reads username, so the timer must only
     * start after initView has assigned it.
     */
    private val downTime = object : CountDownTimer(60000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            if (ValidatorUtil.isEmail(username)) {
                rootBinding.tvCodeTips.setText(getString(R.string.str_send_email_code_tips, username))
            } else
                rootBinding.tvCodeTips.setText(getString(R.string.str_send_code_tips, username))
            // Shows whole seconds left, truncated: 59400 ms remaining displays 59.
            rootBinding.tvCodeTimeResend.text = getString(
                R.string.str_send_tips_resend,
                (millisUntilFinished / 1000).toInt()
            )
        }

        // Re-enables the resend link that doSendCode disabled.
        override fun onFinish() {
            rootBinding.tvCodeTimeResend.isEnabled = true

        }
    }

    override fun initView() {
        username = (intent.getStringExtra("USER_ACCOUNT")).toString()
        doSendCode()
    }

    // 发送验证码
    private fun doSendCode() {
        downTime.start()
        if (username.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_please_input) +
                        getString(R.string.user_account_tips)
            )
            return
        }

        mViewModel.sendCode(
            username
        )
        rootBinding.tvCodeTimeResend.isEnabled=false

    }

    fun doReset() {
        val psw = rootBinding.etPassword.getInputText()
        if (psw.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_please_input) +
                        getString(R.string.user_password)
            )
            return
        }
        if (code.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_input_code)
            )
            return
        }
        mViewModel.resetPassword(
            username,
            code, psw
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no tick updates views after the activity is destroyed.
        downTime.cancel()
    }
}
