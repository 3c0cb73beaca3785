/*
 * Helpers shared by the family screens: a fixed-tag logger, a navigation wrapper that swallows
 * failures, role checks read from the current home held by AbsFamilyService, and permission tip
 * dialogs. The two role checks share the same role test, so a change to what counts as an admin
 * should be made in both.
 */
package com.calverex.smart.family.utils

import android.app.Activity
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.family.api.AbsFamilyBusinessService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

fun logHomeRoom(msg: String) {
    com.calverex.smart.android.common.utils.L.i("HomeAdv2_Room", msg)
}

/**
 * Any exception thrown by navigate is logged and dropped, so the caller gets no signal that the
 * navigation did not happen.
 */
fun NavController.safelyNavigate(@IdRes resId: Int, args: Bundle? = null) {
    try {
        navigate(resId, args)
    } catch (e: Exception) {
        logHomeRoom("err:${e.message}")
    }
}

/**
 * Only roles 0 and -1 count as non-admin. Any other value counts as admin, including null when
 * there is no current home, since null differs from both.
 */
fun isHomeAdmin(): Boolean {
    val mAbsFamilyService = MicroContext.getServiceManager()
        .findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService
    val role = mAbsFamilyService.currentHomeBean?.role

    return role != 0 && role != -1
}

/**
 * This is true only when the admin test passes and managmentStatus() returns false. With no
 * current home, role is null (admin) but hasPermission defaults to true, so the result is false.
 */
fun isAdminPermissionRestricted(): Boolean {
    val mAbsFamilyService = MicroContext.getServiceManager()
        .findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService
    val role = mAbsFamilyService.currentHomeBean?.role
    val isHomeAdmin = role != 0 && role != -1
    val hasPermission = mAbsFamilyService.currentHomeBean?.managmentStatus() ?: true
    return !hasPermission && isHomeAdmin
}


fun showNoAdminMemberTipDialog(context: Activity) {
    // Skips showing the dialog when the activity is already finishing or destroyed.
    if (context.isFinishing || context.isDestroyed) return
    FamilyDialogUtils.showConfirmAndCancelDialog(
        context,
        context.getString(com.calverex.smart.family.main.view.R.string.thing_member_not_operate),
        context.getString(com.calverex.smart.family.main.view.R.string.thing_contact_manager),
        context.getString(com.calverex.smart.family.main.view.R.string.cancel_tip),
        "",
        true,
        object : BooleanConfirmAndCancelListener {
            // Both callbacks only return true and take no other action, so the dialog is purely
            // informational.
            override fun onConfirm(o: Any): Boolean {
                return true
            }
            override fun onCancel(o: Any): Boolean {
                return true
            }
        })

}

fun showNoManagerPermissionTip(activity: Activity) {
    // If no AbsFamilyBusinessService is registered, the safe call makes this a no-op.
    val absFamilyBusinessService = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyBusinessService>(AbsFamilyBusinessService::class.java.name)
    absFamilyBusinessService?.showNoManagerPermissionTip(activity)
}

fun isSupportFamilyEnergyInfo(): Boolean {
    // The flag is read from pack config and defaults to false when the key is absent.
    return PackConfig.getBoolean("is_support_family_energy_info", false);
}
