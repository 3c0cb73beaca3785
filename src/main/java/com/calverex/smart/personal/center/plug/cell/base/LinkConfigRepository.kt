package com.calverex.smart.personal.center.plug.cell.base

import com.calverex.smart.personal.center.plug.RouterConstants
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig

/**
 * Where a personal centre entry leads and whether it shows, by its route: the remote link config
 * of the entry, else the route's own uri, shown.
 */
object LinkConfigRepository {
    private val keys = mapOf(
        "messageCenter" to PersonalLinkConfig.MESSAGE_CENTER,
        "helpCenter" to PersonalLinkConfig.HELP_CENTER,
        "family_manage" to PersonalLinkConfig.FAMILY_MANAGER,
        "more_service" to PersonalLinkConfig.MORE_SERVICE
    )

    fun get(route: String): LinkBean {
        val uri = RouterConstants.getUri(route)
        return keys[route]?.let { PersonalCore.dynamicLinkConfig(it, uri) } ?: PersonalCore.dynamicLinkConfig(route, uri)
    }
}
