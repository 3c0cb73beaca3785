/*
 * Works with colors packed as ARGB ints: it reads and packs channels, converts them to HSB, blends
 * colors, parses and prints hex strings, and sorts colors into light or dark. Everything builds on
 * the channel readers and argb. isLightColor passes channels through RGBtoHSB, blendARGB and
 * colorWithAlpha scale channels to 0..1 and pack them again with argb, and valueOf prints channels
 * through formatChannelDigit. No state is kept, and the @JvmName wrappers at the end expose the
 * extension functions as plain calls.
 */
package com.calverex.smart.theme.config.util

object ColorUtil {

    /**
     * Scales HSB to whole-number hue and percentages, then compares brightness with a threshold
     * that rises with saturation.
     */
    fun isLightColor(colorRGB: Int): Boolean {

        RGBtoHSB(red(colorRGB), green(colorRGB), blue(colorRGB)).let { hsv ->
            if (hsv.size == 3) {
                //   1. Hue range: 0 ~ 360
                //   2. Saturation range: 0 ~ 100
                //   3. Brightness range: 0 ~ 100
                val h = (hsv[0] * 360).toInt()
                val s = (hsv[1] * 100).toInt()
                val b = (hsv[2] * 100).toInt()
                return when {


                    // Grays count as light from half brightness up. Darker grays get hue 0 and
                    // reach the last branch, where s = 0 gives a threshold of 49.796, so b = 49 is
                    // dark.
                    s == 0 && b >= 50 -> true

                    //黄 - 青
                    40 <= h && h <= 194 -> return b >= 50 + (s - 1) * 0.505

                    //红 - 橙，饱和度 <= 50
                    h < 40 || h > 194 -> return if (b >= 50 + (s - 1) * 0.204 && s <= 50) {
                        true
                    } else {
                        false
                    }

                    else -> false

                }

            }

            return false
        }
    }

    fun isDarkColor(colorRGB: Int): Boolean {
        return !isLightColor(colorRGB)
    }


    /**
     * Keeps the RGB channels and replaces alpha, given as 0..1. For example, 0.5 becomes (0.5 *
     * 255 + 0.5).toInt() = 128 in the top byte.
     */
    fun Int.colorWithAlpha(alpha: Float): Int {
        val red = red(this) / 255.0f
        val green = green(this) / 255.0f
        val blue = blue(this) / 255.0f
        return argb(alpha, red, green, blue)
    }


    /**
     * Blend argb color.
     */
    fun blendARGB(color1: Int, color2: Int): Int {
        val alpha1 = alpha(color1) / 255.0f
        val red1 = red(color1) / 255.0f
        val green1 = green(color1) / 255.0f
        val blue1 = blue(color1) / 255.0f

        val alpha2 = alpha(color2) / 255.0f
        val red2 = red(color2) / 255.0f
        val green2 = green(color2) / 255.0f
        val blue2 = blue(color2) / 255.0f

        // Draws color1 over color2: the result alpha is 1 - (1 - a1)(1 - a2), and each channel is
        // the weighted sum divided by that alpha. If color1 is opaque, alpha is 1 and color1 comes
        // back unchanged.
        val alpha = 1 - (1 - alpha1) * (1 - alpha2)
        val red = (red1 * alpha1 + red2 * (1 - alpha1) * alpha2) / alpha
        val green = (green1 * alpha1 + green2 * (1 - alpha1) * alpha2) / alpha
        val blue = (blue1 * alpha1 + blue2 * (1 - alpha1) * alpha2) / alpha

        return argb(alpha, red, green, blue)
    }

    /**
     * Parses a color string.
     *
     * @param colorString A string representing a color, in the format of #RRGGBB for opaque colors
     * and #AARRGGBB for colors with alpha
     * @return the color int represented by the color string
     */
    fun parseColor(colorString: String): Int {
        val string = colorString
        return if (string[0] == '#') {
            var color: Long = string.substring(1).toLong(16)
            // Reads every digit after '#' into a Long. Six digits (length 7) get alpha forced to
            // 0xFF, and eight digits keep their own alpha. toInt keeps the low 32 bits, so opaque
            // colors become negative Ints.
            color = if (string.length == 7) {
                // Set the alpha value
                color or -0x1000000L
            } else if (string.length != 9) {
                throw IllegalArgumentException("Unknown color")
            } else {
                color
            }
            color.toInt()
        } else {
            throw IllegalArgumentException("Unknown color")
        }
    }

