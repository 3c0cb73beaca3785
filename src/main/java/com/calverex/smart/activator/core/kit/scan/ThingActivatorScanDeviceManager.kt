package com.calverex.smart.activator.core.kit.scan

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.ble.api.ScanType
import java.util.concurrent.atomic.AtomicLong

/**
 * Device scans: each scan type looks through its radio (Bluetooth, the EZ broadcast, the gateway's Zigbee) for devices in
 * pairing mode, every [POLL_MS] until the scan's time is up. A device is reported found once, then
 * repeated; a stopped scan type reports nothing more; when no type is left the scan finishes.
 */
class ThingActivatorScanDeviceManager {

    private val handler = Handler(Looper.getMainLooper())
    private val ids = AtomicLong()
    private val scans = HashMap<ThingActivatorScanKey, Scan>()

    private inner class Scan(val key: ThingActivatorScanKey, val builder: ThingActivatorScanBuilder, val callback: ThingActivatorScanCallback) {
        val types = builder.scanTypeList.toMutableSet()
        val found = HashSet<String>()
        val endTime = SystemClock.elapsedRealtime() + builder.millisTimeOut
    }

    fun startScan(builder: ThingActivatorScanBuilder, callback: ThingActivatorScanCallback): ThingActivatorScanKey {
        val key = ThingActivatorScanKey(ids.incrementAndGet())
        val scan = Scan(key, builder, callback)
        scans[key] = scan
        handler.post { look(scan) }
        return key
    }

    /** A Bluetooth scan for the given kinds of Bluetooth devices. */
    fun startBlueToothDeviceSearch(timeout: Long, scanTypeList: List<ScanType>, callback: ThingActivatorScanCallback): ThingActivatorScanKey =
        startScan(ThingActivatorScanBuilder().apply {
            blueScanDeviceTypeList = scanTypeList
            this.scanTypeList = listOf(ThingActivatorScanType.BLUETOOTH)
            millisTimeOut = timeout
        }, callback)

    fun stopScan(key: ThingActivatorScanKey?) {
        scans.remove(key ?: return)?.let { handler.removeCallbacksAndMessages(it) }
    }

    fun stopPartScan(key: ThingActivatorScanKey?, type: ThingActivatorScanType) {
        val scan = scans[key ?: return] ?: return
        scan.types.remove(type)
        if (scan.types.isEmpty()) finish(scan)
    }

    /** The running scans forget these devices, so they are found (not repeated) again. */
    fun resetFound(devIds: Collection<String>) {
        for (scan in scans.values) scan.found.removeAll(devIds.toSet())
    }

    private fun look(scan: Scan) {
        if (scans[scan.key] !== scan) return
        val wantedKind = scan.builder.extensions?.get("device_type") as? String
        for (type in scan.types.toList()) {
            val way = radioWay(type) ?: continue
            for (device in ThingActivatorDeviceCoreKit.getActivatorInstance().scan(way)) {
                if (!wantedKind.isNullOrEmpty() && wantedKind != device.category) continue
                val bean = ThingActivatorScanDeviceBean(device.uuid, device.name, null).apply {
                    productId = device.productId
                    deviceType = device.category
                    scanDeviceTypeList.add(type)
                    supprotActivatorTypeList.addAll(activeModes(device.ways))
                }
                if (scan.found.add(device.uuid)) scan.callback.deviceFound(bean) else scan.callback.deviceRepeat(bean)
            }
        }
        if (SystemClock.elapsedRealtime() >= scan.endTime) {
            finish(scan)
        } else {
            handler.postDelayed({ look(scan) }, scan, POLL_MS)
        }
    }

    private fun finish(scan: Scan) {
        if (scans.remove(scan.key) != null) {
            handler.removeCallbacksAndMessages(scan)
            scan.callback.scanFinish()
        }
    }

    companion object {
        private const val POLL_MS = 3000L

        private fun radioWay(type: ThingActivatorScanType): String? = when (type) {
            ThingActivatorScanType.BLUETOOTH -> "BLE"
            ThingActivatorScanType.EZ -> "EZ"
            // Wi-Fi devices that take the network from a device of the home (lightning, no password typed)
            ThingActivatorScanType.FREE_PWD -> "LIGHTNING"
            // wired gateways on the phone's network
            ThingActivatorScanType.LOCAL_GATEWAY -> "WN"
            // Zigbee sub-devices that the home's gateway hears
            ThingActivatorScanType.SUB -> "ZIGBEE"
            else -> null
        }

        /** The ways a device offers, as activation modes. */
        private fun activeModes(ways: List<String>): List<ThingDeviceActiveModeEnum> = ways.mapNotNull {
            when (it) {
                "BLE" -> ThingDeviceActiveModeEnum.SINGLE_BLE
                // a Bluetooth device that can also join by a network cable
                "BLE_WIRED" -> ThingDeviceActiveModeEnum.BLE_WIRED
                "EZ" -> ThingDeviceActiveModeEnum.EZ
                "AP" -> ThingDeviceActiveModeEnum.AP
                "QC" -> ThingDeviceActiveModeEnum.QC
                "NB" -> ThingDeviceActiveModeEnum.NB
                "LIGHTNING" -> ThingDeviceActiveModeEnum.LIGHTNING
                "WN" -> ThingDeviceActiveModeEnum.WN
                "SIGMESH" -> ThingDeviceActiveModeEnum.SIGMESH_SUB
                "MESH" -> ThingDeviceActiveModeEnum.MESH_SUB
                "ZIGBEE" -> ThingDeviceActiveModeEnum.SUB
                else -> null
            }
        }
    }
}
