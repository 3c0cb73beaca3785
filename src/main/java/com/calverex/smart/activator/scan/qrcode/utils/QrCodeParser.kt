/*
 * Parses Zigbee QR strings into a MAC, an install code and a product id. It also checks an install
 * code by hex-decoding its data part and computing an X.25 CRC-16 over those bytes. The CRC is
 * byte-swapped and formatted as four lowercase hex digits, then compared with the trailing check
 * digits.
 */
package com.calverex.smart.activator.scan.qrcode.utils

import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import java.util.Locale

/**
 * 二维码/条码解析类
 */
object QrCodeParser {

    private const val TAG = "QrCodeParser"

    private const val ZIGBEE_START_PREFIX = "Z:"
    private const val ZIGBEE_INSTALL_CODE_PREFIX = "I:"
    private const val ZIGBEE_PRODUCT_ID_PREFIX = "%P:"
    private const val ZIGBEE_INFO_SPLIT_SYMBOL = "$"

    /**
     * 校验Zigbee的安装码是否合法
     */
    @JvmStatic
    fun judgeInstallCodeLegal(installCodeInfo: String): Boolean {
        // For a 36-character code this yields a 32-character data chunk (16 bytes) and a
        // 4-character check chunk. If the input is 32 characters or fewer, the first and last
        // chunks are the same string.
        val infoList = installCodeInfo.chunked(32)
        val verifyCode = infoList.last()
        val originalArray = hexDecode2Bytes(infoList.first())
        /* final value has done big little endian exchanged */
        val computeResult = big2LittleEndian(crc16ByX25(originalArray)).toString(16).padStart(4, '0')
        L.i(TAG, "judgeInstallCodeLegal, compute value: $computeResult, final value: $verifyCode")
        return TextUtils.equals(computeResult, verifyCode)
    }

    /**
     * 解析Zigbee二维码信息，以$分隔，包含mac、installCode和productID
     */
    @JvmStatic
    fun parseZigbeeSubConfigInfo(scanInfo: String?): ZigbeeParseResult? {
        if (scanInfo == null) return null
        if (!TextUtils.isEmpty(scanInfo)
            && scanInfo.startsWith(ZIGBEE_START_PREFIX)
            && scanInfo.contains(ZIGBEE_INSTALL_CODE_PREFIX)
        ) {
            var productId = ""
            var installCode = ""
            scanInfo.split(ZIGBEE_INFO_SPLIT_SYMBOL).forEach { item ->
                if (item.startsWith(ZIGBEE_INSTALL_CODE_PREFIX) && item.length >= 38) {
                    val infoList = item.split(ZIGBEE_PRODUCT_ID_PREFIX)
                    // If "%P:" is absent, split returns one element, so productId and installCode
                    // both come from the whole item. For "I:ABC%P:p1", productId is "p1" and
                    // installCode is "abc".
                    productId = infoList.last()
                    installCode = infoList.first().replace(ZIGBEE_INSTALL_CODE_PREFIX, "")
                        .lowercase(Locale.ROOT)
                }
            }
            // The MAC is the first "$" segment with "Z:" removed and lowercased. For "Z:AB12$I:…"
            // it becomes "ab12".
            val mac = scanInfo.split(ZIGBEE_INFO_SPLIT_SYMBOL)
                .first()
                .replace(ZIGBEE_START_PREFIX, "")
                .lowercase(Locale.ROOT)
            return ZigbeeParseResult(mac, installCode, productId)
        }
        return null
    }

    /**
     * This is CRC-16/X.25 in reflected form: polynomial 0x8408, initial value 0xFFFF, and a final
     * XOR with 0xFFFF. Right shifts keep the value within 16 bits.
     */
    private fun crc16ByX25(data: ByteArray): Int {
        val wCPoly = 0x8408 // 多项式选项
        val wCRCin = 0xFFFF // 初始crc值

        var wTemp: Int
        var data1: Int
        var data2: Int
        data1 = wCRCin
        data.forEach { item ->
            data2 = item.toInt() and 0xFF
            data1 = data1 xor data2
            wTemp = 8
            while (wTemp != 0) {
                if (data1 and 0x0001 != 0) {
                    data1 = data1 shr 1 xor wCPoly
                } else {
                    data1 = data1 shr 1
                }
                wTemp--
            }
        }
        data1 = data1 xor 0xFFFF
        return data1
    }

    // 16进制数据转成字节数据
    private fun hexDecode2Bytes(hexValue: String): ByteArray {
        if (hexValue.length % 2 != 0) {
            throw IllegalStateException("Must be even length!")
        }

        // Each two-character pair is parsed as base 16. A non-hex pair throws
        // NumberFormatException.
        return hexValue.chunked(2).map {pair -> pair.toInt(16).toByte() }.toByteArray()
    }

    /**
     * 大小端转换
     */
    private fun big2LittleEndian(value: Int) = (value shr 8) and 0xff or (value and 0xff shl 8)
}