    /**
     * Prints #AARRGGBB in lowercase hex, so opaque red gives #ffff0000.
     */
    fun Int.valueOf(): String {
        val r = red(this)
        val g = green(this)
        val b = blue(this)
        val a = alpha(this)

        return "#${a.formatChannelDigit()}${r.formatChannelDigit()}${g.formatChannelDigit()}${b.formatChannelDigit()}"
    }

    /**
     * Pads one hex digit to two, so 10 gives 0a.
     */
    fun Int.formatChannelDigit(): String {
        val hexString = this.toString(16)
        return if (hexString.length > 1)
            hexString.substring(0, 2)
        else "0" + hexString
    }

    /**
     * A #RRGGBB string gets alphaHex inserted after the '#'. A #AARRGGBB string keeps its own
     * alpha and ignores alphaHex.
     */
    fun appendAlphaChannel(colorRGB: String, alphaHex: String): String {
        if (colorRGB.length != 7 && colorRGB.length != 9) {
            throw IllegalArgumentException("Unknown color")
        }
        return "#${if (colorRGB.length == 7) alphaHex else ""}${colorRGB.replace("#", "")}"
    }

    fun getBlackWithAlphaRGBA(alpha: Float): String {
        if (alpha < 0 || alpha > 1.0) {
            throw IllegalArgumentException("Alpha must be between 0.0 and 1.0")
        }
        return "rgba(0,0,0,$alpha)"
    }

    fun getWhiteWithAlphaRGBA(alpha: Float): String {
        if (alpha < 0 || alpha > 1.0) {
            throw IllegalArgumentException("Alpha must be between 0.0 and 1.0")
        }
        return "rgba(255,255,255,$alpha)"
    }

    /**
     * Floors x * 256 and clamps the result to 0..255, so 0.5 gives 128 and 1.0 gives 256, which is
     * clamped to 255.
     */
    fun Float.floatToInt(): Int {
        return Math.floor((this * 256.0))
            .coerceAtMost(255.0).toInt()
            .coerceAtLeast(0)
    }

    fun Float.floatToString(): String {
        return this.floatToInt().formatChannelDigit()
    }

    fun RGBtoHSB(r: Int, g: Int, b: Int, hsbvals: FloatArray? = null): FloatArray {
        var hsbvals: FloatArray? = hsbvals
        var hue: Float
        val saturation: Float
        val brightness: Float
        if (hsbvals == null) {
            hsbvals = FloatArray(3)
        }
        var cmax: Int = if (r > g) r else g
        if (b > cmax) cmax = b
        var cmin: Int = if (r < g) r else g
        if (b < cmin) cmin = b
        brightness = cmax / 255.0f
        saturation = if (cmax != 0) (cmax - cmin).toFloat() / cmax else 0f
        if (saturation == 0f) {
            hue = 0f
        } else {
            val redc = (cmax - r).toFloat() / (cmax - cmin)
            val greenc = (cmax - g).toFloat() / (cmax - cmin)
            val bluec = (cmax - b).toFloat() / (cmax - cmin)
            // Hue is measured in sixths of the circle from the strongest channel, then divided by
            // 6 and wrapped into 0..1. Pure red gives 0, pure blue gives 4 / 6 ≈ 0.667, and
            // magenta gives -1 / 6 + 1 ≈ 0.833.
            hue = if (r == cmax) bluec - greenc else if (g == cmax) 2.0f + redc - bluec else 4.0f + greenc - redc
            val hue0 = hue / 6.0f
            hue = if (hue0 < 0) hue0 + 1.0f else hue0
        }
        hsbvals[0] = hue
        hsbvals[1] = saturation
        hsbvals[2] = brightness
        return hsbvals
    }

    /**
     * Each 0..1 component is scaled to 255 and rounded by adding 0.5 before truncation. Alpha
     * lands in the top byte.
     */
    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
        return (alpha * 255.0f + 0.5f).toInt() shl 24 or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()
    }

    fun alpha(color: Int): Int {
        return color ushr 24
    }

    fun red(color: Int): Int {
        return color shr 16 and 0xFF
    }

    fun green(color: Int): Int {
        return color shr 8 and 0xFF
    }

    fun blue(color: Int): Int {
        return color and 0xFF
    }


    @JvmName("floatToStringOf")
    fun floatToString(value: Float): String = value.floatToString()

    @JvmName("colorWithAlphaOf")
    fun colorWithAlpha(color: Int, alpha: Float): Int = color.colorWithAlpha(alpha)

    @JvmName("valueOfColor")
    fun valueOf(color: Int): String = color.valueOf()
}
