/*
 * Receives broadcasts from a BLE scan and turns iBeacon sightings into near-unlock work. A cancel
 * action only closes the notification. Otherwise, on Android O and later, each scan result's
 * manufacturer data is converted to a UUID and matched to a locally stored device id. If the door
 * may still be opened and the device is not already being handled, the device is marked as dealing
 * and passed to BleNearUnlockService as a findDevice job.
 */
package com.calverex.smart.nearunlock.receiver

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.nearunlock.beacon.BeaconCapacityManagement
import com.calverex.smart.nearunlock.manager.FindNotifyInstance
import com.calverex.smart.nearunlock.service.BleNearUnlockService
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil
import com.calverex.smart.nearunlock.util.ScanFilterUtil
import com.calverex.smart.nearunlock.util.SettingValues

class BleUnLockIBeaconScanReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "Geofence"

        const val ACTION_CANCEL_NOTIFY = "CANCEL_NOTIFY"
    }

    /**
     * The intent may be null, so every read from it uses safe calls.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        L.d(TAG, intent?.toString() ?: "intent = null")

        // TextUtils.equals accepts a null action, and the cancel case returns before any scan
        // parsing.
        if (TextUtils.equals(intent?.action, ACTION_CANCEL_NOTIFY)) {
            FindNotifyInstance.getInstance().closeNotify()
            return
        }

        L.e(TAG, "receiver beacon")
        // Scan-result extras delivered through a PendingIntent exist only from API 26, so on older
        // versions nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1 is the default when no error extra is present, which means the scan succeeded; a
            // null intent gives null here and is skipped.
            val errorCode = intent?.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1)
            if (errorCode == -1) {
                val results =
                    intent?.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT) as MutableList<ScanResult?>?
                if (!results.isNullOrEmpty()) {
                    for (result in results) {
                        L.d(TAG, "scanRecord info: ${result?.scanRecord?.toString()}")
                        // 76 (0x004C) is Apple's company identifier, which carries iBeacon frames
                        val manufacturerData =
                            result?.scanRecord?.getManufacturerSpecificData(76) ?: continue
                        // A null or blank UUID from this conversion is rejected inside
                        // dealNearUnlock.
                        val dataUidString = ScanFilterUtil.manufacturerDataToUuid(manufacturerData)
                        dealNearUnlock(context, dataUidString)
                    }
                }
            }
        }
    }

    private fun dealNearUnlock(context: Context, uuid: String?) {
        L.d(TAG, "dealNearUnlock. uuid: $uuid")
        if (uuid.isNullOrBlank()) {
            L.e(TAG, "illegal uuid: $uuid")
            return
        }
        // An empty id means no device is stored for this UUID, so a rescan is requested instead of
        // unlocking.
        val devId = LockGeoFenceUtil.getLocalDevId(uuid)
        if (TextUtils.isEmpty(devId)) {
            L.e(
                TAG,
                "not found device1, because not enter geofence, unbelievable. maybe user clear the data."
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BeaconCapacityManagement.getInstance().rescan(context.applicationContext)
            }
            return
        }
        // Once the door is no longer allowed to open for this device, its scan filter logic is
        // removed through BeaconCapacityManagement.
        if (!SettingValues.newInstance(devId).isDoorAllowedOpen) {
            L.e(TAG, "door has open once.")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BeaconCapacityManagement.getInstance()
                    .removeScanFilterLogic(context.applicationContext, devId)
            }
            return
        }

        // Prevents the same device from being enqueued twice when its beacon shows up in several
        // results or broadcasts.
        if (LockGeoFenceUtil.isDevNearUnlockInDealingStatus(devId)) {
            L.d(TAG, "device ibeacon is already received, now dealing status.")
            return
        }

        // The flag is set before enqueueing, so sightings that arrive in the meantime are stopped
        // by the check above.
        LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(devId, true)

        // The work item carries the device id and the type findDevice.
        val it = Intent()
        it.putExtra("devId", devId)
        it.putExtra("type", "findDevice")
        BleNearUnlockService.enqueueWork(context, it)
    }

}
