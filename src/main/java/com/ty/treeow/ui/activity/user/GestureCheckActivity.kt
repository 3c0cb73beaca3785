/*
 * Checks a drawn gesture pattern against the stored one and, on a match, either unlocks into the
 * main screen or confirms turning the gesture lock off. onComplete turns the drawn cell indices
 * into a JSON string and compares it with UserInfo.hitPsw. The closeCheck flag, read from the
 * launch intent in initView, picks which branch a match takes. The forgot-pattern link opens a
 * dialog; confirming it starts login as a fresh task and clears the stored account, password,
 * family values and pattern.
 */
package com.ty.treeow.ui.activity.user

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.GestureLoginBinding
import com.ty.treeow.ui.activity.MainActivity
import com.ty.treeow.ui.dialog.GestureTipsDialog
import com.ty.treeow.utlis.SharedPreferencesUtil
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.EmptyViewModel

class GestureCheckActivity : BaseActivity<EmptyViewModel, GestureLoginBinding>(GestureLoginBinding::inflate) {
    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this)[EmptyViewModel::class.java]
    }

    override fun initListener() {
        rootBinding.patternLockView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onStart(view: PatternLockerView) {
            }

            override fun onChange(view: PatternLockerView, hitIndexList: MutableList<Int>) {
            }

            override fun onComplete(view: PatternLockerView, hitIndexList: MutableList<Int>) {
                // The indices are serialized in draw order, so cells 0, 1, 2 give "[0,1,2]". A
                // match needs the same cells in the same order as the stored string.
                val psw = JSON.toJSONString(hitIndexList)
                // On a mismatch nothing happens and the user can simply draw again.
                if (UserInfo.hitPsw == psw) {
                    // When this screen was opened to switch the lock off, a correct pattern clears
                    // gestureUnlock and returns to the caller instead of opening MainActivity.
                    if (closeCheck) {
                        UserInfo.gestureUnlock = false
                        finish()
                    } else {
                        val intent = Intent(this@GestureCheckActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }

            override fun onClear(view: PatternLockerView) {
            }
        })
        rootBinding.tvGesturePasswordForget.setOnClickListener {
            val gestureTipsDialog = GestureTipsDialog(this)
            gestureTipsDialog.setConfirmListener {
                val intent = Intent(this, LoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK drops every activity in the task, so login
                // becomes the only screen and back cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                // Credentials, the family values (id reset to -1) and the stored pattern are
                // wiped, so the next login starts from nothing.
                UserInfo.userAccount = ""
                UserInfo.userPassWord = ""
                SharedPreferencesUtil.getInstance().putString("family_name", "")
                SharedPreferencesUtil.getInstance().putLong("family_id", -1L)
                UserInfo.hitPsw = ""
                finish()
            }
            gestureTipsDialog.show()
        }
    }

    override fun initView() {
        // A missing extra defaults to false, which takes the normal unlock path.
        closeCheck = intent.getBooleanExtra("CLOSE_CHECK_GESTURE", false)
    }

    var closeCheck = false
}
