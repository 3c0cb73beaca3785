/*
 * Answers per-device feature questions by testing bits of an integer stored under "localStorage"
 * in the shared preferences for devId. Each query reads the value again through getLocalStorage,
 * so nothing is cached between calls. When the preferences cannot be opened or the key is absent,
 * the value 1 is used, which sets only bit 0, so every query below returns false.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.camera.panelimpl.base.util.SPHelper
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.L

class CamLocalStorageRepository (
    val devId: String
): BaseRepository() {
    companion object{
        private const val TAG = "CameraPlaybackConfigRep"
    }
    /**
     * 是否支持录像下载
     */
    fun isSupportDownload():Boolean {
        val localStorage = getLocalStorage()
        L.i(TAG, " isSupportDownload localStorage=$localStorage")
        // Bit 1 signals download support; for example a stored 3 (bits 0 and 1) gives true, while
        // the default 1 gives false.
        return localStorage and (1 shl 1) != 0
    }

    /**
     * 是否支持按天删除录像
     */
    fun isSupportDeleteByDay():Boolean {
        val localStorage = getLocalStorage()
        L.i(TAG, " isSupportDeleteByDay localStorage=$localStorage")
        // Bit 16, so a stored 65536 or any value containing it returns true.
        return localStorage and (1 shl 16) != 0
    }

    /**
     * 是否支持事件时间轴
     */
    fun isSupportEventTimePiece():Boolean {
        val localStorage = getLocalStorage()
        var alarmSDIntegral = false
        if (localStorage and (1 shl 25) != 0) {
            alarmSDIntegral = true
        }
        L.i(TAG, " isSupportEventTimePiece =$alarmSDIntegral localStorage=$localStorage")
        return alarmSDIntegral
    }

    /**
     * 是否支持倍速回放
     */
    fun isSupportHighSpeed():Boolean {
        val localStorage = getLocalStorage()
        // True if any bit of the 15360 mask is set; unlike the other queries, nothing is logged
        // here.
        return localStorage and 15360 != 0
    }

    /**
     * The fallback of 1 is used both when getSp returns null and when the key is missing.
     */
    private fun getLocalStorage():Int{
        var localStorage = 1
        val sp = SPHelper.getSpHelper().getSp(devId)
        if (sp != null) {
            localStorage = sp.getIntValue("localStorage", 1)
        } else {
            L.e(TAG, "getLocalStorage: getSp Failed byDevId:$devId")
        }
        return localStorage
    }
}
