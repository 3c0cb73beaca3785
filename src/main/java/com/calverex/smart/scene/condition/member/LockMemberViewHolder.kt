/*
 * Fills one family-member cell from a LockDeviceMember: a circular avatar, the name, and a
 * checkbox image chosen by checked. A click on the cell reports the member id through the callback
 * that LockMemberAdapter supplies.
 */
package com.calverex.smart.scene.condition.member

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.RoundingParams
import com.calverex.smart.scene.condition.R
import com.calverex.smart.scene.condition.databinding.FamilyMemberItemBinding
import com.calverex.smart.scene.model.condition.LockDeviceMember

class LockMemberViewHolder(private val binding: FamilyMemberItemBinding, private val checkMember: (Long) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {
    fun binding(item: LockDeviceMember) {
        binding.cellFamilyMember.apply {
            showIcon = true
            infoType = 3
            val roundingParams = RoundingParams.asCircle()
            // When the cell has no icon view, the null-aware calls skip the circular rounding.
            iconView?.hierarchy?.roundingParams = roundingParams
            // A null or empty avatar URL falls back to the bundled placeholder drawable.
            if (item.memberAvatar.isNullOrEmpty()) {
                setIcon(R.drawable.scene_ic_member_avatar)
            } else {
                setIcon(item.memberAvatar)
            }
            // A null name shows as a blank title.
            title = item.memberName ?: ""
            setInfoFunctionButtonImage(
                ContextCompat.getDrawable(context,
                    if (item.checked) com.calverex.smart.scene.business.R.drawable.scene_ic_checkbox_checked
                    else com.calverex.smart.scene.business.R.drawable.scene_ic_checkbox_uncheck
                )
            )
            // The listener is replaced on every bind, so a recycled holder reports the id of the
            // item it now shows, not the item it showed before.
            setOnClickListener {
                checkMember(item.memberId)
            }
        }
    }
}
