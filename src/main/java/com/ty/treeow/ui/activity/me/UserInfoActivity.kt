/*
 * Shows the user's nickname and time zone and lets the user change both. A new nickname goes from
 * the dialog to the view model. When modifyNameResult emits a non-empty value, it updates the
 * label and the cached UserInfo.user. The zone row launches TimeZoneSelectActivity through
 * requestDataLauncher. An OK result that carries SELECT_ZONE shows the zone's display name and
 * passes its ID to the view model.
 */
package com.ty.treeow.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.util.TimeZone
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityUserPersonalInfoBinding
import com.ty.treeow.ui.dialog.NickNameModifyDialog
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.UserInfoViewModel

class UserInfoActivity :
    BaseActivity<UserInfoViewModel, ActivityUserPersonalInfoBinding>(ActivityUserPersonalInfoBinding::inflate) {

    override fun initViewModel(): UserInfoViewModel {
        return ViewModelProvider(this)[UserInfoViewModel::class.java]
    }

    override fun initListener() {
        mViewModel.modifyNameResult.observe(this) {
            // A null or empty result leaves both the label and the stored user unchanged.
            if (!TextUtils.isEmpty(it)) {
                rootBinding.evpersonalHeadNickname.text = it
                UserInfo.user?.nickName = it
                // write the modified user back
                UserInfo.user = UserInfo.user
            }
        }
        rootBinding.personalDataBack.setOnClickListener {
            finish()
        }
        rootBinding.rlpersonalHeadNickname.setOnClickListener {
            showNickNameDialog()
        }
        rootBinding.rlpersonalHeadZone.setOnClickListener {
            val intent = Intent(this, TimeZoneSelectActivity::class.java)
            requestDataLauncher.launch(intent)
        }
    }

    private fun showNickNameDialog() {
        val modifyDialog = NickNameModifyDialog(this)
        modifyDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        modifyDialog.show()
        // The dialog closes as soon as the request reaches the view model. The label changes only
        // later, when modifyNameResult emits.
        modifyDialog.setModifyListener {
            mViewModel.modifyNickName(it)
            modifyDialog.dismiss()
        }
    }

    override fun initView() {
        rootBinding.evpersonalHeadNickname.text = UserInfo.user?.nickName
        // Both labels come from the cached UserInfo state, so they show whatever was stored before
        // this screen opened.
        rootBinding.evpersonalHeadZone.text = UserInfo.currentTimeZone
    }

    /**
     * Registered in a property initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val intent = result.data
                    if (intent != null) {
                        if (intent.hasExtra("SELECT_ZONE")) {
                            // The extra must deserialize to an android.icu TimeZone. Any other
                            // type throws here and is caught below, so the label and the stored
                            // zone stay as they were.
                            val timeZone = intent.getSerializableExtra("SELECT_ZONE") as TimeZone
                            rootBinding.evpersonalHeadZone.text = timeZone.displayName
                            val timeZoneID = timeZone.id
                            mViewModel.updateTimeZone(timeZoneID)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

}
