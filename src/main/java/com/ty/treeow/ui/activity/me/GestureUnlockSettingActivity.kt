/*
 * Builds a gesture unlock pattern by asking the user to draw it twice. Each completed drawing of
 * at least four points is turned into a JSON string of hit indices. The first drawing is held in
 * firstPsw. A later drawing that gives the same string is saved to UserInfo.hitPsw and closes the
 * screen.
 */
package com.ty.treeow.ui.activity.me

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.GestureUnlockBinding
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo
import com.ty.treeow.viewmodel.EmptyViewModel

class GestureUnlockSettingActivity : BaseActivity<EmptyViewModel, GestureUnlockBinding>(GestureUnlockBinding::inflate) {
    /**
     * JSON text of the first accepted drawing. While it is empty, the next accepted drawing
     * becomes the first entry.
     */
    private var firstPsw = ""
    private var comfirmPsw = ""
    override fun initView() {

    }

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener { finish() }
        rootBinding.patternLockView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onStart(view: PatternLockerView) {
                // Puts the prompt back to its starting text and black color, but only when it is
                // showing the draw-again message.
                if ((rootBinding.tvRomptBar.text == getString(R.string.thing_creat_gesture_again))) {
                    rootBinding.tvRomptBar.text = getString(R.string.ty_creat_gesture_key)
                    rootBinding.tvRomptBar.setTextColor(resources.getColor(R.color.black))
                }
            }

            override fun onChange(view: PatternLockerView, hitIndexList: MutableList<Int>) {
            }

            override fun onComplete(view: PatternLockerView, hitIndexList: MutableList<Int>) {
                // Drawings with fewer than four points are rejected before either stored string
                // changes, so a short attempt never counts as the first or the second drawing.
                if (hitIndexList.size < 4) {
                    rootBinding.tvRomptBar.text = getString(R.string.thing_gesture_last_count)
                    rootBinding.tvRomptBar.setTextColor(resources.getColor(R.color.light_red))
                    return
                }
                if (TextUtils.isEmpty(firstPsw)) {
                    // The index list is compared as JSON text, so order matters: [0,1,2,5] becomes
                    // "[0,1,2,5]", which does not equal the string for [5,2,1,0].
                    firstPsw = JSON.toJSONString(hitIndexList)
                    rootBinding.tvRomptBar.text = getString(R.string.thing_creat_gesture_again)
                } else {
                    comfirmPsw = JSON.toJSONString(hitIndexList)
                    if (comfirmPsw == firstPsw) {
                        UserInfo.hitPsw = comfirmPsw
                        ToastTools.showToast("设置成功")
                        finish()
                    } else {
                        // firstPsw is kept after a mismatch, so every later drawing is checked
                        // against the same first drawing.
                        rootBinding.tvRomptBar.text = getString(R.string.thing_gesture_not_correct)
                        rootBinding.tvRomptBar.setTextColor(resources.getColor(R.color.light_red))
                    }
                }
            }

            override fun onClear(view: PatternLockerView) {

            }
        })
    }

    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this).get(EmptyViewModel::class.java)
    }
}
