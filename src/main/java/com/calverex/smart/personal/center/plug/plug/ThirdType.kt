package com.calverex.smart.personal.center.plug.plug

/**
 * How the third-party services row lays out its list: nothing, one wide item, a row of items, or a
 * row with a "more" link when the list is longer than a row's columns.
 */
class ThirdType private constructor(private val name: String) {

    override fun toString(): String = name

    companion object {
        @JvmField
        val NONE = ThirdType("NONE")

        @JvmField
        val SINGLE = ThirdType("SINGLE")

        @JvmField
        val MULTIPLY = ThirdType("MULTIPLY")

        @JvmField
        val MORE = ThirdType("MORE")
    }
}
