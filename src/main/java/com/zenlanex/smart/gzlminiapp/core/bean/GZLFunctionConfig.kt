package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * A functional package's config (app.json of the functional page): its window defaults, its pages,
 * the pages other mini programs may open (publicPages) and whether the menu is hidden.
 */
class GZLFunctionConfig {
    var window: MiniAppWindowConfig = MiniAppWindowConfig()
    var pages: MutableMap<String, MiniAppPageConfig> = HashMap()
    var publicPages: Map<String, String>? = null
    var menuHidden: Boolean = false
}
