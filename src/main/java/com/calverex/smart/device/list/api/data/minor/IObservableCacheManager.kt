/*
 * Cache base that tells every registered state listener about a changed item while holding the
 * listeners lock.
 */
package com.calverex.smart.device.list.api.data.minor

import com.calverex.smart.device.list.api.ListenerManager

abstract class IObservableCacheManager<T> : ListenerManager<IMinorDataStateChangeListener<T>>(),
  IMinorDataCache<T> {

  fun notifyItemChanged(data: T) {
    synchronized(listeners) {
      listeners.forEach {
        it.onStateChange(data)
      }
    }
  }
}
