/*
 * Shows an about screen whose changing content is the app version from getAppVersion. The back
 * control closes the activity.
 */
package com.ty.treeow.ui.activity.me

import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.WithRegardBinding
import com.ty.treeow.utlis.getAppVersion
import com.ty.treeow.viewmodel.EmptyViewModel

class AboutActivity:BaseActivity<EmptyViewModel,WithRegardBinding>(WithRegardBinding::inflate) {
    override fun initViewModel(): EmptyViewModel = ViewModelProvider(this).get(EmptyViewModel::class.java)

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        // The version text is set once, when the view is initialized.
        rootBinding.tvCurrentVersion.text = getAppVersion(this)

    }
}
