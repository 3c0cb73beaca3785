package com.calverex.smart.scene.business.interfaces

/** Told that a device's recommendation dialog has something to show; it calls [IShowDialog.show] when it suits. */
interface ILoadDataListener {
    fun canShow(dialog: IShowDialog)
}
