package com.calverex.smart.activator.core.kit.builder

import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.SigMeshBean
import com.calverex.sdk.matter.activator.SetupPayload

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener

/**
 * What one activation needs: the way (active model), the home (relation id) the device joins, the
 * network and token it is sent, the device's uuid/mac/name when it is known, the time allowed (seconds)
 * and the listener that hears the result. Java callers chain the setters; Kotlin sets the properties.
 */
class ThingDeviceActiveBuilder {
    @set:JvmName("assignContext")
    var context: android.content.Context? = null

    @set:JvmName("assignRelationId")
    var relationId: Long = 0L

    @set:JvmName("assignPid")
    var pid: String? = null

    @set:JvmName("assignGroupType")
    var groupType: String? = null

    @set:JvmName("assignSsid")
    var ssid: String? = null

    @set:JvmName("assignPassword")
    var password: String? = null

    @set:JvmName("assignToken")
    var token: String? = null

    @set:JvmName("assignUuid")
    var uuid: String? = null

    @set:JvmName("assignMac")
    var mac: String? = null

    @set:JvmName("assignDevId")
    var devId: String? = null

    @set:JvmName("assignGwId")
    var gwId: String? = null

    @set:JvmName("assignDeviceName")
    var deviceName: String? = null

    @set:JvmName("assignActiveModel")
    var activeModel: ThingDeviceActiveModeEnum? = null

    @set:JvmName("assignTimeOut")
    var timeOut: Long = 120L

    @set:JvmName("assignListener")
    var listener: IThingDeviceActiveListener? = null

    @set:JvmName("assignExtensions")
    var extensions: MutableMap<String, Any?> = HashMap()

    fun setContext(context: android.content.Context?): ThingDeviceActiveBuilder = apply { this.context = context }

    fun setRelationId(relationId: Long): ThingDeviceActiveBuilder = apply { this.relationId = relationId }

    fun setGroupType(groupType: String?): ThingDeviceActiveBuilder = apply { this.groupType = groupType }

    fun setSsid(ssid: String?): ThingDeviceActiveBuilder = apply { this.ssid = ssid }

    fun setPassword(password: String?): ThingDeviceActiveBuilder = apply { this.password = password }

    fun setToken(token: String?): ThingDeviceActiveBuilder = apply { this.token = token }
    fun setPid(pid: String?): ThingDeviceActiveBuilder = apply { this.pid = pid }

    fun setUuid(uuid: String?): ThingDeviceActiveBuilder = apply { this.uuid = uuid }

    fun setMac(mac: String?): ThingDeviceActiveBuilder = apply { this.mac = mac }

    fun setDevId(devId: String?): ThingDeviceActiveBuilder = apply { this.devId = devId }

    fun setGwId(gwId: String?): ThingDeviceActiveBuilder = apply { this.gwId = gwId }

    fun setDeviceName(deviceName: String?): ThingDeviceActiveBuilder = apply { this.deviceName = deviceName }

    fun setActiveModel(activeModel: ThingDeviceActiveModeEnum?): ThingDeviceActiveBuilder = apply { this.activeModel = activeModel }

    fun setTimeOut(timeOut: Long): ThingDeviceActiveBuilder = apply { this.timeOut = timeOut }

    fun setListener(listener: IThingDeviceActiveListener?): ThingDeviceActiveBuilder = apply { this.listener = listener }

    fun setExtensions(extensions: Map<String, Any?>): ThingDeviceActiveBuilder = apply { this.extensions = HashMap(extensions) }

    /** the found device being paired, as the scan listed it */
    @set:JvmName("assignActivatorScanDeviceBean")
    var activatorScanDeviceBean: ThingActivatorScanDeviceBean? = null
    /** the gateway a sub-device joins (or the gateway being paired) */
    var hgwBean: HgwBean? = null
    /** the account's hotspot pairing security config */
    var securityConfig: String? = null
    /** the cellular access point a 4G device uses */
    var apnInfoActiveBean: ApnInfoActiveBean? = null
    /** a Matter device's connection and its setup payload */
    var connectResult: ConnectResult? = null
    var matterPayload: SetupPayload? = null
    /** a Zigbee sub-device's install code and MAC */
    var installCode: String? = null
    var subDevMac: String? = null

    /** the found devices a batch way (mesh, Bluetooth batch) activates together */
    @set:JvmName("assignMeshSearchBeans")
    var meshSearchBeans: List<ThingActivatorScanDeviceBean>? = null
    /** the found devices a gateway's sub-device way or a lightning way activates */
    @set:JvmName("assignSubSearchBeans")
    var subSearchBeans: List<ThingActivatorScanDeviceBean>? = null
    @set:JvmName("assignLightningSearchBeans")
    var lightningSearchBeans: List<ThingActivatorScanDeviceBean>? = null

    /** the home's mesh network a mesh sub-device joins */
    @set:JvmName("assignSigmeshNetwork")
    var sigmeshNetwork: SigMeshBean? = null
    @set:JvmName("assignCurrentMeshBean")
    var currentMeshBean: BlueMeshBean? = null

    fun setSigmeshNetwork(bean: SigMeshBean?): ThingDeviceActiveBuilder = apply { sigmeshNetwork = bean }
    fun setCurrentMeshBean(bean: BlueMeshBean?): ThingDeviceActiveBuilder = apply { currentMeshBean = bean }
    fun setActivatorScanDeviceBean(bean: ThingActivatorScanDeviceBean?): ThingDeviceActiveBuilder = apply { activatorScanDeviceBean = bean }
    fun setMeshSearchBeans(beans: List<ThingActivatorScanDeviceBean>?): ThingDeviceActiveBuilder = apply { meshSearchBeans = beans }
    fun setSubSearchBeans(beans: List<ThingActivatorScanDeviceBean>?): ThingDeviceActiveBuilder = apply { subSearchBeans = beans }
    fun setLightningSearchBeans(beans: List<ThingActivatorScanDeviceBean>?): ThingDeviceActiveBuilder = apply { lightningSearchBeans = beans }
}
