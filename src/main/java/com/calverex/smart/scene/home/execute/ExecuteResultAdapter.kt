/*
 * Shows a list of ActionExecuteResult items in a RecyclerView. Each row inflates
 * ExecuteResultItemBinding into an ExecuteResultViewHolder, and ExecuteResultDiff decides which
 * rows change when a new list is submitted.
 */
package com.calverex.smart.scene.home.execute

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.home.databinding.ExecuteResultItemBinding

class ExecuteResultAdapter: ListAdapter<ActionExecuteResult, RecyclerView.ViewHolder>(ExecuteResultDiff) {

    companion object {
        const val TAG = "ExecuteResult_Adapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parent: $parent")
        // This is the only holder type created, so the cast in onBindViewHolder holds for every
        // row. Passing parent with attachToParent false applies the parent's layout params and
        // leaves attaching the row to RecyclerView.
        return ExecuteResultViewHolder(
            ExecuteResultItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads from the list most recently submitted through submitList.
        val executeResult = getItem(position)
        // The title lookup here only feeds the log line. The holder receives the whole result
        // object.
        L.i(TAG, "onBindViewHolder, holder: $holder, itemView: ${holder.itemView}, position: $position, bindData name: ${executeResult.action.id} _ ${executeResult.action.title(holder.itemView.context)}")
        (holder as ExecuteResultViewHolder).binding(executeResult)
    }
}
