/*
 * Handles the confirm click on the dialog shown when a found device is already bound to another
 * account.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * 设备已被绑定，提示 点击响应
 *
 */
class DevAlreadyBindTipClickListener(
    private val bean: ThingDisplayActiveBean?,
    private val presenter: SearchDeviceListPresenter
) : IThingCommonDialog.OnClickListener {

    /**
     * Acts only when there is a bean with a non-empty unique ID; a null bean or an empty ID does
     * nothing. It opens the feedback page with the device's IDs, name and current region. It then
     * passes the activating or activatable list items to itemCancelEffect and cancels all active
     * pairing.
     */
    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        bean?.let {
            if (!TextUtils.isEmpty(bean.uniqueId)) {
                val bundle = Bundle()
                bundle.putString("hdId", bean.successDevId)
                bundle.putString("extra_from", "choose_feedback")
                bundle.putInt("hdType", 8)
                bundle.putString("uuid", bean.uniqueId)
                bundle.putString("deviceName", bean.deviceName)
                bundle.putString("region", ThingSmartNetWork.getRegion())
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        presenter.mContext,
                        "add_feedback"
                    ).putExtras(bundle)
                )
                // Only items still in progress or ready to start are cancelled, so finished items
                // keep their state.
                val allData: MutableList<ThingDisplayActiveBean> = presenter.mView.allData
                val search = allData.filter {
                    (it.isActiving || it.isActivatable)
                }
                presenter.mView.itemCancelEffect(search)
                presenter.mSearchActiveViewModel.cancelAllActive()
            }
        }
    }
}
