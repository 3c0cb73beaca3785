package com.calverex.smart.theme.core.color

/** Foreground colors n1..n9 on one background; N1()..N9() take that color as the next background. */
interface IColorTextBlender {
    val n1: Int
    val n2: Int
    val n3: Int
    val n4: Int
    val n5: Int
    val n6: Int
    val n7: Int
    val n8: Int
    val n9: Int
    fun N1(): ColorTextBlender
    fun N2(): ColorTextBlender
    fun N3(): ColorTextBlender
    fun N4(): ColorTextBlender
    fun N5(): ColorTextBlender
    fun N6(): ColorTextBlender
    fun N7(): ColorTextBlender
    fun N8(): ColorTextBlender
    fun N9(): ColorTextBlender
}
