package com.calverex.smart.camera.audiomanager.recorder.bean

import kotlin.math.abs
import kotlin.math.max

/**
 * One read of the microphone: 16-bit little-endian PCM samples.
 */
class AudioBlock(val bytes: ByteArray) {

    /** The loudest sample's magnitude in the block (0..32768). */
    fun maxAmplitude(): Int {
        var loudest = 0
        var i = 0
        while (i + 1 < bytes.size) {
            val sample = (bytes[i].toInt() and 0xff) or (bytes[i + 1].toInt() shl 8)
            loudest = max(loudest, abs(sample.toShort().toInt()))
            i += 2
        }
        return loudest
    }
}
