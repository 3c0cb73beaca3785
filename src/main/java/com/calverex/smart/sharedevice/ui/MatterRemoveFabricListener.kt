/*
 * Confirm-dialog listener that asks MatterSharedDetailActivity to remove the fabric at the index
 * it was built with; cancel does nothing.
 */
package com.calverex.smart.sharedevice.ui

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class MatterRemoveFabricListener(
    private val activity: MatterSharedDetailActivity,
    private val fabricIndex: Int
) : FamilyDialogUtils.ConfirmAndCancelListener {

    override fun onCancelClick() {

    }

    override fun onConfirmClick() {
        activity.removeFabric(fabricIndex)
    }

}
