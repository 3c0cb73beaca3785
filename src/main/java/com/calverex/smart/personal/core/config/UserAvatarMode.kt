package com.calverex.smart.personal.core.config

/**
 * How the user may change the avatar: take or pick a photo, choose one of the default icons, or not at all.
 */
enum class UserAvatarMode {
    TAKE_PHOTO,
    DEFAULT_ICON,
    DISABLE
}
