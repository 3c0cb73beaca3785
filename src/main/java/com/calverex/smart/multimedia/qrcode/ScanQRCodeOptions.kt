package com.calverex.smart.multimedia.qrcode

import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem

/**
 * What the scan screen shows and scans: its bottom actions (with or without their titles), the tip
 * under the viewfinder (the screen's default when empty) and the kinds of code it decodes.
 */
class ScanQRCodeOptions @JvmOverloads constructor(
    var actionItems: List<ScanActionItem>? = null,
    var tips: String? = null,
    var displayActionTitle: Boolean = false,
    var supportType: ScanType? = ScanType.Default,
)
