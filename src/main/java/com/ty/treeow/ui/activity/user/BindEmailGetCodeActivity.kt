/*
 * First step of email binding: collects the account and hands it on to BindEmailActivity, which
 * sends and checks the code. The view model is an EmptyViewModel and initView does nothing, so all
 * the work runs in the code button's click handler.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityBindEmailGetCodeBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.getInputText
import com.ty.treeow.viewmodel.EmptyViewModel

class BindEmailGetCodeActivity : BaseActivity<EmptyViewModel, ActivityBindEmailGetCodeBinding>({
        ActivityBindEmailGetCodeBinding.inflate(it)
    }) {


    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this)[EmptyViewModel::class.java]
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

    fun doGetCode(){
        // An empty entry stops here with a toast, and no next screen opens.
        val username: String = rootBinding.etAccount.getInputText()

        if (username.isEmpty()) {
            ToastTools.showShort("${getString(R.string.login_please_input)}${getString(R.string.str_email_no)}")
            return
        }
        val mIntent = Intent(this, BindEmailActivity::class.java)
        // BindEmailActivity reads this key in initView; this screen stays on the back stack behind
        // it.
        mIntent.putExtra("USER_ACCOUNT",username)
        startActivity(mIntent)
    }


}
