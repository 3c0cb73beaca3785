/*
 * This public entry view gets its IHomeRoomTabContainer from ApiFacade, keyed by the component
 * name read from its attributes, and keeps the result as its delegate.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabContainer

/**
 *
 *  UHomeRoomTab - for extern usage.
 *  @original component [ThingHomeRoomTab]
 */

class UHomeRoomTab @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ComponentBaseRoot<IHomeRoomTabContainer>(
  context,
  attrs,
  defStyleAttr,
  ThingHomeRoomTab.COMPONENT_NAME
) {

  init {
    val componentN = this.attrComponentN
    delegate = ApiFacade(
      context,
      componentN,
      IHomeRoomTabContainer::class,
      ::makeNativeImplCreator
    ).value
  }

  /**
   * This is the creator handed to ApiFacade. Only the context is forwarded, so attrs and
   * defStyleAttr never reach the native view.
   */
  override fun makeNativeImplCreator(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ): IHomeRoomTabContainer {
    return ThingHomeRoomTabNative(context)
  }
}
