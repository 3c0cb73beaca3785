/*
 * The native variant of the room tab inflates its own layout, restyles the tab strip, and then
 * gives the same HomeRoomTabImpl logic a NativeRoomTabDescriber. Its height is pinned to a lazily
 * computed value whenever layout params are set.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabContainer
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IThingHomeRoomTab
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThingHomeRoomTabNative @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IHomeRoomTabContainer {

  override val homeRoomTab: IThingHomeRoomTab
    get() = impl
  private val impl: HomeRoomTabImpl by lazy {
    HomeRoomTabImpl(NativeRoomTabDescriber(this))
  }

  override fun getComponentName(): String = ThingHomeRoomTab.COMPONENT_NAME

  // fixed height of the tab bar
  private val h by lazy {
    (6.7 * ConfigUtil.getResourceComponentConfigUtil().xxs).toInt()
  }

  init {
    // elevation
    ViewCompat.setElevation(this, 0f)
    cardElevation = 0f
    // Inflation comes before the describer is queried, so the tab view it returns can exist. The
    // tab is then adjusted before setup runs.
    inflate(context, R.layout.uibiz_home_room_tab, this)
    impl.describer.tabView?.let {
      // This cast throws a ClassCastException if the parent supplies params without margins.
      // Reassigning the params afterwards makes the view lay out again.
      val lp = it.layoutParams as MarginLayoutParams
      lp.leftMargin = UIBizComponentUtils.calculateDimenExpressionPixel("P4-0.5P6").toInt()
      it.layoutParams = lp
    }
    impl.describer.tabView?.apply {
      setIndicatorLineHeight(0)
      setIndicatorLineWidth(0)
      setItemPadding(ThingTheme.getDimen("P6").toInt())
    }

    impl.setup()

    // background
    this.setBackgroundColor(ThingTheme.b1)
  }

  /**
   * Any non-null params have their height overwritten in place with h, so the caller's own object
   * is changed. A null value is passed straight to super.
   */
  override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
    params?.let {
      if (it.height != h) {
        it.height = h
      }
    }
    super.setLayoutParams(params)
  }
}
