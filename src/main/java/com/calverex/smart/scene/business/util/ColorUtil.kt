/*
 * Converts HSV components to and from fixed-width lowercase hex strings. It uses three layouts:
 * beacon (4-digit hue, then 2-digit saturation and value), matter (2-digit hue and saturation, no
 * value) and generic (4 digits each). It also parses hex colors and turns HSV into six-digit RGB
 * hex through Color.HSVToColor. Most parsers throw on short or non-hex input. Only
 * hexStringToColor and rgbHSVToHSV fall back to a default instead.
 */
package com.calverex.smart.scene.business.util

import android.graphics.Color
import com.calverex.smart.android.common.utils.L

/**
 * @desc : 颜色工具类
 */
object ColorUtil {
    /**
     * Beacon string to hsv color
     *
     * @param beaconHsv
     * @return hsvArray
     */
    fun beaconStringToHSV(beaconHsv: String): FloatArray {
        // Needs at least 8 characters. For example, "0168ff64" gives h=360, s=255, v=100.
        val h: Int = Integer.parseInt(beaconHsv.substring(0, 4), 16)
        val s: Int = Integer.parseInt(beaconHsv.substring(4, 6), 16)
        val v: Int = Integer.parseInt(beaconHsv.substring(6, 8), 16)
        return floatArrayOf(h.toFloat(), s.toFloat(), v.toFloat())
    }

    /**
     * Matter string to hsv color
     *
     * @param matterHsv
     * @param transformH 修改h的值，比如增加或减小
     * @return hsvArray
     */
    fun matterStringToHSV(
        matterHsv: String,
        transformH: ((Int) -> Int)? = null,
    ): FloatArray {
        // Hue is optionally passed through transformH. Value is always 0, so "7f40" gives {127,
        // 64, 0}.
        val hValue: Int = Integer.parseInt(matterHsv.substring(0, 2), 16)
        val h = if (transformH != null) {
            transformH.invoke(hValue).toFloat()
        } else {
            hValue.toFloat()
        }
        val s: Int = Integer.parseInt(matterHsv.substring(2, 4), 16)
        val v = 0
        return floatArrayOf(h, s.toFloat(), v.toFloat())
    }

    fun stringToHSV(hsv: String): FloatArray {
        // Needs 12 characters: four hex digits for each component.
        val h: Int = Integer.parseInt(hsv.substring(0, 4), 16)
        val s: Int = Integer.parseInt(hsv.substring(4, 8), 16)
        val v: Int = Integer.parseInt(hsv.substring(8, 12), 16)
        return floatArrayOf(h.toFloat(), s.toFloat(), (v).toFloat())
    }

    /**
     * Beacon hsv color to string
     *
     * @param hsv
     * @return 颜色字符串
     */
    fun beaconHsvToString(hsv: IntArray): String {
        // Inverse of beaconStringToHSV: {360, 255, 100} gives "0168ff64". Numbers wider than their
        // field are not cut down, so the result can be longer than 8 characters.
        val h = numToHex4(hsv[0])
        val s = numToHex2(hsv[1])
        val v = numToHex2(hsv[2])
        return h + s + v
    }

    /**
     * Matter hsv color to string
     *
     * @param hsv
     * @return 颜色字符串
     */
    fun matterHsvToString(
        hsv: IntArray,
        reverseTransformH: ((Int) -> Int)? = null,
    ): String {
        val hValue = hsv[0]
        // reverseTransformH runs before encoding; when it is null, the raw hue is written.
        val h: String = numToHex2(reverseTransformH?.invoke(hValue) ?: hValue)
        val s = numToHex2(hsv[1])
        return h + s
    }

    fun hsvToString(hsv: IntArray): String {
        val h = numToHex4(hsv[0])
        val s = numToHex4(hsv[1])
        val v = numToHex4(hsv[2])
        return h + s + v
    }

    fun hexStringToColor(colorHex: String): Int {
        // -0x1 is opaque white. It is returned for empty input or any color that Color.parseColor
        // rejects; a missing "#" is added first.
        var color = -0x1
        try {
            if (!colorHex.isNullOrEmpty())
                color = Color.parseColor(if (colorHex.startsWith("#")) colorHex else "#" + colorHex)
        } catch (ignored: Exception) {
        }
        return color
    }

    /**
     * @param hsv
     * @return String
     */
    fun hsvToHexArgb(hsv: FloatArray): String {
        // Returns only rrggbb, with no alpha. Color.HSVToColor expects hue in 0..360 and
        // saturation and value in 0..1, so parsed integers must be scaled first.
        return colorToHexRGB(Color.HSVToColor(hsv))
    }

    private fun colorToHexRGB(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return numToHex2(r) + numToHex2(g) + numToHex2(b)
    }

    /**
     * Zero-padded lowercase hex. Like numToHex4, it does not truncate wider numbers.
     */
    private fun numToHex2(num: Int): String {
        return String.format("%02x", num)
    }

    private fun numToHex4(num: Int): String {
        return String.format("%04x", num)
    }

    fun hsvToRGB(hsvPoint: FloatArray, hsvValue: IntArray): String {
        // Changes the caller's array: value in 0..1 becomes 0.1..1 (for example, 0 becomes 0.1),
        // so the RGB part is never driven by a zero value.
        hsvPoint[2] = hsvPoint[2] * 0.9f + 0.1f
        L.d("ColorUtil", "right algorithm val: ${hsvPoint[2]}")
        val color = Color.HSVToColor(hsvPoint)
        val h = numToHex4(hsvValue[0])
        val s = numToHex2(hsvValue[1])
        val v = numToHex2(hsvValue[2])
        // The result is 14 characters: six RGB hex digits followed by hsvValue in the beacon
        // layout.
        return colorToHexRGB(color) + h + s + v
    }

    fun rgbHSVToHSV(rgbhsv: String): FloatArray {
        var floatArray = floatArrayOf(0f, 0f, 0f)
        try {
            // Skips the six RGB characters that hsvToRGB writes and reads its beacon tail. On any
            // parse or length failure, it returns {0, 0, 0}.
            val h = Integer.parseInt(rgbhsv.substring(6, 10), 16)
            val s = Integer.parseInt(rgbhsv.substring(10, 12), 16)
            val v = Integer.parseInt(rgbhsv.substring(12, 14), 16)

            floatArray = floatArrayOf(h.toFloat(), s.toFloat(), v.toFloat())
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return floatArray
    }
}
