package com.calverex.smart.camera.audiomanager.recorder

import android.content.Context

/**
 * A sound recorder: start, pause, resume, and stop (the recorded file's path, null when none was
 * written).
 */
interface IRecorder {
    fun startRecording(context: Context): Boolean

    fun pauseRecording()

    fun resumeRecording()

    fun stopRecording(): String?
}
