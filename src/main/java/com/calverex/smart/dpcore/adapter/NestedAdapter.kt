package com.calverex.smart.dpcore.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.dpcore.R

/**
 * A nested adapter that hosts a [ListAdapter] inside a single [RecyclerView] item.
 *
 * @param Data The class of listAdapter holding data
 * @param adapter ListAdapter
 * @param layoutManager [RecyclerView.LayoutManager] used by the inner RecyclerView
 * @param onCreateView Called immediately after RecyclerView is created.
 *
 * @property data The list submitted to [adapter] when the item is bound.
 */
class NestedAdapter<Data>(

    private val adapter: ListAdapter<Data, *>,

    private val layoutManager: RecyclerView.LayoutManager,

    private var onCreateView: ((rv: RecyclerView) -> Unit)? = null

) : RecyclerView.Adapter<NestedAdapter.NestedViewHolder>() {

    private var data = ArrayList<Data>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NestedViewHolder {
        val nestedViewHolder =
            NestedViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rv_view, parent, false
                )
            )
        // Detach the layout manager from any previous RecyclerView so it can be attached again
        val mRecyclerView = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
        // Clears the field declared on RecyclerView.LayoutManager so the shared manager can be
        // attached to this new inner RecyclerView.
        mRecyclerView.apply {
            isAccessible = true
            set(layoutManager, null)
        }
        nestedViewHolder.rv.layoutManager = layoutManager
        nestedViewHolder.rv.adapter = adapter
        // Runs after the layout manager and adapter are attached.
        onCreateView?.invoke(nestedViewHolder.rv)
        return nestedViewHolder
    }

    override fun onBindViewHolder(holder: NestedViewHolder, position: Int) {
        // Each bind hands the whole current list to the inner ListAdapter, which diffs it against
        // the previous one.
        adapter.submitList(data)
    }

    /**
     * Always exactly one outer item, which holds the inner RecyclerView.
     */
    override fun getItemCount() = 1

    class NestedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rv: RecyclerView = itemView.findViewById(R.id.rv)
    }

    fun submitList(data: ArrayList<Data>) {
        // Kept by reference. ListAdapter ignores a resubmitted list that is the same instance.
        this.data = data
        notifyItemChanged(0)
    }
}
