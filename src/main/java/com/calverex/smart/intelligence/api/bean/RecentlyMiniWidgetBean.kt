package com.calverex.smart.intelligence.api.bean

/**
 * A recently used mini program shown on the smart page; routeRecentlyMini opens it by id.
 */
data class RecentlyMiniWidgetBean(val miniProgramId: String?, val extraData: String?)
