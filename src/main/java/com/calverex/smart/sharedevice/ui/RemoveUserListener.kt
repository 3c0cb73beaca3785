/*
 * Confirm-dialog listener whose confirm click removes the shared user through the activity's
 * presenter; cancel does nothing.
 */
package com.calverex.smart.sharedevice.ui

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class RemoveUserListener(private val activity: DevShareDetailActivity) :
    FamilyDialogUtils.ConfirmAndCancelListener {
    override fun onCancelClick() {
    }

    override fun onConfirmClick() {
        activity.mPresenter.removeUser()
    }
}
