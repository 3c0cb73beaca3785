/*
 * Holds the view-pager content and the action detail for a datapoint dialog, plus a
 * backward-compatibility flag.
 */
package com.calverex.smart.scene.device.datapointdetail

import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean

data class DpDialogBean(
    var contentViewPagerBean: ContentViewPagerBean?,
    var deviceActionDetailBean: DeviceActionDetailBean
) {
    /**
     * This is declared in the body, so equals, hashCode, copy and toString leave it out; only the
     * secondary constructor sets it from outside.
     */
    var compatibilityBackward = true

    constructor(
        contentViewPagerBean: ContentViewPagerBean?, deviceActionDetailBean: DeviceActionDetailBean,
        compatibilityBackward: Boolean
    ) : this(contentViewPagerBean, deviceActionDetailBean) {
        this.compatibilityBackward = compatibilityBackward

    }
}
