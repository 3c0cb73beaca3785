/*
 * Confirm/cancel listener whose confirm action is optional. With null, confirming runs nothing,
 * and both handlers return true.
 */
package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

class TipDialogListener(private val confirmOperation: (() -> Unit)? =null)  : BooleanConfirmAndCancelListener {

    override fun onConfirm(dialog: Any): Boolean {
        confirmOperation?.invoke()

        return true
    }

    override fun onCancel(dialog: Any): Boolean {
        return true
    }

}
