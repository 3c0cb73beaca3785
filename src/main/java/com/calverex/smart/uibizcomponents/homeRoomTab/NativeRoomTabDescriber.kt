/*
 * Describes the native room tab row by looking its views up in the given row view and supplying a
 * feature bean with the fixed "default_iconfont" style.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.view.View
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabDescriber
import com.calverex.smart.uibizcomponents.homeRoomTab.bean.ThingHomeRoomTabFeatureBean
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

/**
 * The native room tab row's views (layout uibiz_home_room_tab) and its fixed feature.
 */
class NativeRoomTabDescriber(private val roomTab: View) : IHomeRoomTabDescriber {

    override val componentName: String
        get() = ThingHomeRoomTab.COMPONENT_NAME

    /**
     * Built once and never read from config, so the native row ignores any configured style.
     */
    override val featureBean: ThingHomeRoomTabFeatureBean by lazy {
        ThingHomeRoomTabFeatureBean().apply { iconfontStyle = "default_iconfont" }
    }

    /**
     * Each view is looked up on its first read and then cached for the describer's life.
     */
    override val tabView: ThingTabs? by lazy { roomTab.findViewById(R.id.roomTabs) }

    override val actionView: ThingTextView by lazy { roomTab.findViewById(R.id.roomTabMore) }

    override val maskView: View? by lazy { roomTab.findViewById(R.id.roomTabMask) }
}
