/*
 * Confirms cancelling a batch of mesh sub-devices. Pairing for the given mode is cancelled only if
 * the first item is still activating. All listed items then get the cancel effect, and the next
 * device's pairing starts. Declining does nothing.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * mesh取消时弹出弹窗的回调，统一处理
 *
 */
class MeshCancelDialogListener(
    private val meshSubList: MutableList<ThingDisplayActiveBean>,
    private val presenter: SearchDeviceListPresenter,
    private val activeMode: ThingDeviceActiveModeEnum,
) : FamilyDialogUtils.ConfirmAndCancelListener {

    override fun onConfirmClick() {
        // Only the first item's state is checked, so the list is treated as one batch.
        if (meshSubList[0].isActiving) {
            presenter.mSearchActiveViewModel.cancelActive(activeMode)
        }
        presenter.mView.itemCancelEffect(meshSubList)
        presenter.goNextDeviceActivate()
    }

    override fun onCancelClick() {}
}
