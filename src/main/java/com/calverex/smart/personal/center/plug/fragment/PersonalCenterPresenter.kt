package com.calverex.smart.personal.center.plug.fragment

import android.content.Context
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter

/**
 * The personal centre page's presenter: asks for the tab's red dots and logs whether the page
 * shows on a pad or a phone.
 */
class PersonalCenterPresenter(context: Context) : BasePresenter(context), PersonalCenterContract.IPresenter {

    private val mModel: PersonalCenterContract.IModel = PersonalCenterModel(context, mHandler)

    override fun checkTabRedDot() {
        mModel.checkRedDot()
    }

    override fun recordDeviceType() {
        L.i(TAG, "device type: " + if (ThingPadUtil.isPad()) "pad" else "phone")
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PersonalCenterPresenter"
    }
}
