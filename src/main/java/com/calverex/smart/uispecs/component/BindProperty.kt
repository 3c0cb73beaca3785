/*
 * Binds data onto a TextView at creation, with an optional update hook that defaults to a no-op.
 */
package com.calverex.smart.uispecs.component

import android.widget.TextView

interface BindProperty {

  /**
   * 创建时进行绑定数据
   */
  fun onCreateBindProperty(view: TextView, data: Any?)

  /**
   * 更新时进行绑定数据
   */
  fun onUpdateBindProperty(view: TextView, data: Any?, isSelect: Boolean) {}
}
