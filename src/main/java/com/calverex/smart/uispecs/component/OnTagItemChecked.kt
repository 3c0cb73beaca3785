package com.calverex.smart.uispecs.component

import android.widget.TextView

/**
 * Tap listener of [CheckedTextTagLayout]: a tap that selects a tag reports it as checked, a tap
 * that clears it as unchecked.
 */
interface OnTagItemChecked {

  fun onItemChecked(item: Any, index: Int, checked: Boolean)

  fun onItemUnChecked(item: Any, index: Int, checked: Boolean)

  fun onItemClick(view: TextView, position: Int, item: Any, checked: Boolean) {
    if (checked) onItemChecked(item, position, true) else onItemUnChecked(item, position, false)
  }
}
