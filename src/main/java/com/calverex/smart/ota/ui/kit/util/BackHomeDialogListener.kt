/*
 * Adapts a no-argument callback into a confirm/cancel dialog listener: confirming runs the
 * callback, and both handlers return true.
 */
package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

class BackHomeDialogListener(private val onConfirmCallback: () -> Unit)  : BooleanConfirmAndCancelListener {

    override fun onConfirm(dialog: Any): Boolean {
        onConfirmCallback()
        return true
    }

    override fun onCancel(dialog: Any): Boolean {
        return true
    }

}
