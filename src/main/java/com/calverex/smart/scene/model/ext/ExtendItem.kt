package com.calverex.smart.scene.model.ext

/**
 * An extra condition or action kind the cloud offers: its title and icon in the menus, the page
 * that creates it, and the entity type (conditions) or executor (actions) it makes.
 */
class ExtendItem {
    var title: String? = null
    var iconUrl: String? = null
    var jumpUrl: String? = null
    var entityType: String = ""
    var actionExecutor: String = ""
}
