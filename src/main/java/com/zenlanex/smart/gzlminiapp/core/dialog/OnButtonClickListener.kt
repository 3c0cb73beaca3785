package com.zenlanex.smart.gzlminiapp.core.dialog

/**
 * The two buttons of CommonDialog.
 */
interface OnButtonClickListener {
    fun onCancelClick()

    fun onOkClick()
}
