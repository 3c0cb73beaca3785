/*
 * Collects the fixed route name strings used by the activator UI; each is a const, so call sites
 * inline its value.
 */
package com.calverex.smart.activator.ui.kit.constant

object ActivatorRouterName {

    const val HOME_PAGE: String = "config_device_home"

    const val SCAN_QRCODE: String = "scan"

    const val PANEL_SEARCH: String = "activator-panel-search"

    const val ASSIST_GUIDE_PAGE = "assist_guide_page"

    const val SEARCH_RESULT: String = "activator-search-result"

    const val DEVICE_GUIDE: String = "activator_device_guide"
}
