package com.calverex.smart.activator.home.entrance.bean

/**
 * What changed on the auto scan area: [behaveType] 0 the chosen gateway ([gwId], [gwName]),
 * 1 the sticky bar ([stickyState]).
 */
data class AutoScanArgs(
    var behaveType: Int = -1,
    var gwId: String? = null,
    var gwName: String? = null,
    var stickyState: StickyBarState? = null
)
