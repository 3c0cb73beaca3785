/*
 * Shows the signed-in user's account details and security options, and sends each option to its
 * own screen. initView fills the email and phone rows from UserInfo once. The gesture-unlock
 * switch is read again from UserInfo on every onResume, so it shows changes made on other screens.
 * All row clicks go through the single onClick handler, keyed by view id. When the view model's
 * cancelResult emits, the login screen replaces the whole task.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.MainActivityAccountBinding
import com.ty.treeow.ui.activity.user.BindEmailGetCodeActivity
import com.ty.treeow.ui.activity.user.BindPhoneGetCodeActivity
import com.ty.treeow.ui.activity.user.CancelAccoutActivity
import com.ty.treeow.ui.activity.user.GestureCheckActivity
import com.ty.treeow.ui.activity.user.LoginActivity
import com.ty.treeow.ui.activity.user.ModifyPassWordCodeActivity
import com.ty.treeow.utlis.showVisible
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.AccountSecurityViewModel

class AccountSecurityActivity : BaseActivity<AccountSecurityViewModel, MainActivityAccountBinding>(MainActivityAccountBinding::inflate), View.OnClickListener {

    override fun initViewModel(): AccountSecurityViewModel {
        return ViewModelProvider(this)[AccountSecurityViewModel::class.java]
    }
    override fun initView() {
        val userModel = UserInfo.getUser()
        // An empty or null email, or a missing user, counts as not bound. The phone row below
        // follows the same rule.
        if (TextUtils.isEmpty(userModel?.email)) {
            rootBinding.tvBindEmail.setText(R.string.user_no_bound)
        } else {
            rootBinding.tvBindEmail.setText(R.string.user_bounded)
        }
        if (TextUtils.isEmpty(UserInfo.getUser()?.mobile)) {
            rootBinding.tvBindPhoen.setText(R.string.user_no_bound)
        } else {
            rootBinding.tvBindPhoen.setText(R.string.user_bounded)
        }
        // With no stored user, the safe calls give null, so these fields show empty.
        rootBinding.tvAccountUserCode.text = UserInfo.getUser()?.ecode
        rootBinding.tvEmail.text = UserInfo.getUser()?.email
        rootBinding.tvPhone.text = UserInfo.getUser()?.mobile
    }

    override fun initListener() {
        rootBinding.tvBindEmail.setOnClickListener(this)// 绑定邮箱
        rootBinding.rlUserDeactivateAccount.setOnClickListener(this)//注销账号
        rootBinding.tvBindPhoen.setOnClickListener(this)//绑定手机
        rootBinding.rlpersonalChangeLoginPwd.setOnClickListener(this)//修改登录密码
        rootBinding.rlpersonalGestureUnlock.setOnClickListener(this)//手势解锁
        rootBinding.systemSettingBack.setOnClickListener { finish() }
        // Any emission ends the session, whatever its value. CLEAR_TASK with NEW_TASK removes
        // every activity in the task, so login is the only one left and Back cannot return here.
        mViewModel.cancelResult.observe(this) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        setGestureUnlockStatus()
    }

    /**
     * Acts only once a gesture password is stored; otherwise the hint and icon keep their layout
     * state. The switch shows on only when the stored flag is exactly true, so a null flag shows
     * as off.
     */
    fun setGestureUnlockStatus() {
        if (!TextUtils.isEmpty(UserInfo.getHitPsw())) {
            rootBinding.tvGestureUnlock.showVisible(false)
            rootBinding.ivGestureUnlock.setImageResource(R.drawable.search_equipment_button)
            rootBinding.ivGestureUnlock.isSelected = UserInfo.getGestureUnlock() == true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //绑定邮箱
            R.id.tv_bind_Email -> {
                val intent = Intent(this, BindEmailGetCodeActivity::class.java)
                startActivity(intent)
            }
            //绑定手机
            R.id.tv_bind_phoen -> {
                val intent = Intent(this, BindPhoneGetCodeActivity::class.java)
                startActivity(intent)
            }
            //修改登录密码
            R.id.rlpersonal_change_login_pwd -> {
                val intent = Intent(this, ModifyPassWordCodeActivity::class.java)
                startActivity(intent)
            }
            //注销账号
            R.id.rl_user_deactivate_account -> {
                val intent = Intent(this, CancelAccoutActivity::class.java)
                startActivity(intent)
            }
            //手势解锁
            R.id.rlpersonal_gesture_unlock -> {
                // With a gesture password stored, the row flips the switch; without one, it opens
                // the setup screen instead.
                if (!TextUtils.isEmpty(UserInfo.getHitPsw())) {
                    rootBinding.ivGestureUnlock.isSelected = !rootBinding.ivGestureUnlock.isSelected
                    // Turning off does not save the flag here: it opens the check screen with
                    // CLOSE_CHECK_GESTURE. If the stored flag is still true afterward, the next
                    // onResume selects the switch again. Turning on is saved at once.
                    if (!rootBinding.ivGestureUnlock.isSelected) {
                        val intent = Intent(this, GestureCheckActivity::class.java)
                        intent.putExtra("CLOSE_CHECK_GESTURE", true)
                        startActivity(intent)
                    } else {
                        UserInfo.setGestureUnlock(rootBinding.ivGestureUnlock.isSelected)
                    }
                } else {
                    val intent = Intent(this, GestureUnlockSettingActivity::class.java)
                    startActivity(intent)
                }

            }
        }
    }
}
