package com.calverex.smart.panel.usecase.panelmore.manager

import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * A stage that turns a menu item into its list item itself (null: the built-in forms).
 */
interface IUIItemBeanTransfer {
    fun transfer(menuBean: IMenuBean): IUIItemBean?
}
