package com.calverex.smart.personal.archer

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup

/**
 * ArcherGroupDecorator
 * This interface provides a way to decorate the behavior of cells within a group.
 */
interface IArcherGroupDecorator {

    /**
     * Interface representing an item that can be decorated.
     * This interface defines the properties and behavior of items within a group.
     */
    interface Item {
        /**
         * Indicates whether this item is a header or footer.
         */
        val isHeaderOrFooter: Boolean

        /**
         * Indicates whether this item is a cell.
         */
        val isCell: Boolean

        /**
         * The name of the group to which this item belongs.
         */
        val groupName: String?

        /**
         * The group associated with this item.
         */
        val group: IArcherGroup?

        /**
         * The cell associated with this item.
         */
        val cell: IArcherCell

        /**
         * The type of the cell.
         */
        val cellType: String

        /**
         * The version of the item.
         */
        val version: Int
    }

    /**
     * Callback method for when the current list of items changes.
     *
     * @param adapter The RecyclerView adapter handling the data.
     * @param previousList The previous list of items.
     * @param currentList The current list of items.
     */
    fun onCurrentListChanged(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        previousList: MutableList<Item>,
        currentList: MutableList<Item>
    ) {
        // Default implementation can be overridden by implementing classes if needed.
    }

    /**
     * Called before the binding of the view holder.
     *
     * @param items The list of items.
     * @param holder The RecyclerView ViewHolder to bind.
     * @param position The position of the item in the list.
     */
    fun onPreBindViewHolder(items: List<Item>, holder: RecyclerView.ViewHolder, position: Int) {
        // Default implementation can be overridden by implementing classes if needed.
    }

    /**
     * Called after the binding of the view holder.
     *
     * @param items The list of items.
     * @param holder The RecyclerView ViewHolder to bind.
     * @param position The position of the item in the list.
     */
    fun onPostBindViewHolder(items: List<Item>, holder: RecyclerView.ViewHolder, position: Int) {
        // Default implementation can be overridden by implementing classes if needed.
    }

    /**
     * Gets the span size for grid layout management.
     *
     * @param items The list of items.
     * @param localPosition The position of the item in the local context.
     * @param globalPosition The position of the item in the global context.
     * @param spanCount The number of columns in the grid.
     * @return The span size for the item.
     */
    fun getSpanSize(items: List<Item>, localPosition: Int, globalPosition: Int, spanCount: Int): Int {
        // By default every item spans all columns, so a GridLayoutManager shows one item per row.
        // For example, with spanCount 4 each item takes all 4 columns. Both positions are ignored
        // here, so an override must use them to give narrower spans.
        return spanCount // Default implementation can be overridden by implementing classes if needed.
    }
}
