/*
 * Checks whether the device has a hardware HEVC decoder large enough for a given frame size. It
 * walks MediaCodecList, skips encoders and any decoder whose name matches one of the listed
 * software-decoder patterns, and logs each candidate's limits. A decoder qualifies when its
 * maximum width times maximum height covers the requested frame area. A zero dimension, or any
 * exception during the lookup, is reported as supported.
 */
package com.calverex.smart.album.utils

import android.media.MediaCodecList
import android.media.MediaFormat
import com.calverex.smart.android.common.utils.L
import java.util.Arrays

object VideoUtils {

    const val TAG = "VideoUtils"

    /**
     * is video frame size is supported
     *
     * @return true:supports, false:not support
     */
    fun isFrameSizeSupported(width: Int, height: Int): Boolean {
        // A zero width or height skips the codec scan entirely and reports support.
        if (height == 0 || width == 0) {
            return true
        }
        try {
            val numCodecs = MediaCodecList.getCodecCount()
            for (i in 0 until numCodecs) {
                val codecInfo = MediaCodecList.getCodecInfoAt(i)
                if (!codecInfo.isEncoder) { // decoder
                    val types = codecInfo.supportedTypes
                    for (j in types) {
                        if (j.equals(MediaFormat.MIMETYPE_VIDEO_HEVC, ignoreCase = true)) {

                            val codecCaps = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC)
                            val vcap = codecCaps.videoCapabilities
                            // skip software decoders
                            if (!codecInfo.name.contains("OMX.google") && !codecInfo.name.contains("OMX.ffmpeg") &&
                                    !(codecInfo.name.contains("OMX.SEC") && codecInfo.name.contains(".sw."))
                            ) {
                                L.i(TAG, "HEVC decoder=${codecInfo.name} supported-width=${vcap.supportedWidths.upper} " +
                                        "supported-height=${vcap.supportedHeights.upper} " +
                                        "color-formats=${Arrays.toString(codecCaps.colorFormats)}")
                                // Compares areas, not each side separately. For example, a decoder
                                // limited to 4096x2304 accepts a 3840x2160 frame because 9437184
                                // >= 8294400. The first qualifying decoder ends the scan.
                                if (vcap.supportedWidths.upper * vcap.supportedHeights.upper >= width * height) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no non-excluded HEVC decoder's area covers width*height, including
            // when the device lists no HEVC decoder at all.
            L.i(TAG, "picture size is out of limit...")
            return false
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            // A failed codec query falls back to reporting support, so callers treat a lookup
            // failure the same as success.
            return true
        }
    }
}
