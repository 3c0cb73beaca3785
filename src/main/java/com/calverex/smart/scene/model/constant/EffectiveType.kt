package com.calverex.smart.scene.model.constant

/** Whether the repeat page opened from a schedule or effective period tells of the time zone it uses (its ordinal is passed on). */
enum class EffectiveType {
    NeedTip,
    NoTip,
}
