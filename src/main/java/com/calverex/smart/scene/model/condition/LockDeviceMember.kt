package com.calverex.smart.scene.model.condition

/**
 * A home member a lock condition can name (unlocked by this member), and whether it is chosen.
 */
data class LockDeviceMember(
    val icon: String?,
    val name: String?,
    val memberId: Long,
    val isSelected: Boolean,
) {
    val memberAvatar: String?
        get() = icon

    val memberName: String?
        get() = name

    val checked: Boolean
        get() = isSelected
}
