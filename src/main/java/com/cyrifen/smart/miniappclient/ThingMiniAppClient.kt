package com.cyrifen.smart.miniappclient

/**
 * Entry of the mini-app client: the host starts it once at start-up, after SoLoader.
 */
object ThingMiniAppClient {

    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initialClient(): ThingMiniAppClient = this

    fun initialize() {
        initialized = true
    }
}
