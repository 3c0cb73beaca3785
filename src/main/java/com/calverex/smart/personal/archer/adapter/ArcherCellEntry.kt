package com.calverex.smart.personal.archer.adapter

import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.personal.archer.IArcherGroupDecorator

/**
 * ArcherCellEntry
 * This data class represents an entry for an Archer cell, containing information about its group,
 * the cell itself, and various properties related to its visibility and versioning.
 *
 * @property groupPair A pair containing the group name and the associated IArcherGroup.
 * @property cellPair A pair containing the cell type and the associated IArcherCell.
 * @property isCell A flag indicating whether this entry represents a cell (true) or a header/footer (false).
 * @property show A flag indicating whether this cell should be displayed.
 * @property version An integer representing the version of the cell.
 * @property isHeaderOrFooter A flag indicating whether this entry is a header or footer.
 * @property group The IArcherGroup associated with this entry.
 * @property cellType The type of the cell as a string.
 *
 */
data class ArcherCellEntry(
    val groupPair: Pair<String, IArcherGroup?>,
    val cellPair: Pair<String, IArcherCell>,
    override val isCell: Boolean = true,
    var show: Boolean = false,
    override var version: Int = 0,
    override val isHeaderOrFooter: Boolean = !isCell,
    override val group: IArcherGroup? = groupPair.second,
    override val cellType: String = cellPair.first
) : IArcherGroupDecorator.Item {

    /**
     * Retrieves the name of the group associated with this cell entry.
     * Returns null if the group is not available.
     */
    override val groupName: String?
        get() = groupPair.second?.let {
            // The name is reported only when a group object is present. A name paired with a null
            // group yields null.
            groupPair.first
        }

    /**
     * Retrieves the cell associated with this entry.
     * If the cell is a DelegateCell, it returns the underlying cell; otherwise, it returns the cell itself.
     */
    override val cell: IArcherCell
        get() = cellPair.second.let {
            // This unwraps a single DelegateCell layer, so callers get the wrapped cell. cellType
            // still comes from cellPair.first and does not change when the cell is unwrapped.
            if (it is DelegateCell) {
                it.cell
            } else {
                it
            }
        }
}
