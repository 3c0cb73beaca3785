/*
 * Collects a phone number for binding and opens BindPhoneActivity with it in the "USER_ACCOUNT"
 * extra. If the field is empty, it only shows a prompt toast built from two string resources. The
 * screen's view model is empty, so nothing is sent from here, and the back button just finishes
 * the activity. Only emptiness is checked, not the number's format.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityBindPhoneGetCodeBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.viewmodel.EmptyViewModel

class BindPhoneGetCodeActivity : BaseActivity<EmptyViewModel, ActivityBindPhoneGetCodeBinding>(ActivityBindPhoneGetCodeBinding::inflate){
    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this).get(EmptyViewModel::class.java)
    }

    override fun initListener() {
        rootBinding.btnCode.setOnClickListener {
            doGetCode()
        }
        rootBinding.btnBack.setOnClickListener {
            finish()
        }
    }

    override fun initView() {


    }
    fun doGetCode() {
        val username = rootBinding.etAccount.getInputText()
        if (username.isEmpty() ) {
            ToastTools.showShort(
                getString(R.string.login_please_input) + getString(R.string.str_phone_num)
            )
            return
        } else {
            val mIntent = Intent(this, BindPhoneActivity::class.java)
            mIntent.putExtra("USER_ACCOUNT", username)
            startActivity(mIntent)
        }
    }
}
