package com.calverex.smart.archer

import com.calverex.smart.archer.api.group.IArcherGroup

/**
 * The group of cells whose group has no class of its own: always shown.
 */
class DefaultArcherGroup : IArcherGroup {
    override suspend fun show(): Boolean = true
}
