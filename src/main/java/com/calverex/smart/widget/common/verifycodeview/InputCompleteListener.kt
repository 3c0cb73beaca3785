package com.calverex.smart.widget.common.verifycodeview

/** Every box of the verify code view is filled, or a digit was deleted. */
interface InputCompleteListener {
    fun inputComplete()

    fun deleteContent()
}
