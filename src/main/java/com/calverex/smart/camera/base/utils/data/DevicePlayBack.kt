/*
 * Reads an integer bitmask for one device, stored under the key "localStorage" in that device's
 * SPHelper store, and turns single bits into capability checks. Each check reads the store again,
 * so no value is cached.
 */
package com.calverex.smart.camera.base.utils.data

import com.calverex.smart.camera.panelimpl.base.util.SPHelper
import com.calverex.smart.camera.utils.L

class DevicePlayBack(val devId: String) {

    companion object {

        private const val TAG = "DevicePlayBack"

    }

    fun isSupportDownload(): Boolean {
        val localStorage = getLocalStorage()
        L.i(TAG, " isSupportDownload localStorage=$localStorage")
        return (localStorage and 0x02) != 0
    }

    fun isSupportDeleteByDay(): Boolean {
        val localStorage = getLocalStorage()
        L.i(TAG, " isSupportDeleteByDay localStorage=$localStorage")
        return (localStorage and 0x1_00_00) != 0
    }

    fun isSupportEventTimePiece(): Boolean {
        val localStorage = getLocalStorage()
        val isSupport = (localStorage and 0x2_00_00_00) != 0
        L.i(TAG, " isSupportEventTimePiece =$isSupport localStorage=$localStorage")
        return isSupport
    }

    fun isSupportHighSpeed(): Boolean {
        // True if any bit in 0x3C00 is set (bits 10 through 13); for example, 0x0400 gives true
        // and 0x0200 gives false.
        return (getLocalStorage() and 0x3C00) != 0;
    }

    /**
     * Returns 1 both when the key is missing and when no store exists for devId. Only bit 0x01 is
     * set in 1, so every check above then returns false.
     */
    private fun getLocalStorage(): Int {
        val sp = SPHelper.getSpHelper().getSp(devId)
        return if (null != sp)
            sp.getIntValue("localStorage", 1)
        else {
            L.e(TAG, "getLocalStorage: getSp Failed byDevId:$devId")
            return 1
        }
    }
}
