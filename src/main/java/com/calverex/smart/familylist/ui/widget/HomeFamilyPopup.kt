package com.calverex.smart.familylist.ui.widget

import android.view.View

/**
 * The container the family list shows in: an overlay on phones, a popup on pads.
 */
interface HomeFamilyPopup {
    fun show(contentView: View, anchor: View?, listener: OnPopDismissListener?)

    fun dismiss()

    fun isShowing(): Boolean?
}

/**
 * Told when the family list's container goes away.
 */
fun interface OnPopDismissListener {
    fun onDismiss()
}
