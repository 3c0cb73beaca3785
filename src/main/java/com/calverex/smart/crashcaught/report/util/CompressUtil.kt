/*
 * GZIP helpers for report text: a string is encoded as UTF-8 before compressing, and uncompress
 * reverses compress. So uncompress of s.compress() gives back the UTF-8 bytes of s.
 */
package com.calverex.smart.crashcaught.report.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/** GZIP of a crash report's text. */
fun String.compress(): ByteArray = toByteArray(Charsets.UTF_8).compress()

fun ByteArray.compress(): ByteArray {
    val out = ByteArrayOutputStream()
    // use closes the GZIP stream, which writes its trailer, before the bytes are read out.
    GZIPOutputStream(out).use { it.write(this) }
    return out.toByteArray()
}

fun ByteArray.uncompress(): ByteArray = GZIPInputStream(ByteArrayInputStream(this)).use { it.readBytes() }
