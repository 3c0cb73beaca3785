/*
 * Byte helpers for BLE payloads: joining arrays, converting ints, shorts and single bytes to and
 * from arrays in a chosen byte order, encoding strings, computing a CRC32 checksum and reading
 * bytes back as ASCII text.
 */
package com.calverex.smart.scene.core.domain.device

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32

object BleActionUtil {

    fun mergeByteList(bytes: List<ByteArray>?): ByteArray {
        // A null list gives an empty array.
        bytes ?: return kotlin.ByteArray(0)

        // A first pass totals the sizes so the result is allocated once, then each array is copied
        // in list order, so [1, 2] and [3] give [1, 2, 3].
        var size = 0
        for (b in bytes) {
            size += b.size
        }

        val result = kotlin.ByteArray(size)
        var lastPos = 0
        for (b in bytes) {
            System.arraycopy(b, 0, result, lastPos, b.size)
            lastPos += b.size
        }

        return result
    }

    /**
     * Always returns four bytes: for 1 with BIG_ENDIAN the array is 00 00 00 01, and with
     * LITTLE_ENDIAN it is 01 00 00 00.
     */
    fun int2bytes(intVal: Int, byteOrder: java.nio.ByteOrder): kotlin.ByteArray {
        val buffer: java.nio.ByteBuffer = java.nio.ByteBuffer.allocate(4)
        buffer.order(byteOrder)
        buffer.asIntBuffer().put(intVal)
        return buffer.array()
    }

    fun bytes2int(bytes: kotlin.ByteArray, byteOrder: java.nio.ByteOrder): Int {
        val buffer: java.nio.ByteBuffer = java.nio.ByteBuffer.wrap(bytes)
        buffer.order(byteOrder)
        // Reads only the first four bytes, and an array shorter than four throws
        // BufferUnderflowException.
        return buffer.int
    }

    fun short2bytes(shortVal: Short, byteOrder: java.nio.ByteOrder): kotlin.ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2)
        buffer.order(byteOrder)
        buffer.asShortBuffer().put(shortVal)
        return buffer.array()
    }

    fun bytes2short(bytes: kotlin.ByteArray, byteOrder: java.nio.ByteOrder): Short {
        val buffer = java.nio.ByteBuffer.wrap(bytes)
        buffer.order(byteOrder)
        // Reads the first two bytes in the given order, so 01 02 gives 258 big-endian or 513
        // little-endian.
        return buffer.short
    }


    fun byte2bytes(byteVal: Byte, byteOrder: java.nio.ByteOrder): kotlin.ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(1)
        buffer.order(byteOrder)
        buffer.put(byteVal)
        return buffer.array()
    }

    fun getBytes(content: String, charset: Charset): ByteArray {
        return content.toByteArray(charset)
    }

    fun crc32Encode(data: ByteArray): Int {
        val crc32 = CRC32()
        crc32.update(data)
        // The CRC32 value is unsigned and held in a Long; toInt keeps the low 32 bits, so
        // checksums above Int.MAX_VALUE come back negative.
        return crc32.value.toInt()
    }

    fun getSceneId(data: ByteArray): String {
        val stringBuilder = StringBuilder()

        try {
            // Decodes the bytes as US-ASCII text and returns that text as it is.
            val hex = String(data, StandardCharsets.US_ASCII)
            stringBuilder.append(hex)
        } catch (e: UnsupportedOperationException) {
            return ""
        }
        return stringBuilder.toString()
    }
}
