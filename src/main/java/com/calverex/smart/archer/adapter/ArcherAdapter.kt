/*
 * Shows ArcherSortBean entries in a RecyclerView, one row each, with a bean's order used as its
 * view type. Creation asks the bean's cell for a view and falls back to a built-in layout chosen
 * by cellType. Binding lets the cell fill the view, then an optional IArcherCellReloadView gets
 * the last pass.
 */
package com.calverex.smart.archer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.R
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.extension.IArcherCellReloadView
import com.calverex.smart.archer.bean.ArcherSortBean

class ArcherAdapter constructor(var archerSorts: List<ArcherSortBean>) :
    RecyclerView.Adapter<ArcherVH>() {

    val TAG = "ArcherAdapter"

    private var layoutManagerMap: HashMap<Int, ViewGroup.LayoutParams> = HashMap()

    private var reloadView: IArcherCellReloadView? = null

    fun setReloadView(reloadView: IArcherCellReloadView) {
        this.reloadView = reloadView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArcherVH {
        // Maps the view type back to its bean, so some bean's order must equal viewType;
        // ArcherSortUtils sets orders to list positions, which gives each row its own type.
        val archerSortBean = archerSorts.firstOrNull { item ->
            item.order == viewType
        }!!
        val view = archerSortBean.cell.onCreateView(parent)
        return if (view != null) {
            ArcherVH(view, archerSortBean, true)
        } else {
            // Only DEFAULT and HEADER cells have a fallback layout, so a cell of any other type
            // must return its own view from onCreateView.
            when {
                archerSortBean.cellType == CellType.DEFAULT.index -> LayoutInflater.from(parent.context).inflate(
                    R.layout.def_layout,
                    parent,
                    false
                )
                archerSortBean.cellType == CellType.HEADER.index -> LayoutInflater.from(parent.context).inflate(
                    R.layout.def_header,
                    parent,
                    false
                )
                else -> null
            }!!.run {
                ArcherVH(this, archerSortBean, false)
            }
        }
    }

    override fun onBindViewHolder(holder: ArcherVH, position: Int) {
        // Custom views are bound by the cell alone and its return value is ignored; for fallback
        // layouts, the data the cell returns is pushed into the holder when it is not null.
        if (holder.mIsCustom) {
            L.e("archer-test","====onBindViewHolder==="+holder.archer.name+"==="+holder.archer.cellType+"==="+holder.archer.order)
            holder.archer.cell.onBindView(holder.itemView)

        } else {
            val data = holder.archer.cell.onBindView(holder.itemView)
            data?.apply {
                holder.updateView(this)
            }
        }
        reloadView?.rebindView(holder.itemView,holder.archer.name)
    }

    override fun getItemViewType(position: Int): Int {
        return archerSorts[position].order
    }

    override fun getItemCount(): Int {
        return archerSorts.size
    }


}
