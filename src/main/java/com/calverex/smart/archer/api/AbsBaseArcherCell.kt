package com.calverex.smart.archer.api

import com.calverex.smart.archer.api.cell.IArcherCell

/**
 * Assign containerControl before the first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
abstract class AbsBaseArcherCell:IArcherCell {

    /**
     * 建议使用lateinit 延迟初始化
     */
    lateinit var containerControl: IArcherContainerControl


}
