package com.calverex.smart.activator.core.kit.active

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.activator.core.kit.ThingActivatorBusiness
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.activator.core.kit.utils.logi
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Runs one activation: gets the home's pairing token (unless the builder has one), hands the network
 * and token to the device the way the active model says (broadcast ways: every device in pairing mode
 * that hears it; label ways: the device of the builder's uuid), then asks the cloud which devices joined
 * with the token until the time is up. Each new device is reported found, bound and activated; a label
 * way ends with its device, a broadcast way runs to the end of its time; no device at all is a TIMEOUT.
 */
class ThingActiveManager : IThingActiveManager {

    private val business = ThingActivatorBusiness()
    private val handler = Handler(Looper.getMainLooper())
    private var session: Session? = null

    private inner class Session(val builder: ThingDeviceActiveBuilder, val token: String) {
        val reported = HashSet<String>()
        val endTime = SystemClock.elapsedRealtime() + builder.timeOut * 1000
        var stopped = false
        /** the found devices (uuids) this activation pairs; empty: whoever hears the way */
        val targets = LinkedHashSet<String>()
        /** the devices waiting for another password */
        val paused = LinkedHashSet<String>()
        /** the devices (uuids) the cloud refused */
        val refused = HashSet<String>()
    }

    override fun startActive(builder: ThingDeviceActiveBuilder) {
        stopActive()
        val token = builder.token
        if (!token.isNullOrEmpty()) {
            run(builder, token)
            return
        }
        ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(builder.relationId, object : IResultResponse<String> {
            override fun onSuccess(result: String?) {
                if (result.isNullOrEmpty()) fail(builder, "TOKEN_EMPTY", "no pairing token") else run(builder, result)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                fail(builder, errorCode, errorMsg)
            }
        })
    }

    override fun stopActive() {
        session?.let { s -> PAUSED.values.removeAll { it === s }; if (asked?.second === s) asked = null }
        session?.stopped = true
        session = null
        handler.removeCallbacksAndMessages(null)
    }

    private fun run(builder: ThingDeviceActiveBuilder, token: String) {
        val current = Session(builder, token)
        session = current
        val mode = builder.activeModel ?: ThingDeviceActiveModeEnum.EZ
        // a broadband router is known by the gateway info its discovery answered
        if (builder.uuid.isNullOrEmpty()) builder.uuid = builder.hgwBean?.gwId
        logi("startActive mode = $mode uuid = ${builder.uuid}", TAG)
        val transport = ThingActivatorDeviceCoreKit.getActivatorInstance()
        val way = broadcastWay(mode)
        val found = builder.meshSearchBeans ?: builder.subSearchBeans ?: builder.lightningSearchBeans
            ?: listOfNotNull(builder.activatorScanDeviceBean)
        if (found.isNotEmpty()) {
            found.forEach { current.targets.add(it.uniqueId) }
            current.targets.toList().forEach { join(current, it, builder.ssid, builder.password, false) }
        } else if (way != null) {
            transport.sendConfig(way, builder.ssid, builder.password, token)
        } else if (isGatewaySub(mode)) {
            transport.sendToGateway(builder.gwId, token)
        } else if (isApnHotspot(builder)) {
            // the phone on the 4G gateway's hotspot hands it the APN and the token
            val apn = builder.apnInfoActiveBean
            transport.sendConfig("4G", apn?.apnName, apn?.apnPassword, token)
        } else if (mode == ThingDeviceActiveModeEnum.VIRTUAL) {
            // a virtual device of the builder's product: the cloud makes it with the token
            builder.uuid = transport.addVirtualDevice(builder.pid, token)
            if (builder.uuid == null) {
                fail(builder, "DEVICEID_IS_BLANK", "No virtual device of ${builder.pid}")
                session = null
                return
            }
        } else {
            val uuid = builder.uuid
            // a device that heard the token and was refused by the cloud is still waiting: the poll reports why
            if (uuid.isNullOrEmpty() || transport.bindByUuid(uuid, labelWay(mode), token) == null &&
                transport.scan(labelWay(mode)).none { it.uuid == uuid }) {
                fail(builder, "DEVICEID_IS_BLANK", "The device $uuid is not waiting to be paired")
                session = null
                return
            }
        }
        poll(current)
    }

    private fun poll(current: Session) {
        business.getDevicesByToken(current.token, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                if (current.stopped) return
                stopActive()
                fail(current.builder, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                if (current.stopped) return
                val listener = current.builder.listener
                val uuid = current.builder.uuid
                val mode = current.builder.activeModel ?: ThingDeviceActiveModeEnum.EZ
                val byLabel = broadcastWay(mode) == null && !isGatewaySub(mode) && !isApnHotspot(current.builder)
                val targeted = current.targets.isNotEmpty()
                fun ours(deviceUuid: String?) =
                    if (targeted) current.targets.contains(deviceUuid) else !byLabel || deviceUuid == uuid
                // a device the cloud refused (e.g. 207302: bound in another account's home) fails with the cloud's code and message
                for (error in bizResult?.getJSONArray("errorDevices")?.toJavaList(JSONObject::class.java).orEmpty()) {
                    val errorUuid = error.getString("uuid")
                    if (!ours(errorUuid) || !current.refused.add(errorUuid)) continue
                    if (asked?.first == errorUuid) asked = null
                    listener?.onActiveError(ThingDeviceActiveErrorBean(error.getString("errorCode"), error.getString("errorMsg"),
                        errorUuid, error.getString("name"), null, mode))
                    current.targets.remove(errorUuid)
                    if (byLabel) {
                        stopActive()
                        return
                    }
                    if (targeted && current.targets.isEmpty()) {
                        finish(current)
                        return
                    }
                }
                val devices = JSON.parseArray(bizResult?.getString("successDevices") ?: "[]", DeviceBean::class.java)
                for (device in devices) {
                    if (!ours(device.uuid)) continue
                    if (!current.reported.add(device.devId)) continue
                    listener?.onFind(device.devId)
                    listener?.onBind(device.devId)
                    listener?.onActiveSuccess(device)
                    if (asked?.first == device.uuid) asked = null
                    if (targeted) {
                        current.targets.remove(device.uuid)
                        if (current.targets.isEmpty()) {
                            finish(current)
                            return
                        }
                    } else if (byLabel) {
                        stopActive()
                        return
                    }
                }
                // the next paused device (of any activation) is asked for once the one asked for went on, after it is told
                if (asked == null) PAUSED.entries.firstOrNull()?.let { ask(it.value, it.key) }
                if (SystemClock.elapsedRealtime() >= current.endTime) {
                    finish(current)
                    return
                }
                // the gateway stays open for sub-devices while the activation runs
                handler.postDelayed({
                    if (!current.stopped) {
                        if (isGatewaySub(mode) && !targeted) {
                            ThingActivatorDeviceCoreKit.getActivatorInstance().sendToGateway(current.builder.gwId, current.token)
                        }
                        poll(current)
                    }
                }, POLL_MS)
            }
        })
    }

    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        val current = session ?: return
        if (builder.scanDeviceList.isNotEmpty()) {
            builder.scanDeviceList.forEach {
                if (current.targets.add(it.uniqueId)) join(current, it.uniqueId, current.builder.ssid, current.builder.password, false)
            }
        } else {
            val uuids = builder.uuid?.let { listOf(it) } ?: current.paused.toList()
            // with no network the device goes on without one (a multi-mode device stays a Bluetooth device);
            // the page resumes through the last manager of the mode: a device paused by another activation goes on in it
            uuids.forEach {
                val owner = PAUSED.remove(it) ?: current
                owner.paused.remove(it)
                join(owner, it, builder.ssid, builder.password, builder.ssid.isNullOrEmpty())
            }
        }
    }

    override fun stop(uid: String) {
        val current = session ?: return
        current.targets.remove(uid)
        if (current.targets.isEmpty() && current.reported.isNotEmpty()) finish(current)
    }

    override fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse<List<ThingActiveWifiInfoBean>>) {
        // the device is next to the phone: it sees the networks the phone's last Wi-Fi scan saw
        val context = session?.builder?.context ?: ThingHomeSdk.getApplication()
        val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val results = try {
            wifi?.scanResults.orEmpty()
        } catch (e: SecurityException) {
            emptyList()
        }
        response.onSuccess(results.filter { !it.SSID.isNullOrEmpty() }.distinctBy { it.SSID }.map {
            val open = !it.capabilities.orEmpty().contains("WPA") && !it.capabilities.orEmpty().contains("WEP")
            ThingActiveWifiInfoBean(it.SSID, if (open) 0 else 1, WifiManager.calculateSignalLevel(it.level, 100), it.level, if (open) 0 else 1)
        })
    }

    /**
     * A found device of the activation is sent the network and token: with the right router password it
     * joins; with a wrong one the activation pauses for it (stage 2, status 3: the password may be typed
     * again); one no longer waiting to be paired fails.
     */
    private fun join(current: Session, uuid: String, ssid: String?, password: String?, withoutNetwork: Boolean) {
        val transport = ThingActivatorDeviceCoreKit.getActivatorInstance()
        val mode = current.builder.activeModel ?: ThingDeviceActiveModeEnum.EZ
        val way = broadcastWay(mode) ?: labelWay(mode)
        val device = transport.scan(way).firstOrNull { it.uuid == uuid }
        val listener = current.builder.listener
        if (device != null && !withoutNetwork && needsNetwork(mode) && device.routerPassword.isNotEmpty() && device.routerPassword != password) {
            current.paused.add(uuid)
            if (listener is IThingDeviceStatePauseActiveListener) {
                PAUSED[uuid] = current
                if (asked == null || asked?.first == uuid) ask(current, uuid)
            } else {
                listener?.onActiveError(ThingDeviceActiveErrorBean(ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode,
                    "The router refused the password", uuid, device.name, null, mode))
            }
            return
        }
        // a mesh sub-device is provisioned into the home's mesh network the page asked for
        val meshId = (current.builder.sigmeshNetwork ?: current.builder.currentMeshBean)?.meshId
        val devId = if (device == null) null
            else if (meshId != null && isMeshSub(mode)) transport.bindToMesh(uuid, way, current.token, meshId)
            // a Zigbee sub-device joins under the gateway the page picked, which opens for it
            else if (isGatewaySub(mode)) uuid.takeIf { transport.sendToGateway(current.builder.gwId, current.token).contains(it) }
            else transport.bindByUuid(uuid, way, current.token)
        if (devId == null && transport.scan(way).none { it.uuid == uuid }) {
            current.targets.remove(uuid)
            if (asked?.first == uuid) asked = null
            listener?.onActiveError(ThingDeviceActiveErrorBean("DEVICEID_IS_BLANK", "The device $uuid is not waiting to be paired",
                uuid, device?.name, null, mode))
        }
    }

    /** The page is asked for the password of a paused device (stage 2, status 3: it may be typed again). */
    private fun ask(owner: Session, uuid: String) {
        asked = uuid to owner
        (owner.builder.listener as? IThingDeviceStatePauseActiveListener)?.onActivatorStatePauseCallback(ThingActivatorPauseStateBean(uuid, 2, 3))
    }

    private fun finish(current: Session) {
        stopActive()
        if (current.reported.isEmpty() && current.refused.isEmpty()) {
            fail(current.builder, ThingDeviceActiveErrorCode.TIMEOUT.errorCode, "No device was activated in time")
        }
        (current.builder.listener as? IThingMeshDeviceActiveListener)?.onFinish()
    }

    private fun fail(builder: ThingDeviceActiveBuilder, code: String?, msg: String?) {
        builder.listener?.onActiveError(
            ThingDeviceActiveErrorBean(code, msg, builder.uuid, builder.deviceName, builder.devId, builder.activeModel)
        )
    }

    companion object {
        private const val TAG = "ThingActiveManager"
        private const val POLL_MS = 2000L
        /** The paused devices of all activations, in the order they paused, with their activation. */
        private val PAUSED = LinkedHashMap<String, ThingActiveManager.Session>()
        /**
         * The paused device the page asks the password for, and its activation: one at a time, as the page keeps one
         * pause (the others wait until it went on).
         */
        private var asked: Pair<String, ThingActiveManager.Session>? = null

        /** The way the phone sends the network to every device in pairing mode; null for label ways. */
        fun broadcastWay(mode: ThingDeviceActiveModeEnum): String? = when (mode) {
            ThingDeviceActiveModeEnum.EZ -> "EZ"
            ThingDeviceActiveModeEnum.AP -> "AP"
            // the device reads the network and token from the code the phone shows
            ThingDeviceActiveModeEnum.QC, ThingDeviceActiveModeEnum.QC_NO_WIFI -> "QC"
            ThingDeviceActiveModeEnum.SINGLE_BLE, ThingDeviceActiveModeEnum.BLUETOOTH_NORMAL, ThingDeviceActiveModeEnum.MULT_MODE,
            ThingDeviceActiveModeEnum.MULT_BLE, ThingDeviceActiveModeEnum.BLE_WIFI, ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH, ThingDeviceActiveModeEnum.BLE_WIRED, ThingDeviceActiveModeEnum.BLE_CAT1,
            ThingDeviceActiveModeEnum.BEACON -> "BLE"
            else -> null
        }

        /** Ways in which the device joins the router (Bluetooth-only ways need no network). */
        fun needsNetwork(mode: ThingDeviceActiveModeEnum): Boolean = when (mode) {
            ThingDeviceActiveModeEnum.SINGLE_BLE, ThingDeviceActiveModeEnum.BLUETOOTH_NORMAL, ThingDeviceActiveModeEnum.MULT_BLE,
            ThingDeviceActiveModeEnum.BEACON, ThingDeviceActiveModeEnum.BLE_WIRED, ThingDeviceActiveModeEnum.BLE_CAT1,
            ThingDeviceActiveModeEnum.LIGHTNING, ThingDeviceActiveModeEnum.SIGMESH_SUB, ThingDeviceActiveModeEnum.MESH_SUB -> false
            else -> true
        }

        /** Bluetooth mesh nodes, provisioned into the home's mesh network. */
        fun isMeshSub(mode: ThingDeviceActiveModeEnum): Boolean =
            mode == ThingDeviceActiveModeEnum.SIGMESH_SUB || mode == ThingDeviceActiveModeEnum.MESH_SUB

        /** Ways in which a gateway of the home pairs its sub-devices. */
        fun isGatewaySub(mode: ThingDeviceActiveModeEnum): Boolean =
            mode == ThingDeviceActiveModeEnum.SUB || mode == ThingDeviceActiveModeEnum.ZIGBEE_SUB

        /** A 4G gateway paired through its hotspot (no uuid known): it takes the APN there. */
        fun isApnHotspot(builder: ThingDeviceActiveBuilder): Boolean =
            builder.activeModel == ThingDeviceActiveModeEnum.THING_4G_GW && builder.uuid.isNullOrEmpty()

        /** The label way of a device known by its uuid. */
        fun labelWay(mode: ThingDeviceActiveModeEnum): String = when (mode) {
            ThingDeviceActiveModeEnum.NB, ThingDeviceActiveModeEnum.GPRS, ThingDeviceActiveModeEnum.THING_4G_GW -> "NB"
            ThingDeviceActiveModeEnum.DIRECT_CONNECTION -> "AP"
            // a device of the home relays the network to a lightning device
            ThingDeviceActiveModeEnum.LIGHTNING -> "LIGHTNING"
            ThingDeviceActiveModeEnum.ROUTER_BROADBAND -> "ROUTER"
            // a wired gateway found on the phone's network
            ThingDeviceActiveModeEnum.WN -> "WN"
            ThingDeviceActiveModeEnum.SIGMESH_SUB -> "SIGMESH"
            ThingDeviceActiveModeEnum.MESH_SUB -> "MESH"
            ThingDeviceActiveModeEnum.SUB -> "ZIGBEE"
            else -> "QR"
        }
    }
}
