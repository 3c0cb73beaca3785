package com.zenlanex.smart.gzlminiapp.core.utils

import android.os.Bundle
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Whether a launch or a running mini app is a device/group panel (devType PANEL).
 */
object GZLPanelUtils {

    /**
     * The launch bundle asks for a panel ("devType" 3).
     */
    @JvmStatic
    fun isPanelType(bundle: Bundle?): Boolean =
        bundle != null && bundle.getInt("devType", MiniApp.DevType.DEFAULT) == MiniApp.DevType.PANEL

    /**
     * A panel mini app bound to a device (extra id) or a group.
     */
    @JvmStatic
    fun isPanel(extraId: String?, groupId: Long?, devType: Int?): Boolean =
        devType == MiniApp.DevType.PANEL && (!TextUtils.isEmpty(extraId) || (groupId ?: 0L) > 0L)
}
