package com.calverex.smart.speech.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import com.calverex.smart.speech.api.listener.ISpeechDisplayTypeListener

/**
 * The voice assistant bundle's service: which assistant the app shows (none, the classic one, or the
 * AI chat) and who is told when that changes.
 */
abstract class AbsSpeechProtocolService : MicroService() {
    abstract fun currentSpeechDisplayTypeFromCache(): SpeechDisplayType?

    abstract fun addListener(listener: ISpeechDisplayTypeListener)

    abstract fun removeListener(listener: ISpeechDisplayTypeListener)

    /** Turns the AI chat assistant on or off for the user. */
    abstract fun enableAIAssistant()

    abstract fun disableAIAssistant()

    /** Whether the classic assistant is still offered beside the AI chat. */
    abstract fun isSupportOldSpeech(): Boolean
}
