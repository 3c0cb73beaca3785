package com.calverex.smart.speech

import android.content.Context
import com.calverex.smart.speech.api.AbsSpeechProtocolService
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import com.calverex.smart.speech.api.listener.ISpeechDisplayTypeListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The voice assistant bundle's service: the assistant the app shows is kept in the app's preferences
 * (nothing until the AI chat is turned on or off), and its listeners are told when it changes. The
 * classic assistant stays offered beside the AI chat.
 */
class SpeechProtocolService : AbsSpeechProtocolService() {
    private val listeners = CopyOnWriteArrayList<ISpeechDisplayTypeListener>()

    private fun prefs() = mBase.getSharedPreferences("speech_protocol", Context.MODE_PRIVATE)

    override fun currentSpeechDisplayTypeFromCache(): SpeechDisplayType? {
        val type = prefs().getInt(KEY_TYPE, -1)
        return SpeechDisplayType.values().firstOrNull { it.type == type }
    }

    override fun addListener(listener: ISpeechDisplayTypeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: ISpeechDisplayTypeListener) {
        listeners.remove(listener)
    }

    override fun enableAIAssistant() = change(SpeechDisplayType.SpeechDisplayTypeGPT)

    override fun disableAIAssistant() = change(SpeechDisplayType.SpeechDisplayTypeNormal)

    override fun isSupportOldSpeech(): Boolean = true

    private fun change(type: SpeechDisplayType) {
        if (currentSpeechDisplayTypeFromCache() == type) return
        prefs().edit().putInt(KEY_TYPE, type.type).apply()
        listeners.forEach { it.displayTypeDidChanged(type) }
    }

    private companion object {
        const val KEY_TYPE = "speech_display_type"
    }
}
