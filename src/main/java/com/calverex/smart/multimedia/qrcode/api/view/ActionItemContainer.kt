/*
 * Shows a single row of scan action items. The container inflates a layout holding a RecyclerView.
 * bindActions stores the list and builds a grid with one column per item. The adapter copies the
 * list, creates one ActionItemView per position and passes a shared showTitle flag to each holder
 * on bind. Calling bindActions again with a non-empty list replaces both the layout manager and
 * the adapter.
 */
package com.calverex.smart.multimedia.qrcode.api.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem

class ActionItemContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var rvActions: RecyclerView

    /**
     * The list is kept by bindActions so that createItemViews can read it without another
     * parameter.
     */
    private var actionItems: List<ScanActionItem>? = null
    private var itemAdapter: ItemAdapter? = null
    init {
        init(context)
    }

    private fun init(context: Context) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_scan_code_item_container, this)
        rvActions = contentView.findViewById(R.id.rv_actions)
    }

    fun bindActions(showTitle: Boolean, actions: List<ScanActionItem>?) {
        actionItems = actions
        createItemViews(showTitle)
    }

    private fun createItemViews(showTitle:Boolean) {
        // A null or empty list returns early and leaves any previously attached adapter and layout
        // manager unchanged.
        val actions = actionItems ?: return
        val size = actions.size
        if (size < 1) return

        // The span count equals the item count, so, for example, three items give three columns
        // and all of them sit in one row.
        rvActions.layoutManager = GridLayoutManager(context, size)
        itemAdapter = ItemAdapter().also { it.setData(actions) }
        // showTitle is set before the adapter is attached, so the RecyclerView's first bind
        // already uses the requested visibility.
        itemAdapter?.showTitle = showTitle
        rvActions.adapter = itemAdapter
    }

    class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {

        private val items = mutableListOf<ScanActionItem>()

        /**
         * The setter refreshes every row, so a visibility change also reaches views that are
         * already bound.
         */
        internal var showTitle:Boolean = true
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * setData copies the list but does not notify. It is called before the adapter is
         * attached, and other callers would have to notify themselves.
         */
        fun setData(data: List<ScanActionItem>) {
            items.clear()
            items.addAll(data)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // The view is built in code with the parent's context. Its init registers it as a
            // lifecycle observer when that context is a BaseCaptureActivity.
            val view = ActionItemView(parent.context)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.bindData(items[position], showTitle)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class ItemHolder(private val actionView: ActionItemView) :
        RecyclerView.ViewHolder(actionView) {

        /**
         * Title visibility is set before bindData so that the label state is in place when the
         * item is painted.
         */
        fun bindData(data: ScanActionItem,showTitle: Boolean) {
            actionView.shouldShowTitle(showTitle = showTitle)
            actionView.bindData(data)
        }
    }
}
