/*
 * Runs the password reset for the account passed in the "USER_ACCOUNT" extra. On start it builds a
 * 60-second countdown and requests a verification code; the user then types the code and a new
 * password. The code view's completion listener stores the code, and doReset checks both inputs
 * before calling the view model. An empty resetPasswordResult means success and returns to
 * LoginActivity in a cleared task, while non-empty results from either observer are shown as
 * toasts. The resend link is disabled after each send until the countdown finishes.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.ValidatorUtil
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.CodeActivityResetPasswordBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.viewmodel.ForgetPswViewModel
import com.wynsbin.vciv.VerificationCodeInputView

class ForgetPasswordActivity :
    BaseActivity<ForgetPswViewModel, CodeActivityResetPasswordBinding>(CodeActivityResetPasswordBinding::inflate) {
    private lateinit var username: String
    private var code: String = ""

    override fun initViewModel(): ForgetPswViewModel {
        return ViewModelProvider(this).get(ForgetPswViewModel::class.java)
    }

    override fun initListener() {
        mViewModel.resetPasswordResult.observe(this) {
            if (it.isNotEmpty()) {
                ToastTools.showShort(it)
            } else {
                ToastTools.showShort(getString(R.string.str_reset_success))
                val intent = Intent(this@ForgetPasswordActivity, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }
        mViewModel.sendCodeResult.observe(this) {
            if (it.isNotEmpty()) {
                ToastTools.showShort(it)
            }
        }
        rootBinding.btnReset.setOnClickListener(View.OnClickListener {
            doReset()
        })
        rootBinding.etCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            // Only a completed code is stored; partial input leaves the previous value, which
            // starts as an empty string.
            override fun onComplete(content: String?) {
                content?.let {
                    code = content
                }
            }

        })
        rootBinding.btnBack.setOnClickListener {
            finish()
        }
        rootBinding.tvCodeTimeResend.setOnClickListener {
            doSendCode()
        }
    }

    override fun initView() {
        // toString turns a missing extra into the text "null" rather than an empty string.
        username = intent.getStringExtra("USER_ACCOUNT").toString()

        // initCountDown must run first, because doSendCode starts downTime, and reading an unset
        // lateinit field throws.
        initCountDown()
        doSendCode()

    }


    private fun doSendCode() {
        // The timer starts even when the username is empty and the request is skipped.
        downTime.start()
        if (username.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_please_input) + getString(R.string.user_account_tips)
            )
            return
        }
        mViewModel.sendCode(username)
        rootBinding.tvCodeTimeResend.setEnabled(false)
    }

    fun doReset() {
        val psw = rootBinding.etPassword.getInputText()
        if (psw.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_please_input) + getString(R.string.user_password)
            )
            return
        }
        if (code.isEmpty()) {
            ToastTools.showShort(
                getString(R.string.login_input_code)
            )
            return
        }

        Log.d("HH", "username=" + username)
        mViewModel.resetPassword(username, code, psw)
    }

    private lateinit var downTime: CountDownTimer
    private fun initCountDown() {
        downTime = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The hint is chosen by whether username validates as an email, so the same screen
                // serves email and phone accounts.
                if (ValidatorUtil.isEmail(username)) {
                    rootBinding.tvCodeTime.setText(
                        getString(
                            R.string.str_send_email_code_tips,
                            username
                        )
                    )
                } else {
                    rootBinding.tvCodeTime.setText(getString(R.string.str_send_code_tips, username))

                }
                // With 45,300 ms left this shows 45, since integer division drops the fraction.
                rootBinding.tvCodeTimeResend.setText(
                    getString(
                        R.string.str_send_tips_resend,
                        (millisUntilFinished / 1000).toInt()
                    )
                )
            }

            override fun onFinish() {
                rootBinding.tvCodeTimeResend.setEnabled(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        downTime.cancel()
    }
}
