/*
 * Shows an account-cancellation confirmation with a date eight days ahead and keeps the continue
 * button disabled during a ten-second countdown. Once enabled, the button asks the view model to
 * cancel the account. When cancelResult emits an empty or null string, logout clears the stored
 * credentials and family data and restarts at LoginActivity. The timer is created in initView and
 * cancelled in onDestroy only if it was initialized.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.CancelAccountBinding
import com.ty.treeow.utlis.SharedPreferencesUtil
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.CancelAccountViewModel
import java.text.SimpleDateFormat
import java.util.Date

class CancelAccoutActivity : BaseActivity<CancelAccountViewModel, CancelAccountBinding>(CancelAccountBinding::inflate) {
    /**
     * 8 days × 24 h × 3,600,000 ms = 691,200,000 ms, which still fits in an Int; initView adds it
     * to the current time to get the shown date.
     */
    var cancelTime=8*24*3600000//单位MS
    override fun initViewModel(): CancelAccountViewModel {
        return ViewModelProvider(this).get(CancelAccountViewModel::class.java)
    }

    override fun initListener() {
        mViewModel.cancelResult.observe(this, Observer {
            // An empty result counts as success; a non-empty result is ignored by this screen.
            if (TextUtils.isEmpty(it)){
                logout()
            }
        })
        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }
        rootBinding.tvContinueCancel.setOnClickListener {
            mViewModel.cancelAccount()
        }
    }

    fun logout() {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK combined with NEW_TASK drops the existing back stack, so the login screen
        // becomes the only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        UserInfo.userAccount = ""
        UserInfo.userPassWord = ""
        SharedPreferencesUtil.getInstance()
            .putString("family_name", "")
        SharedPreferencesUtil.getInstance().putLong("family_id", -1L)
        UserInfo.hitPsw = ""
        finish()
    }

    var sf= SimpleDateFormat("yyyy/MM/dd")
    override fun initView() {
        rootBinding.tvContinueCancel.setBackgroundResource(R.drawable.selector_round_background_green)
        rootBinding.tvContinueCancel.setEnabled(false)
        var date= Date(System.currentTimeMillis()+cancelTime);
        // Only the date part comes from the formatter; the time is always shown as midnight.
        rootBinding.tvLogoutTime.setText(sf.format(date) + " 00:00:00")
        initCountDown()
    }
    private lateinit var downTime: CountDownTimer
    private fun initCountDown() {
        downTime = object : CountDownTimer(10*1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                rootBinding.tvContinueCancel.setText(
                    getString(R.string.logout_continue) + "(" + millisUntilFinished / 1000 + ")"
                )
            }

            override fun onFinish() {
                rootBinding.tvContinueCancel.setText(getString(R.string.logout_continue))
                rootBinding.tvContinueCancel.setEnabled(true)
            }
        }
        downTime.start()
    }

    override fun onDestroy() {
        if (::downTime.isInitialized) {
            downTime.cancel()
        }
        super.onDestroy()
    }
}
