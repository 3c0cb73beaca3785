package com.calverex.smart.camera.audiomanager.utils

import android.content.Context
import android.media.AudioManager

/**
 * The phone's audio around a recording: other players' focus given back, the normal audio mode
 * restored afterwards.
 */
object AudioUtils {
    @JvmStatic
    fun dispose(context: Context?, listener: AudioManager.OnAudioFocusChangeListener?) {
        com.calverex.smart.camera.utils.AudioUtils.dispose(context, listener)
    }

    @JvmStatic
    fun choiceAudioModel(context: Context?) {
        com.calverex.smart.camera.utils.AudioUtils.choiceAudioModel(context, AudioManager.MODE_NORMAL)
    }
}
