/*
 * Looks up a device's product category code through the home SDK, returning the game audio code
 * when the device or its code is absent.
 */
package com.calverex.smart.outdoor.utils

import com.calverex.smart.home.sdk.ThingHomeSdk

/**
 *音频化：提供方便，统一地方，以后有change，方便替换
 */
object AudioCategoryCodeUtil {
    val GAME_AUDIO_CATEGORY_CODE = "ej_2b_1"
    val TWS_AUDIO_CATEGORY_CODE = "ej_2b_2"

    /**
     * 根据gameDeviceId,查询对应的audio的categoryCode
     */
    fun getAudioDeviceCategoryCode(devId: String) : String{
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.productBean?.categoryCode?:return GAME_AUDIO_CATEGORY_CODE
    }
}
