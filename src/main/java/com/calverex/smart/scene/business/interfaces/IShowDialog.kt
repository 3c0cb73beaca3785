package com.calverex.smart.scene.business.interfaces

/** Shows the recommendation dialog that was loaded. */
interface IShowDialog {
    fun show()
}
