package com.calverex.smart.scene.source

import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean

/** Where the scene pages get device data that the scene service does not give (the light library). */
interface DeviceDataSource {

    /** The advanced light ability functions of a device (bizType 0) or group (bizType 1) for the given library types. */
    suspend fun getLightAdvancedAbilityFunction(
        bizId: String,
        bizType: Int,
        libTypes: String
    ): List<LightAdvancedAbilityFunctionBean>
}
