package com.calverex.smart.personal.core.config

/**
 * The personal centre entries whose link and visibility remote config may replace, by config key.
 */
enum class PersonalLinkConfig(val key: String) {
    FAMILY_MANAGER("family_manager"),
    HELP_CENTER("help_center"),
    MESSAGE_CENTER("message_center"),
    MORE_SERVICE("more_service"),
    SETTING("setting")
}
