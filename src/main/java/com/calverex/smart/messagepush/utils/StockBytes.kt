package com.calverex.smart.messagepush.utils

import android.os.Bundle
import android.os.Parcelable
import java.security.MessageDigest

/** The bytes of the stock channel: numbers are big endian. */
fun Int.toByteArray(): ByteArray =
    byteArrayOf((this shr 24).toByte(), (this shr 16).toByte(), (this shr 8).toByte(), this.toByte())

/** A big-endian number of any length up to four bytes. */
fun ByteArray.toInt(): Int = fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }

fun ByteArray.toMD5(): ByteArray = MessageDigest.getInstance("MD5").digest(this)

fun toPrintStr(bytes: ByteArray): String = bytes.joinToString(" ") { "%02X".format(it) }

/** A message's values as the stock service reads them from its bundle. */
fun mapToBundle(map: Map<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in map) {
        when (value) {
            is String -> bundle.putString(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is ArrayList<*> -> bundle.putParcelableArrayList(key, ArrayList(value.filterIsInstance<Parcelable>()))
        }
    }
    return bundle
}
