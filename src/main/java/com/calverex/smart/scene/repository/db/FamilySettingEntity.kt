package com.calverex.smart.scene.repository.db

/**
 * When a home's scene log was last looked at, and whether a new cycle began (familyFts).
 */
data class FamilySettingEntity(
    var homeId: Long = 0,
    var lastTime: Long = 0,
    var isNewCycle: Boolean = false,
)
