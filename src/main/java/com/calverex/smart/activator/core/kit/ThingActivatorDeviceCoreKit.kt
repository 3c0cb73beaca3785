package com.calverex.smart.activator.core.kit

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingActivator
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.home.sdk.api.ThingActivator
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin
import com.calverex.smart.sdk.api.IThingDevice

/** The SDK handles the pairing bundle uses: the home's device data, devices and the pairing transport. */
object ThingActivatorDeviceCoreKit {

    @get:JvmName("dataInstanceProperty")
    val dataInstance: IThingHomeDataManager
        get() = getDataInstance()

    fun getDataInstance(): IThingHomeDataManager = ThingHomeSdk.getDataInstance()

    /** The SDK's mesh plugin (mesh networks of a home). */
    val mBlueMeshPlugin: IThingBlueMeshPlugin
        get() = PluginManager.service(IThingBlueMeshPlugin::class.java)

    /** The SDK's BLE manager (connecting BLE devices). */
    val bleManager: IThingBleManager
        get() = PluginManager.service(IThingBlePlugin::class.java).thingBleManager

    /** The SDK's device activator (multi-mode pairing, moving a device onto Wi-Fi). */
    val activator: IThingActivator
        get() = PluginManager.service(IThingDeviceActivatorPlugin::class.java).activator

    fun getActivatorInstance(): ThingActivator = ThingHomeSdk.getActivatorInstance()

    /** The phone's mesh clients (stopped while a mesh device is being paired). */
    fun getSigMeshClient(): IThingSigMeshClient = ThingHomeSdk.getThingSigMeshClient()

    fun getBlueMeshClient(): IThingBlueMeshClient = ThingHomeSdk.getThingBlueMeshClient()

    fun newDeviceInstance(devId: String): IThingDevice = ThingHomeSdk.newDeviceInstance(devId)
}
