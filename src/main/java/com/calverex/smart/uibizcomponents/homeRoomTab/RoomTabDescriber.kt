/*
 * Adapts a ThingHomeRoomTab to IHomeRoomTabDescriber. The view getters read the tab's fields on
 * every call, while the feature config is fetched once and then cached.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.view.View
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabDescriber
import com.calverex.smart.uibizcomponents.homeRoomTab.bean.ThingHomeRoomTabFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

/**
 * RoomTabDescriber
 *  exposes the views and feature config of a [ThingHomeRoomTab]
 */
class RoomTabDescriber(private val roomTab: ThingHomeRoomTab) : IHomeRoomTabDescriber {

  /**
   * This is resolved on first access only. The !! throws a NullPointerException if UIConfigUtil
   * returns no bean for this component name.
   */
  private val feature by lazy {
    UIConfigUtil.getFeatureBean(componentName, ThingHomeRoomTabFeatureBean::class.java)!! as ThingHomeRoomTabFeatureBean
  }

  override val componentName: String
    get() = ThingHomeRoomTab.COMPONENT_NAME

  override val featureBean: ThingHomeRoomTabFeatureBean
    get() = feature

  override val tabView: ThingTabs?
    get() = roomTab.mTab

  /**
   * Reading this before mMoreIcon is assigned throws, because that field is lateinit.
   */
  override val actionView: ThingTextView
    get() = roomTab.mMoreIcon

  override val maskView: View?
    get() = roomTab.mView

}
