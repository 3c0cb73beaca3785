/*
 * Defines the contract for queued pop views. Their `order` is the sum of a category and a
 * priority. Categories are multiples of 65536 (`n shl 16`), so any priority below 65536 cannot
 * move a pop into another category's range. For example, `POP_C_GUIDE` with priority 3 gives order
 * 65539.
 */
package com.calverex.smart.home

interface IPopView {

    fun category(): Int

    fun priority(): Int

    fun order(): Int = category() + priority()

    fun show(callback: () -> Unit)

    fun tag(): String

    fun isCanShow(): Boolean = true

    fun isCanMuliShow(): Boolean = true

    /**
     * 用于中断流程
     */
    fun isInterruptType(): Boolean = false

    /**
     * 用于中断流程
     */
    fun isInterruptEndStepPopView(): Boolean = true

    companion object {

        const val POP_C_DIY_GUIDE = 0

        /**
         * Each constant sets only bits from 16 up, leaving the low 16 bits for `priority`.
         */
        const val POP_C_GUIDE = 1 shl 16
        const val POP_C_PERMISSION = 2 shl 16
        const val POP_C_FULL_SCREEN_PERMISSION = 3 shl 16
        const val POP_C_AD = 4 shl 16
        const val POP_C_SCAN = 5 shl 16
        const val POP_C_RECOMMEND_SCENE = 6 shl 16

        /**
         * Maps a category to a name for logging; any value that is not one of the seven constants
         * yields `"UNKNOWN"`.
         */
        fun Int.category2Desc(): String {
            return when (this) {
                POP_C_DIY_GUIDE -> "DIY_GUIDE"
                POP_C_GUIDE -> "GUIDE"
                POP_C_PERMISSION -> "PERMISSION"
                POP_C_FULL_SCREEN_PERMISSION -> "FULL_SCREEN_PERMISSION"
                POP_C_AD -> "AD"
                POP_C_SCAN -> "SCAN"
                POP_C_RECOMMEND_SCENE -> "RECOMMEND_SCENE"
                else -> "UNKNOWN"
            }
        }
    }
}
