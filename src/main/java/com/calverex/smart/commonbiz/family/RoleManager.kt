/*
 * Answers role and permission questions about the current home by reading the id, bean and role
 * from FamilyManagerService and the admin flag and role from its home proxy. permissionAllInOne
 * picks one of four callbacks from these checks. adminWithRestrictionCheck builds on it by showing
 * dialogs from the delegated IRoleDialogMaker in every case except an unrestricted admin.
 */
package com.calverex.smart.commonbiz.family

import android.app.Activity
import android.content.Context
import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker
import com.calverex.smart.commonbiz.api.family.IRoleManager

class RoleManager(private val service: FamilyManagerService, private val roleDialogMaker: IRoleDialogMaker) :
    IRoleManager, IRoleDialogMaker by roleDialogMaker {

    override val isAtLeastAdmin: Boolean
        get() = service.homeProxy.isHomeAdmin(service.currentHomeId)

    // A missing home bean counts as restricted
    override val isAdminRestricted: Boolean
        get() = !(service.currentHomeBean?.managmentStatus() ?: false)

    override val isNormalMember: Boolean
        get() = service.currentFamilyRole == 0

    override val isCustomRole: Boolean
        get() = service.currentFamilyRole == -1

    /**
     * When the current home id is 0 no lookup happens and -999 is returned.
     */
    override fun getRole(): Int = service.currentHomeId.takeIf { it != 0L }
        ?.let { service.homeProxy.getHomeRole(it) }
        ?: -999

    override fun permissionAllInOne(
        context: Context,
        adminCallback: () -> Unit,
        adminRestrictedCallback: () -> Unit,
        customCallback: () -> Unit,
        normalCallback: () -> Unit
    ) {
        // Admin is tested first, so the custom-role check only applies to non-admins.
        when {
            isAtLeastAdmin -> {
                if (isAdminRestricted) {
                    adminRestrictedCallback()
                } else {
                    adminCallback()
                }
            }

            isCustomRole -> customCallback()
            else -> normalCallback()
        }
    }

    /**
     * Dialogs appear only when the context is an Activity; otherwise the restricted and non-admin
     * cases do nothing.
     */
    override fun adminWithRestrictionCheck(context: Context, callback: () -> Unit) {
        val activity = context as? Activity
        permissionAllInOne(
            context,
            callback,
            { activity?.let { showAdminRestrictedDialog(it) {} } },
            { activity?.let { showNoPermissionDialog(it) {} } },
            { activity?.let { showNoPermissionDialog(it) {} } }
        )
    }
}
