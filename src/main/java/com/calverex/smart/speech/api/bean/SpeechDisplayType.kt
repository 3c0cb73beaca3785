package com.calverex.smart.speech.api.bean

/** The voice assistant the app shows. */
enum class SpeechDisplayType(val type: Int) {
    SpeechDisplayTypeNone(0),
    SpeechDisplayTypeNormal(1),
    SpeechDisplayTypeGPT(2)
}
