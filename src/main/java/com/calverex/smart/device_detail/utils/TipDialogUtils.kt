/*
 * Shows a confirm dialog telling the user that the family action needs manager permission, with
 * title, description and button text from string resources.
 */
package com.calverex.smart.device_detail.utils

import android.app.Activity
import com.calverex.smart.device_detail.R
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

fun showNoManagerPermissionTip(mContext: Activity) {
    FamilyDialogUtils.showConfirmDialog(mContext,
        mContext.getString(R.string.family_permission_action_illegal_tip),
        mContext.getString(R.string.family_permission_action_illegal_desc),
        mContext.getString(R.string.family_permission_iknow), object : FamilyDialogUtils.ConfirmAndCancelListener {
            // Both callbacks are empty, so neither button runs any code here.
            override fun onConfirmClick() {}
            override fun onCancelClick() {}
        })
}
