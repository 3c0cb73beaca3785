/*
 * Shows the account-verification step of a password change and forwards the stored account to
 * ModifyPasswordActivity. The account comes from UserInfo.user rather than from user input; any
 * text before a "-" is stripped before the hand-off.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ChangingLoginPasswordBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.EmptyViewModel

class ModifyPassWordCodeActivity :
    BaseActivity<EmptyViewModel, ChangingLoginPasswordBinding>(ChangingLoginPasswordBinding::inflate) {


    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this)[EmptyViewModel::class.java]
    }

    override fun initListener() {
        val mContext = this
        rootBinding.ibAccountVerification.setOnClickListener {
            mContext.finish()
        }

        rootBinding.tvAccountVerification.setOnClickListener {

            // A null user or username leaves silently with no toast; only an empty string produces
            // the toast below.
            val account = UserInfo.user?.username ?: return@setOnClickListener
            if (account.isEmpty()) {
                ToastTools.showShort(
                    getString(R.string.login_please_input) +
                            getString(R.string.user_account_tips)
                )
                return@setOnClickListener
            }
            // 去掉区号前缀
            val username = if (account.contains("-")) {
                // Index 1 of the split is kept, so "12-345" becomes "345", and "a-b-c" gives "b",
                // dropping everything after the second dash.
                account.split("-")[1]
            } else {
                account
            }
            Intent(mContext, ModifyPasswordActivity::class.java).let {
                it.putExtra("USER_ACCOUNT", username)
                mContext.startActivity(it)
            }
        }
    }

    /**
     * If no user is stored, the resource is formatted with a null argument.
     */
    override fun initView() {
        rootBinding.tvAccountVerificationContent.text = getString(
            R.string.account_verification_content,
            UserInfo.user?.username
        )
    }


}
