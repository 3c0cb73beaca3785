/*
 * Lets the user edit their nickname, prefilled from UserInfo.user. The save button is enabled only
 * while the field holds text, and on save a non-empty value goes to the setModifyListener block;
 * the dialog itself does not close on save, so the caller must dismiss it.
 */
package com.ty.treeow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import com.ty.treeow.R
import com.ty.treeow.databinding.PersonDataNicknameBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.utlis.getInputText

/**
 * 修改昵称dialog
 */
class NickNameModifyDialog(context: Context) : Dialog(context), TextWatcher {

    private lateinit var binding: PersonDataNicknameBinding

    private val mContext = context
    private var modifyBack: ((nickName: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PersonDataNicknameBinding.inflate(LayoutInflater.from(mContext))
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The watcher is attached before the prefill below, so setText fires afterTextChanged and
        // enables save when a nickname exists; with no nickname the button keeps its state from
        // the layout.
        binding.etModifyNickname.addTextChangedListener(this)
        binding.btnPdCancel.setOnClickListener {
            dismiss()
        }

        binding.btnPdSave.setOnClickListener {
            val nickName = binding.etModifyNickname.getInputText()
            // An empty value shows a toast and returns without calling the listener, leaving the
            // dialog open.
            if (TextUtils.isEmpty(nickName)) {
                ToastTools.showShort(mContext.getString(R.string.str_nick_name_no_empty))
                return@setOnClickListener
            }
            modifyBack?.invoke(nickName)
        }

        UserInfo.user?.let {
            it.nickName?.let {
                binding.etModifyNickname.setText("$it")
            }
        }
    }

    fun setModifyListener(block: (nickName: String) -> Unit) {
        this.modifyBack = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.btnPdSave.isEnabled = (s?.length ?: 0) > 0
    }

}
