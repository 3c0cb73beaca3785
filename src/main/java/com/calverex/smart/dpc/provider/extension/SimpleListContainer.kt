/*
 * Keeps items in a mutable list and follows each change with the matching adapter notification, so
 * the RecyclerView stays in step with the list.
 */
package com.calverex.smart.dpc.provider.extension

class SimpleListContainer<T>(private val adapter: SimpleAdapter<T>) : ListDataContainer<T> {

    private val list = mutableListOf<T>()

    /**
     * Only the first equal element is removed; data that isn't in the list is ignored.
     */
    override fun remove(data: T) {
        val index = list.indexOf(data)
        if (index == -1) {
            return
        }
        list.removeAt(index)
        adapter.notifyItemRemoved(index)
    }

    /**
     * Positions out of range are ignored silently.
     */
    override fun remove(pos: Int) {
        if (pos < 0 || pos >= list.size) {
            return
        }
        list.removeAt(pos)
        adapter.notifyItemRemoved(pos)
    }

    override fun update(pos: Int, data: T) {
        if (pos < 0 || pos >= list.size) {
            return
        }
        // Removing and then inserting at the same position keeps the list size unchanged.
        list.removeAt(pos)
        list.add(pos, data)
        adapter.notifyItemChanged(pos)
    }

    /**
     * A full replacement uses notifyDataSetChanged, not per-item notifications.
     */
    override fun update(data: List<T>) {
        list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun size(): Int = list.size

    override fun get(pos: Int): T? = if (pos in 0 until list.size) list[pos] else null

    override fun add(data: T) {
        list.add(data)
        // The new item's index is the old size; for example, a list of 3 reports an insertion at
        // 3.
        adapter.notifyItemInserted(list.size - 1)
    }

    override fun clear() {
        list.clear()
        adapter.notifyDataSetChanged()
    }
}
