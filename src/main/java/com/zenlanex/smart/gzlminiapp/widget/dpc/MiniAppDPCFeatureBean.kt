package com.zenlanex.smart.gzlminiapp.widget.dpc

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The home card component's UI config: the widgets' content style and their aspect ratio (0: the
 * widget's own).
 */
class MiniAppDPCFeatureBean : FeatureBaseBean() {
    var contentStyle: Int = 0
    var miniWidgetStyle: Float = 0f
}
