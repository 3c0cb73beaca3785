package com.calverex.smart.scene.list.plug.api.servicehook

/**
 * What a plug service answers: isConsume tells whether it handled the call (else the caller or the
 * default implementation does), data what it hands back.
 */
class PlugSceneResponse<out T> @JvmOverloads constructor(val isConsume: Boolean, val data: T? = null) {

    /** What the plug service hands back ([data]; null when it handed nothing back). */
    @Suppress("UNCHECKED_CAST")
    val result: T
        get() = data as T

    companion object {
        @JvmField
        val PROCESSED: PlugSceneResponse<Nothing> = PlugSceneResponse(true)

        @JvmField
        val UNPROCESSED: PlugSceneResponse<Nothing> = PlugSceneResponse(false)
    }
}
