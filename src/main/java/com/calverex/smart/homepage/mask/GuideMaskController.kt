package com.calverex.smart.homepage.mask

/** Shows guide masks one after another, by priority. */
interface GuideMaskController {
    fun start()

    fun stop()

    fun join(priority: Priority, maskView: GuideView): GuideMaskController
}

/** The order of the home page guide masks: earlier entries show first. */
enum class Priority {
    ADD_DEVICE_OR_SCENE;

    fun order(): Int = ordinal
}

/** Tells whether the guide of a key has been shown. */
interface IGuideShownProvider {
    fun provide(key: String): Boolean
}

/** Stores whether the guide of a key has been shown. */
interface IGuideShownSaver {
    fun save(key: String, hasShown: Boolean)
}
