package com.calverex.smart.activitypush.api

/**
 * The main screen's tabs on which activity pushes (campaign pop-ups) may show.
 */
enum class AdTabEnum {
    SMART_SCENE,
    USER_CENTER
}
