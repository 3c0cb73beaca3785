/*
 * Base adapter delegate for the home list that claims a position only when it is enabled and the
 * item's exact runtime class name equals provideDataType. It also keeps an optional controller and
 * a LayoutInflater for subclasses.
 */
package com.calverex.smart.device.list.api.delegate

import android.content.Context
import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.ui.IDeviceListController

abstract class BaseDelegate(val context: Context) :
  AdapterDelegate<List<IHomeUIItem>>() {
  private var controller: IDeviceListController? = null
  open val isEnabled: Boolean
    get() = true

  abstract fun provideDataType(): Class<out IHomeUIItem?>

  val layoutInflater: LayoutInflater = LayoutInflater.from(context)

  fun getController(): IDeviceListController? {
    return controller
  }

  fun setController(controller: IDeviceListController?) {
    this.controller = controller
  }


  protected final override fun isForViewType(items: List<IHomeUIItem>, position: Int): Boolean {
    // This compares names rather than using isInstance, so subclasses of the provided type are not
    // matched.
    return isEnabled && items[position]::class.java.name == provideDataType().name
  }

  fun clear() {

  }
}
