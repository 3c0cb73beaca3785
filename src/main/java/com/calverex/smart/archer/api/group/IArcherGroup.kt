package com.calverex.smart.archer.api.group

/**
 * A group of archer cells; show() decides whether the group is shown at all.
 */
interface IArcherGroup {
    suspend fun show(): Boolean
}
