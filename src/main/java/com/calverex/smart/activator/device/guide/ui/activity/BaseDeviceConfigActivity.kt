package com.calverex.smart.activator.device.guide.ui.activity

import androidx.fragment.app.Fragment
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.base.HBaseActivity
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

/**
 * The pairing guide's single-page frame: a toolbar with back, and one fragment at a time in
 * `rl_main` (the camera QR code, the label scan, the code pairing).
 */
abstract class BaseDeviceConfigActivity : HBaseActivity<BasePresenter?>() {

    override fun getLayoutResId(): Int = R.layout.activator_activity_device_base_view

    override fun initWidget() {
        super.initWidget()
        findViewById<ThingCommonToolbar>(R.id.toolbar).addLeftAction(
            ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.BACK.resId) {
                onBackButtonClick()
            }
        )
    }

    /** The toolbar's back: leaves the page. */
    open fun onBackButtonClick() {
        finish()
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.rl_main, fragment).commitAllowingStateLoss()
    }
}
