package com.calverex.smart.speech.api.listener

import com.calverex.smart.speech.api.bean.SpeechDisplayType

/** Told when the voice assistant the app shows changes. */
interface ISpeechDisplayTypeListener {
    fun displayTypeDidChanged(type: SpeechDisplayType)
}
