package com.calverex.smart.crashcaught.report.util

/**
 * Base64 (standard alphabet, no line breaks) of the crash report's bytes.
 */
object Base64 {
    @JvmStatic
    fun encodeBase64(data: ByteArray): ByteArray = java.util.Base64.getEncoder().encode(data)

    @JvmStatic
    fun decodeBase64(data: ByteArray): ByteArray = java.util.Base64.getDecoder().decode(data)
}
