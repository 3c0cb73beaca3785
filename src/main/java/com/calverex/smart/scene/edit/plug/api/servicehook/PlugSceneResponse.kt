package com.calverex.smart.scene.edit.plug.api.servicehook

/**
 * What a plug service answers: isConsume tells whether it handled the call (else the caller or the
 * default implementation does), data what it hands back.
 */
class PlugSceneResponse<out T> @JvmOverloads constructor(val isConsume: Boolean, val data: T? = null) {

    /** What the plug service hands back ([data]). */
    fun getResult(): T? = data

    companion object {
        @JvmField
        val PROCESSED: PlugSceneResponse<Nothing> = PlugSceneResponse(true)

        @JvmField
        val UNPROCESSED: PlugSceneResponse<Nothing> = PlugSceneResponse(false)
    }
}
