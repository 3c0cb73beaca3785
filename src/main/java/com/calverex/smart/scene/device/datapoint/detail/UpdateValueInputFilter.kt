/*
 * Caps the digits after the decimal point at decimalDigits, judged on the text an edit would
 * produce.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.text.InputFilter
import android.text.Spanned

import com.calverex.smart.android.common.utils.L

class UpdateValueInputFilter(
    private val decimalDigits: Int
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Rebuilds the would-be text: with decimalDigits 2, typing 4 after "1.23" gives "1.234",
        // whose three decimals make the filter return "" and drop the edit, while null keeps it.
        val input = "${dest.subSequence(0, dstart)}${source.subSequence(start, end)}${dest.subSequence(dend, dest.length)}"
        if (input.isEmpty()) return null
        val splits = input.split(".")
        if (splits.size > 1) {
            val decimalString = splits[1]
            if (decimalString.length > decimalDigits) {
                L.w("DeviceValueTypeFragment", "Input prohibited")
                return ""
            }
        }
        return null
    }
}
