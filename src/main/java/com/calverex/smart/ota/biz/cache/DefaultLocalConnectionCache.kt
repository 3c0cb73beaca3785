/*
 * Stores one firmware upgrade record per device as a JSON string in secure preferences, keyed by a
 * fixed prefix plus the device id. setFirmwareInfo merges the incoming record with the stored one,
 * while saveCurrentVersion updates only the version and channel, so the two writers share one
 * entry.
 */
package com.calverex.smart.ota.biz.cache

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean
import com.calverex.smart.panel.ota.api.ILocalConnectionOtaCache

class DefaultLocalConnectionCache : ILocalConnectionOtaCache {
    override fun setFirmwareInfo(devId: String, versionBean: FirmwareUpgradeInfoBean?) {
        val key = obtainKey(devId)
        val origin = getFirmwareInfo(devId)
        // A null record is ignored and the stored entry stays unchanged.
        if (versionBean == null) {
            return
        }
        if (origin != null) {
            // Stored version and type always replace the incoming ones, so once an entry exists
            // only saveCurrentVersion can change them.
            versionBean.currentVersion = origin.currentVersion
            versionBean.type = origin.type
            // The stored path is kept only when the new record has none.
            if (!TextUtils.isEmpty(origin.filePath) && TextUtils.isEmpty(versionBean.filePath)) {
                versionBean.filePath = origin.filePath
            }
        }
        ThingSecurityPreferenceGlobalUtil.set(key, JSON.toJSONString(versionBean))
    }

    override fun getFirmwareInfo(devId: String): FirmwareUpgradeInfoBean? {
        val key = obtainKey(devId)
        val value = ThingSecurityPreferenceGlobalUtil.getString(key)
        // A missing or empty value yields null rather than an empty record.
        return if (TextUtils.isEmpty(value)) null else JSON.parseObject(
            value,
            FirmwareUpgradeInfoBean::class.java
        )
    }

    override fun saveCurrentVersion(devId: String, version: String, channel: Int) {
        var origin = getFirmwareInfo(devId);
        // Creates a record so a version can be saved before any firmware info exists.
        if (origin == null) {
            origin = FirmwareUpgradeInfoBean();
        }
        origin.currentVersion = version;
        origin.type = channel;
        ThingSecurityPreferenceGlobalUtil.set(obtainKey(devId), JSON.toJSONString(origin));
    }

    override fun remove(devId: String) {
        val key = obtainKey(devId)
        ThingSecurityPreferenceGlobalUtil.remove(key)
    }

    private fun obtainKey(devId: String): String {
        // No separator is added: devId "abc" gives "ap_dev_ota_settingsabc".
        return "$AP_DEV_FIRMWARE_SETTINGS$devId"
    }

    companion object {
        const val AP_DEV_FIRMWARE_SETTINGS = "ap_dev_ota_settings"
    }
}
