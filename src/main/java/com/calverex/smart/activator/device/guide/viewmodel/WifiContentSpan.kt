package com.calverex.smart.activator.device.guide.viewmodel

import android.text.TextPaint
import android.text.style.CharacterStyle

/** The router help part of the Wi-Fi input page's text: shown as a link (link colour, underlined). */
class WifiContentSpan : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = tp.linkColor
        tp.isUnderlineText = true
    }
}
