/*
 * Declares the background side of the theme colors: a color int for each slot b1 to b6 and its _2
 * variant, and for each a method giving a ColorTextBlender for text drawn on it. Custom colors are
 * reached by key, either as a blender or as a plain int, or all at once as maps.
 */
package com.calverex.smart.theme.core.color

/** Background colors b1..b6 of the current theme and the blenders of text on them. */
interface IColorBackgroundBlender {
    val b1: Int
    val b1_2: Int
    val b2: Int
    val b2_2: Int
    val b3: Int
    val b3_2: Int
    val b4: Int
    val b4_2: Int
    val b5: Int
    val b5_2: Int
    val b6: Int
    val b6_2: Int
    fun B1(): ColorTextBlender
    fun B1_2(): ColorTextBlender
    fun B2(): ColorTextBlender
    fun B2_2(): ColorTextBlender
    fun B3(): ColorTextBlender
    fun B3_2(): ColorTextBlender
    fun B4(): ColorTextBlender
    fun B4_2(): ColorTextBlender
    fun B5(): ColorTextBlender
    fun B5_2(): ColorTextBlender
    fun B6(): ColorTextBlender
    fun B6_2(): ColorTextBlender
    fun CustomColor(color: Int): ColorTextBlender
    fun CustomColorByKey(key: String): ColorTextBlender
    fun CustomColorByKey(key: String, defaultColor: Int): ColorTextBlender
    fun GetCustomColorByKeyColor(key: String): Int
    fun GetCustomColorByKeyColor(key: String, defaultColor: Int): Int
    fun AllCustomColorUseColorTextBlender(): Map<String, ColorTextBlender>
    fun AllCustomColorUseColorInt(): Map<String, Int>
}
