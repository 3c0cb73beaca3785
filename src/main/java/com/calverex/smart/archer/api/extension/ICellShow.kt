package com.calverex.smart.archer.api.extension

/**
 * Decides instead of the cell of that name whether it shows.
 */
interface ICellShow {
    val name: String

    suspend fun show(): Boolean
}
