/*
 * Shows LockDeviceMember rows in a RecyclerView, diffing list updates with LockMemberDiff. Every
 * row gets the same checkMember callback, which receives the tapped member's id.
 */
package com.calverex.smart.scene.condition.member

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.condition.databinding.FamilyMemberItemBinding
import com.calverex.smart.scene.model.condition.LockDeviceMember

class LockMemberAdapter(private val checkMember: (Long) -> Unit) :
    ListAdapter<LockDeviceMember, RecyclerView.ViewHolder>(LockMemberDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LockMemberViewHolder(
            FamilyMemberItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), checkMember
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as LockMemberViewHolder).binding(item)
    }


}
