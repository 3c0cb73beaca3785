/*
 * Lists the actions of one run through a ListAdapter, so a submitted list is diffed against the
 * current one, not redrawn whole. Rows come from scene_log_detail_item and show name, time and
 * error. A tap hands the row's action id to the callback given at construction.
 */
package com.calverex.smart.scene.record.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.record.R

/**
 * The actions of one run with how each went (name, time, error); a tap hands the action's id on,
 * for its detail lines.
 */
class SceneLogDetailAdapter(
    private val onItemClick: (String) -> Unit
) : ListAdapter<ExecuteLogDetail, SceneLogDetailAdapter.ViewHolder>(Diff) {

    /**
     * Inflated unattached, since the RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.scene_log_detail_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.actionEntityName
        holder.time.text = item.executeTime
        holder.error.text = item.errorMsg
        // Example: an errorMsg of null or "" hides the error view (GONE) and frees its space. Any
        // other text shows it.
        holder.error.visibility = if (item.errorMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Set on every bind so a recycled row reports its current item. Rows with a null actionId
        // ignore taps.
        holder.itemView.setOnClickListener { item.actionId?.let(onItemClick) }
    }

    /**
     * Looks its three views up once, when the holder is made, not on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val time: TextView = view.findViewById(R.id.tv_time)
        val error: TextView = view.findViewById(R.id.tv_error)
    }

    private object Diff : DiffUtil.ItemCallback<ExecuteLogDetail>() {
        /**
         * Identity is actionId alone, so two items whose ids are both null count as the same item.
         */
        override fun areItemsTheSame(oldItem: ExecuteLogDetail, newItem: ExecuteLogDetail) =
            oldItem.actionId == newItem.actionId

        /**
         * execStatus is compared though no row view shows it, so a status change alone still
         * triggers a rebind.
         */
        override fun areContentsTheSame(oldItem: ExecuteLogDetail, newItem: ExecuteLogDetail) =
            oldItem.actionId == newItem.actionId && oldItem.execStatus == newItem.execStatus &&
                oldItem.errorMsg == newItem.errorMsg && oldItem.actionEntityName == newItem.actionEntityName &&
                oldItem.executeTime == newItem.executeTime
    }
}
