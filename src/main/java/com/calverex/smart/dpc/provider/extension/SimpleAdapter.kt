/*
 * A RecyclerView adapter that keeps its items in a DataContainer and gets item views from a
 * ViewProvider; each holder receives the UpdateDelegate and is handed its position and item on
 * bind.
 */
package com.calverex.smart.dpc.provider.extension

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SimpleAdapter<T>(
    private val context: Context,
    private val viewProvider: ViewProvider,
    private val delegate: UpdateDelegate<T>
) : RecyclerView.Adapter<SimpleViewHolder<T>>() {

    /**
     * Because the value is lazy, an override of provideDataContainer is first called on use, not
     * while the adapter is being built.
     */
    val dataContainer: DataContainer<T> by lazy { provideDataContainer() }
    /**
     * The default container notifies this adapter of each change.
     */
    protected open fun provideDataContainer(): DataContainer<T> = SimpleListContainer(this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<T> {
        return SimpleViewHolder(viewProvider.provideItemView(parent), delegate)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<T>, pos: Int) {
        // A position with no item leaves the holder unchanged.
        dataContainer.get(pos)?.run {
            holder.update(pos, this)
        }
    }

    override fun getItemCount(): Int = dataContainer.size()
}
