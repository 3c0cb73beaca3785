package com.calverex.smart.ota.ui.kit.util

import android.app.Dialog
import android.content.Context
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * The dialogs of the upgrade pages, shown through the app's dialog kit.
 */
object OtaDialogUtils {

    /** A tip with one button; onConfirm runs when it is tapped. */
    @JvmStatic
    @JvmOverloads
    fun showTipDialog(
        context: Context,
        tip: String,
        confirm: String,
        title: String? = "",
        onConfirm: (() -> Unit)? = null
    ): Dialog? {
        return FamilyDialogUtils.showConfirmAndCancelDialog(
            context, title ?: "", tip, confirm, "", false, TipDialogListener(onConfirm)
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showConfirmAndCancelDialog(
        context: Context,
        content: String,
        confirm: String,
        cancel: String,
        listener: BooleanConfirmAndCancelListener,
        title: String = ""
    ): Dialog? {
        return FamilyDialogUtils.showConfirmAndCancelDialog(context, title, content, confirm, cancel, false, listener)
    }

    /** Asks whether to leave the running upgrade for the home page; onConfirm leaves. */
    @JvmStatic
    fun showBackHomeDialog(context: Context, onConfirm: () -> Unit): Dialog? {
        return FamilyDialogUtils.showConfirmAndCancelDialog(
            context, "", context.getString(R.string.ota_single_upgrade_alert_content),
            context.getString(R.string.ota_I_know), context.getString(R.string.cancel), false,
            BackHomeDialogListener(onConfirm)
        )
    }
}
