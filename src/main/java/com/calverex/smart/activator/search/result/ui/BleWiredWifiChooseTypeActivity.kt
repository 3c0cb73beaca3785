/*
 * Shows a full-width, bottom-anchored choice between a wired and a wireless way and hands the pick
 * back to the caller as an activity result. openPage starts it for result with request code 528.
 * Every exit, whether the close icon or either option, sets result code 528 with one boolean extra
 * and goes back through BaseActivityUtils with 3. The caller tells the cases apart by the extras:
 * cancel_choose true means closed, and use_wired_type true or false marks an option. The binding
 * must be inflated and set before the toolbar action or the click listeners are attached.
 */
package com.calverex.smart.activator.search.result.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.search.result.databinding.ActivatorActivityBleWiredChooseTypeBinding
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class BleWiredWifiChooseTypeActivity: BaseActivity() {
    /**
     * Assigned in onCreate; any access before that throws.
     */
    private lateinit var mRootView: ActivatorActivityBleWiredChooseTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView = ActivatorActivityBleWiredChooseTypeBinding.inflate(layoutInflater)
        setContentView(mRootView.root)

        mRootView.toolbar.addRightAction(
            ToolbarBean(
                ToolbarActionType.Icon,
                ToolbarIcon.CLOSE.resId
            ) {
                val intent = Intent()
                intent.apply {
                    putExtra("cancel_choose", true)
                }
                // The close result carries only cancel_choose, so a caller that reads
                // use_wired_type gets its default.
                setResult(528, intent)
                BaseActivityUtils.back(this@BleWiredWifiChooseTypeActivity, 3)
            }
        )

        reSize()

        initView()
    }


    /**
     * The base system bar coloring is skipped only when the SDK level is exactly
     * VANILLA_ICE_CREAM; levels above and below still call it.
     */
    override fun initSystemBarColor() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            super.initSystemBarColor()
        }
    }

    /**
     * Clears the decor view's padding and sets the window to match parent in both dimensions with
     * bottom gravity, so the content fills the screen from the bottom edge.
     */
    private fun reSize() {
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    private fun initView() {
        // The wired and wireless options differ only in the boolean they put in use_wired_type.
        mRootView.lvWiredWay.setOnClickListener {
            val intent = Intent()
            intent.apply {
                putExtra("use_wired_type", true)
            }
            setResult(528, intent)
            BaseActivityUtils.back(this@BleWiredWifiChooseTypeActivity, 3)
        }

        mRootView.lvWirelessWay.setOnClickListener {
            val intent = Intent()
            intent.apply {
                putExtra("use_wired_type", false)
            }
            setResult(528, intent)
            BaseActivityUtils.back(this@BleWiredWifiChooseTypeActivity, 3)
        }
    }

    companion object {
        private const val TAG = "BlueWiredWifiChooseType"

        fun openPage(activity: Activity?) {
            // With a null activity the call logs and returns without starting anything.
            if (activity == null) {
                loge("activity == null ", "BlueWiredWifiChooseType")
                return
            }
            val intent = Intent(activity, BleWiredWifiChooseTypeActivity::class.java)
            // The request code 528 is the same number this screen uses as its result code, and 3
            // matches the value passed to back.
            BaseActivityUtils.startActivityForResult(activity, intent, 528, 3, false)
        }
    }

    override fun getPageName(): String {
        return TAG
    }
}
