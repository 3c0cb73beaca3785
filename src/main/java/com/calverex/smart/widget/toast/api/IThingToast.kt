package com.calverex.smart.widget.toast.api

/**
 * A toast that was shown; it can be taken away early.
 */
interface IThingToast {
    fun show()

    fun cancel()
}
