package com.calverex.smart.family.main.view.adapter.role.cell.select

import com.calverex.smart.family.main.view.adapter.role.cell.SelectTextBean

/**
 * Told a resource row whose choice was toggled.
 */
interface OnSelectChangeListener {
    fun onSelectChange(dataBean: SelectTextBean)
}
