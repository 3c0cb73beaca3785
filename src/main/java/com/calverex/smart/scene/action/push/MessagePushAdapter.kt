/*
 * Shows push options in a RecyclerView, using MessagePushDiff to compare submitted lists of
 * PushItemData. Every row holder shares the single click callback passed in from the activity.
 */
package com.calverex.smart.scene.action.push

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.action.databinding.MessagePushItemBinding
import com.calverex.smart.scene.model.action.PushItemData

class MessagePushAdapter(private val onPushClickListener: (pushItem: PushItemData) -> Unit) :
    ListAdapter<PushItemData, RecyclerView.ViewHolder>(
        MessagePushDiff
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MessagePushItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessagePushViewHolder(binding, onPushClickListener)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MessagePushViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pushItemData = getItem(position)

        (holder as MessagePushViewHolder).binding(pushItemData)
    }
}
