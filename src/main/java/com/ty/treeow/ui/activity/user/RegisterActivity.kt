/*
 * Registers the account passed in the launching intent once the user enters a password and a
 * verification code. initView reads the account and requests a code at once, which starts a
 * 60-second countdown while the resend link stays disabled. The code input view stores the
 * completed code in a field, and the register button passes the account, password and code to the
 * view model. A non-null registration result counts as success and replaces the task with the main
 * screen, while non-empty send-code results are shown as toasts.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.ValidatorUtil
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.UserActivityRegisterBinding
import com.ty.treeow.ui.activity.MainActivity
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.viewmodel.RegisterViewModel
import com.wynsbin.vciv.VerificationCodeInputView

class RegisterActivity : BaseActivity<RegisterViewModel, UserActivityRegisterBinding>(
    UserActivityRegisterBinding::inflate
) {
    private lateinit var username: String
    /**
     * Set only by the code view's onComplete; while it is empty, doReguster refuses to register.
     */
    private var code = ""

    override fun initViewModel(): RegisterViewModel {
        return ViewModelProvider(this).get(RegisterViewModel::class.java)
    }

    override fun initListener() {
        mViewModel.registerResult.observe(this) {
            // Any non-null value counts as success; its content is not inspected here.
            if (it != null) {
                ToastTools.showShort(getString(R.string.str_register_succeess))
                // The two flags clear the back stack, so going back from the main screen does not
                // return to registration.
                val intent = Intent(this, MainActivity::class.java).apply {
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
        rootBinding.btnRegister.setOnClickListener { doReguster() }
        rootBinding.btnBack.setOnClickListener { finish() }
        rootBinding.tvCodeTimeResend.setOnClickListener { doSendCode() }
        rootBinding.etCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            override fun onComplete(content: String?) {
                content?.let {
                    code = content
                }
            }
        })
    }

    /**
     * Checks the account, then the password, then the code, and toasts only the first one missing;
     * the view model receives the password before the code.
     */
    private fun doReguster() {
        val psw = rootBinding.etPassword.getInputText()
        if (username.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_please_input) +
                        getString(R.string.user_account_tips)
            )
            return
        }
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
        mViewModel.useRegister(
            username,
            psw, code
        )
    }

    private val downTime = object : CountDownTimer(60000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Uses the email wording when the account validates as an email address, and the other
            // code tip otherwise.
            if (ValidatorUtil.isEmail(username)) {
                rootBinding.tvCodeTips.setText(getString(R.string.str_send_email_code_tips, username))
            } else
                rootBinding.tvCodeTips.setText(getString(R.string.str_send_code_tips, username))
            // Displays whole seconds left, truncated: 30900 ms remaining shows 30.
            rootBinding.tvCodeTimeResend.text = getString(
                R.string.str_send_tips_resend,
                (millisUntilFinished / 1000).toInt()
            )
        }

        override fun onFinish() {
            rootBinding.tvCodeTimeResend.isEnabled = true

        }
    }


    private fun doSendCode() {
        // The countdown starts before the empty-account check, but the resend link is disabled
        // only after a request is actually sent.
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

    override fun initView() {
        // Must be assigned before doSendCode runs, because both its empty check and every timer
        // tick read this lateinit field.
        username = (intent.getStringExtra("USER_ACCOUNT")).toString()
        doSendCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending ticks so none touch the binding after the activity is destroyed.
        downTime.cancel()
    }
}
