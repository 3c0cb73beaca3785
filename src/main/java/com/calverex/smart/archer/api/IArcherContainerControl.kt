package com.calverex.smart.archer.api

import com.calverex.smart.archer.api.cell.IArcherCell

/**
 * What a cell may ask of the list that holds it: to be shown or hidden again after show()
 * changes, and to show or hide the page's loading view.
 */
interface IArcherContainerControl {
    fun updateCell(cell: IArcherCell)

    fun showLoading()

    fun hideLoading()
}
