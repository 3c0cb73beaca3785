package com.calverex.smart.personal.archer.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.personal.archer.IArcherGroupDecorator

/**
 * This adapter handles the rendering and management of various types of cells
 * within a RecyclerView. It uses view types to differentiate between different
 * cell implementations and supports dynamic binding of cell data.
 *
 * @param groupDecorator An optional decorator for grouping items within the adapter.
 */
open class DefaultArcherCellAdapter(
    private val groupDecorator: IArcherGroupDecorator? = null
) : ArcherCellAdapter() {

    // Map to hold the association between cell types and their corresponding view types.
    private val cellTypeToViewType = mutableMapOf<String, Int>()

    // Map to hold the association between view types and their corresponding IArcherCell instances.
    private val viewTypeToCell = mutableMapOf<Int, IArcherCell>()

    // Index used for assigning new view types to cell types.
    private var index = 0

    /**
     * Creates a ViewHolder holding the view of the cell registered for the view type,
     * or an empty view if no cell or view is available.
     *
     * @param parent The parent view group.
     * @param viewType The view type of the new view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ArcherCellViewHolder(
        viewTypeToCell[viewType]?.onCreateView(parent)
            ?: View(parent.context)
    )

    /**
     * Binds data to the ViewHolder at the specified position.
     *
     * @param holder The ViewHolder to bind data to.
     * @param position The position of the item in the data set.
     *
     * This method first checks if a group decorator is set, and calls its
     * pre-binding method. After calling the superclass's implementation to
     * set data on the ViewHolder, it finally handles any post-binding logic.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The decorator hooks bracket the base binding: pre runs before super binds, post runs
        // after it. Both receive the same currentList and position.
        groupDecorator?.onPreBindViewHolder(currentList, holder, position)
        super.onBindViewHolder(holder, position)
        groupDecorator?.onPostBindViewHolder(currentList, holder, position)
    }

    /**
     * Determines the view type for the item at the specified position.
     * If the cell type has not been previously registered, it assigns a new view type.
     *
     * @param position The position of the item in the data set.
     * @return The view type associated with the item's cell type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val cellType = item.cellType

        // View types are handed out in first-seen order from 0, one per distinct cellType. For
        // example, types "a", "b", "a" map to 0, 1, 0. The cell stored for a view type comes from
        // the first item of that type and is never replaced, so onCreateViewHolder builds every
        // view of that type from it. Neither map is ever cleared, so index only grows.
        return cellTypeToViewType[cellType] ?: index++.also {
            cellTypeToViewType[cellType] = it
            // item.cell is the unwrapped cell, so views are created by the inner cell, not by a
            // DelegateCell.
            viewTypeToCell[it] = item.cell
        }
    }

    /**
     * Called when the current list of items has changed.
     *
     * @param previousList The previous list of items before the change.
     * @param currentList The current list of items after the change.
     *
     * If a group decorator is set, this method notifies the decorator about
     * the list changes.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<IArcherGroupDecorator.Item>,
        currentList: MutableList<IArcherGroupDecorator.Item>
    ) {
        // The base handling runs before the decorator is told, and the decorator receives this
        // adapter together with both lists.
        super.onCurrentListChanged(previousList, currentList)

        groupDecorator?.onCurrentListChanged(this, previousList, currentList)
    }

}
