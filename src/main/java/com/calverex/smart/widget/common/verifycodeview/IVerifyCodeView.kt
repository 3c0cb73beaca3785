package com.calverex.smart.widget.common.verifycodeview

import android.widget.EditText

/**
 * The verify code input: a row of boxes filled from one hidden edit text; the code typed, how many
 * boxes, whether it shows dots instead of digits, and a listener for a full or shortened code.
 */
interface IVerifyCodeView {
    fun getInputContent(): String

    fun clearInputContent()

    fun setEtNumber(etNumber: Int)

    fun getEtNumber(): Int

    fun setPwdMode(isPwdMode: Boolean)

    fun getEditText(): EditText?

    fun setInputCompleteListener(inputCompleteListener: InputCompleteListener)
}
