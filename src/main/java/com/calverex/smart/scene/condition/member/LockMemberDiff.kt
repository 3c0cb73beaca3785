package com.calverex.smart.scene.condition.member

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.condition.LockDeviceMember

/** The member rows: one row a member id; a row changes when its avatar, name or check does. */
object LockMemberDiff : DiffUtil.ItemCallback<LockDeviceMember>() {
    override fun areItemsTheSame(oldItem: LockDeviceMember, newItem: LockDeviceMember): Boolean =
        oldItem.memberId == newItem.memberId

    override fun areContentsTheSame(oldItem: LockDeviceMember, newItem: LockDeviceMember): Boolean =
        oldItem == newItem
}
