/*
 * Stateless helpers for packed ARGB ints. Channels are read with shifts and masks, and RGB is
 * converted to HSB to classify colors as light or dark. Other helpers compose alpha and convert
 * between ints and "#RRGGBB"/"#AARRGGBB" strings.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import kotlin.math.floor

object ColorUtil {
    /**
     * A color counts as light when saturation is at most 0.4 and brightness is at least 0.6. White
     * (s=0, b=1) is light. Pure red (s=1) is not.
     */
    fun isLightColor(colorRGB: Int): Boolean {
        val hsb = RGBtoHSB(red(colorRGB), green(colorRGB), blue(colorRGB))
        return hsb.size == 3 && hsb[1] in 0.0..0.4 && hsb[2] in 0.6..1.0
    }

    fun isDarkColor(colorRGB: Int): Boolean = !isLightColor(colorRGB)

    /**
     * The original alpha is discarded and replaced by the given fraction. For example, alpha 0.5
     * yields 0x80, from 0.5*255+0.5 = 128.
     */
    fun colorWithAlpha(color: Int, alpha: Float): Int {
        val r = red(color) / 255.0f
        val g = green(color) / 255.0f
        val b = blue(color) / 255.0f
        return argb(alpha, r, g, b)
    }

    /**
     * Composites color1 over color2 (source-over) and un-premultiplies by the result alpha. A
     * 50%-alpha color1 over an opaque color2 gives a = 1 - 0.5*0 = 1.
     */
    fun blendARGB(color1: Int, color2: Int): Int {
        val color1A = alpha(color1).toFloat() / 255
        val color1R = red(color1).toFloat() / 255
        val color1G = green(color1).toFloat() / 255
        val color1B = blue(color1).toFloat() / 255

        val color2A = alpha(color2).toFloat() / 255
        val color2R = red(color2).toFloat() / 255
        val color2G = green(color2).toFloat() / 255
        val color2B = blue(color2).toFloat() / 255

        val a = 1.0f - (1.0f - color1A) * (1.0f - color2A)
        val r = (color1R * color1A + color2R * color2A * (1.0f - color1A)) / a
        val g = (color1G * color1A + color2G * color2A * (1.0f - color1A)) / a
        val b = (color1B * color1A + color2B * color2A * (1.0f - color1A)) / a
        return argb(a, r, g, b)
    }

    /**
     * Only 7-character strings, which get alpha 0xff, and 9-character strings are accepted.
     * Non-hex digits throw NumberFormatException, a subclass of IllegalArgumentException.
     */
    @Throws(IllegalArgumentException::class)
    fun parseColor(colorString: String): Int {
        if (colorString.isEmpty() || colorString[0] != '#') {
            throw IllegalArgumentException("Unknown color")
        }
        var color = colorString.substring(1).toLong(16)
        if (colorString.length == 7) {
            color = color or 0x00000000ff000000
        } else if (colorString.length != 9) {
            throw IllegalArgumentException("Unknown color")
        }
        return color.toInt()
    }

    /**
     * Produces lowercase "#aarrggbb". For example, 0xE6000000 becomes "#e6000000".
     */
    fun valueOf(color: Int): String {
        val r = red(color)
        val g = green(color)
        val b = blue(color)
        val a = alpha(color)
        return "#${formatChannelDigit(a)}${formatChannelDigit(r)}${formatChannelDigit(g)}${
            formatChannelDigit(
                b
            )
        }"
    }

    /**
     * Single hex digits are padded with a leading 0, so 10 becomes "0a". Inputs from the channel
     * masks are within 0..255.
     */
    fun formatChannelDigit(channel: Int): String {
        val s = channel.toString(16)
        return (if (s.length > 1) s.substring(0, 2) else "0$s")
    }

    /**
     * A 7-character input gets alphaHex inserted after "#". A 9-character input keeps its own
     * alpha, and alphaHex is ignored.
     */
    fun appendAlphaChannel(colorRGB: String, alphaHex: String): String {
        if (colorRGB.length != 7 && colorRGB.length != 9) {
            throw IllegalArgumentException("Unknown color")
        }
        return "#${if (colorRGB.length == 7) alphaHex else ""}${colorRGB.replace("#", "")}"
    }

    /**
     * Maps 0..1 to 0..255 with floor(x*256) and clamps the result. For example, 1.0 gives 256,
     * clamped to 255, and 0.5 gives 128.
     */
    fun floatToInt(channel: Float): Int {
        return 0.coerceAtLeast(255.0.coerceAtMost(floor(channel * 256.0)).toInt())
    }

    fun floatToString(channel: Float): String {
        return formatChannelDigit(floatToInt(channel))
    }

    /**
     * Brightness is max/255 and saturation is (max-min)/max. The hue falls in [0,1). If hsbvals is
     * passed, that array is filled and returned.
     */
    fun RGBtoHSB(r: Int, g: Int, b: Int, hsbvals: FloatArray? = null): FloatArray {
        val hsbvalsNew = hsbvals ?: FloatArray(3)
        val cMax = (if (r > g) r else g).coerceAtLeast(b);
        val cMin = (if (r < g) r else g).coerceAtMost(b)

        val brightness = cMax.toFloat() / 255.0f
        var saturation: Float
        if (cMax != 0)
            saturation = (cMax - cMin).toFloat() / cMax.toFloat()
        else
            saturation = 0f

        val hue: Float
        if (saturation == 0f)
            hue = 0f
        else {
            val redc = (cMax - r).toFloat() / (cMax - cMin).toFloat()
            val greenc = (cMax - g).toFloat() / (cMax - cMin).toFloat()
            val bluec = (cMax - b).toFloat() / (cMax - cMin).toFloat()

            // The hue sector depends on which channel is the maximum, with offsets 0, 2 or 4 out
            // of 6. A negative result is wrapped by adding 1.
            val h = if (r == cMax)
                bluec - greenc
            else if (g == cMax)
                2.0f + redc - bluec
            else
                4.0f + greenc - redc

            val bottom = h / 6.0f
            hue = if (bottom < 0f)
                bottom + 1.0f
            else
                bottom
        }

        hsbvalsNew[0] = hue
        hsbvalsNew[1] = saturation
        hsbvalsNew[2] = brightness
        return hsbvalsNew
    }

    /**
     * Each channel is expected to be in 0..1 and is rounded by adding 0.5. Values above 1 spill
     * into the neighbouring channel's bits.
     */
    fun argb(alpha: Float, red: Float, green: Float, blue: Float) =
        ((alpha * 255.0f + 0.5f).toInt() shl 24) or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()

    /**
     * ushr keeps alpha unsigned (0..255) even when the top bit is set.
     */
    fun alpha(color: Int) = color ushr 24

    fun red(color: Int) = color shr 16 and 0xFF

    fun green(color: Int) = color shr 8 and 0xFF

    fun blue(color: Int) = color and 0xFF

}
