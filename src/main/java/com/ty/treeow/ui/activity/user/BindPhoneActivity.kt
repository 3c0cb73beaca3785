/*
 * Runs the phone binding screen. On open it reads the account from the "USER_ACCOUNT" extra, asks
 * the view model to send a code to it, and starts a 60 second countdown that keeps the resend link
 * disabled. Each completed entry in the code view is stored, and the confirm button passes the
 * account and code to bindMobile. An empty bind result closes the screen, and any other result is
 * shown as a toast. onDestroy cancels the countdown.
 */
package com.ty.treeow.ui.activity.user

import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityBindPhoneBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.viewmodel.BindPhoneViewModel
import com.wynsbin.vciv.VerificationCodeInputView

class BindPhoneActivity : BaseActivity<BindPhoneViewModel, ActivityBindPhoneBinding>({
        ActivityBindPhoneBinding.inflate(it)
    }) {

    // Assigned in initView before the first doSendCode; onTick reads it, so the timer must start
    // only after that.
    private lateinit var username: String
    // Last complete code from etCode; doBind refuses to call the view model while it is empty.
    private var code: String = ""

    // 60 seconds in 1 second steps; at 9800 ms left the resend text shows 9.
    private val downTime = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            rootBinding.tvCodeTime.text = getString(R.string.str_send_code_tips,username)
            rootBinding.tvCodeTimeResend.text = getString(R.string.str_send_tips_resend, (millisUntilFinished/1000).toInt())
        }

        override fun onFinish() {
            // Gives back the resend link that doSendCode disabled.
            rootBinding.tvCodeTimeResend.isEnabled = true
        }

    }

    override fun initViewModel(): BindPhoneViewModel {
        return ViewModelProvider(this)[BindPhoneViewModel::class.java]
    }

    override fun initListener() {
        // An empty string counts as success and closes the screen.
        mViewModel.bindResult.observe(this) {
            if (it.isNotEmpty()) {
                ToastTools.showShort(it)
            } else {
                finish()
            }
        }

        mViewModel.sendCodeResult.observe(this) {
            if (it != null && it.isNotEmpty()) {
                ToastTools.showShort(it)
            }
        }

        rootBinding.btnReset.setOnClickListener {
            doBind()
        }

        rootBinding.etCode.setOnInputListener(object :
            VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            // Only full entries are stored, so a later partial entry does not clear the saved
            // code.
            override fun onComplete(enteredCode: String?) {
                if (enteredCode != null) {
                    code = enteredCode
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
        // The extra is read once, and the code is then sent at once without any user action.
        username = intent.getStringExtra("USER_ACCOUNT").toString()
        doSendCode()
    }

    private fun doSendCode() {
        downTime.start()

        if (username.isEmpty()) {
            ToastTools.showShort("${getString(R.string.login_please_input)}${getString(R.string.str_email_no)}")
            return
        }

        mViewModel.sendCode(username)
        // Stays disabled until the countdown finishes.
        rootBinding.tvCodeTimeResend.isEnabled = false
    }

    fun doBind() {
        if (code.isEmpty()) {
            ToastTools.showShort(getString(R.string.login_input_code))
            return
        }
        // The result comes back through the bindResult observer.
        mViewModel.bindMobile(username, code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps ticks from updating views after the activity is destroyed.
        downTime.cancel()
    }
}
