package com.calverex.smart.commonbiz.api.family

import android.content.Context

/**
 * The current member's role in the current home, and the dialogs that go with it.
 */
interface IRoleManager : IRoleDialogMaker {
    val isAtLeastAdmin: Boolean
    val isAdminRestricted: Boolean
    val isNormalMember: Boolean
    val isCustomRole: Boolean

    fun getRole(): Int

    fun permissionAllInOne(
        context: Context,
        adminCallback: () -> Unit,
        adminRestrictedCallback: () -> Unit,
        customCallback: () -> Unit,
        normalCallback: () -> Unit
    )

    /** Runs [callback] for an admin of an unrestricted home; others are told what their role does not allow. */
    fun adminWithRestrictionCheck(context: Context, callback: () -> Unit)
}
