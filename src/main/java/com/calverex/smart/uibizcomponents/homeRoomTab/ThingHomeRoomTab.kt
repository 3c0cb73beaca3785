/*
 * A container view whose three sub-views, tagged with the SubComponent keys A, B and C, drive a
 * HomeRoomTabImpl through a RoomTabDescriber. Construction binds the theme first and then runs
 * setup on the impl, which is created lazily at that point.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabContainer
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IThingHomeRoomTab
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

/**
 * ThingHomeRoomTab
 *    Tabs Container Group  controller
 */
class ThingHomeRoomTab @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IHomeRoomTabContainer {

  @SubComponent(key = "A")
  var mTab : ThingTabs? = null

  @SubComponent(key = "B")
  lateinit var mMoreIcon: ThingTextView

  @SubComponent(key = "C")
  var mView: View? = null

  override val homeRoomTab: IThingHomeRoomTab
    get() = impl
  /**
   * Because this is lazy, the impl and its describer are built when init calls setup, after the
   * field initializers above have already run.
   */
  private val impl by lazy {
    HomeRoomTabImpl(RoomTabDescriber(this))
  }

  init {
    ThingUiBizThemeConfig.themeBind(this as IUiBizBase)
    impl.setup()
  }

  override fun getComponentName(): String = COMPONENT_NAME

  companion object {
    const val COMPONENT_NAME = "homeRoomTab"
  }
}
