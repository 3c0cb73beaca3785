/*
 * Confirms cancelling a Matter device's pairing. The item is shown as failed with an empty
 * message, active pairing for its first supported mode is cancelled, and the cancel dialog for
 * this bean is dismissed.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * Matter 设备取消配网确认点击
 */
class MatterCancelDialogClickListener(
    private val bean: ThingDisplayActiveBean,
    private val presenter: SearchDeviceListPresenter
) : IThingCommonDialog.OnClickListener {

    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        // Requires a non-empty supported activator type list; an empty list throws at index 0.
        val activeModeEnum: ThingDeviceActiveModeEnum =
            bean.scanDeviceBean.supprotActivatorTypeList[0]
        presenter.failureDisplayLogic(
            "",
            activeModeEnum,
            bean.uniqueId,
            false,
            null
        )
        presenter.mSearchActiveViewModel.cancelActive(activeModeEnum)
        presenter.dismissCancelMatterDeviceDialog(bean)
    }
}
