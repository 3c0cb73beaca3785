package com.calverex.smart.uibizcomponents.homeRoomTab.api

import android.view.View
import com.calverex.smart.uibizcomponents.homeRoomTab.bean.ThingHomeRoomTabFeatureBean
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

/**
 * The views of a room tab row (native or template) and its feature config.
 */
interface IHomeRoomTabDescriber {
    val componentName: String

    val featureBean: ThingHomeRoomTabFeatureBean

    val tabView: ThingTabs?

    val actionView: ThingTextView

    val maskView: View?
}
