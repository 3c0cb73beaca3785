/*
 * Stateless helpers that filter UpgradeInfoBean lists by upgradeStatus, build the upgrade text
 * shown to users (plain or with bold headings), total and format package sizes, and map error
 * codes to localized messages. Most filters go through getTargetStatusFirmwares, which keeps list
 * order, so every "first" helper returns the earliest matching entry. The text builders read
 * string resources from the passed Context and append bean fields into StringBuilders.
 * getErrorTipByCode also asks DeviceUtils for the device's OTA method to choose its fallback
 * message.
 */
package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import java.math.RoundingMode
import java.text.DecimalFormat

object OtaDataWrapper {

    /**
     * 按固件类型获取第一个匹配的固件信息
     */
    fun extractFirmwareByType(
        source: List<UpgradeInfoBean>,
        type: Int
    ): UpgradeInfoBean? {

        // Linear scan that returns the earliest entry with a matching type, or null for an empty
        // list or no match.
        for (b in source) {
            if (b.type == type) return b
        }

        return null
    }

    fun getFirmwaresUpgradeSpanStringBuilder(
        context: Context,
        total: Int,
        list: List<UpgradeInfoBean>
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // count numbers only the included entries, not list positions. For example, with total 2
        // and statuses [1, 0, 2], the first entry gets count 1 and a blank line after it, while
        // the third gets count 2 == total and a single newline.
        var count = 0
        list.forEach {
            if (it.upgradeStatus == 1
                || it.upgradeStatus == 2
                || it.upgradeStatus == 13
                || it.upgradeStatus == 100
            ) {
                count++

                val pair = getFirmwareTipSpanStringPair(context, (total == count), it)

                // start is read before appending so the span offsets refer to the whole builder.
                // The span covers only the heading that begins pair.first, so only the type name
                // line is bold.
                val start = builder.length
                builder.append(pair.first)

                val boldFormatting = StyleSpan(android.graphics.Typeface.BOLD)
                builder.setSpan(
                    boldFormatting,
                    start,
                    start + pair.second.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        return builder
    }

    fun getMultiFirmwaresUpgradingTip(
        context: Context,
        total: Int,
        list: List<UpgradeInfoBean>
    ): String {
        val stringBuilder = StringBuilder()
        list.forEach {
            // Only statuses 1 and 2 contribute here, unlike the spannable variant. total is passed
            // unchanged to each entry and controls whether versions are shown.
            if (it.upgradeStatus == 1
                || it.upgradeStatus == 2
            ) {
                stringBuilder.append(getSingleFirmwareUpgradingTip(context, total, it))
            }
        }

        return stringBuilder.toString()
    }

    fun getSingleFirmwareUpgradingTip(
        context: Context,
        total: Int,
        upgradeInfoBean: UpgradeInfoBean
    ): String {
        // Builds "<typeDesc> <new version label>:", then "V<version>" only when total > 1, then a
        // newline, the description and a newline. With total 1 the description line follows the
        // colon and newline directly.
        val stringBuilder = StringBuilder()
        stringBuilder.append("${upgradeInfoBean.typeDesc} ")
            .append(context.getString(R.string.ota_new_version))
            .append(":")

        /*
         * 固件版本号
         * 多固件升级时才展示 V 和版本号
         */
        if (total > 1) {
            stringBuilder.append("V").append("${upgradeInfoBean.version}")
        }
        stringBuilder.append("\n")

        //固件描述
        stringBuilder.append("${upgradeInfoBean.desc}").append("\n")

        return stringBuilder.toString()
    }

    /**
     * first is the full block (heading, current version, new version, description) and second is
     * the heading alone. Because first starts with second, callers use second's length to bold the
     * heading. lastOne chooses one trailing newline instead of two, so no blank line follows the
     * final block.
     */
    fun getFirmwareTipSpanStringPair(
        context: Context,
        lastOne: Boolean,
        upgradeInfoBean: UpgradeInfoBean
    ) = Pair(
        "${upgradeInfoBean.typeDesc}\n".run {
            val builder = StringBuilder()
            builder.append(this)
                .append(context.getString(R.string.current_version))
                .append(":").append("V").append("${upgradeInfoBean.currentVersion}").append("\n")
                .append(context.getString(R.string.ota_new_version))
                .append(":").append("V").append("${upgradeInfoBean.version}").append("\n")
            builder.append("${upgradeInfoBean.desc}")
            if (lastOne) {
                builder.append("\n")
            } else {
                builder.append("\n\n")
            }
            builder.toString()
        },
        "${upgradeInfoBean.typeDesc}\n"
    )

    fun getLatestVersionTips(list: List<UpgradeInfoBean>
                             ,secureVersion: String? = null): String {
        val upgradeInfoSize =list.size
        val builder = StringBuilder()
        // With several entries, each line is "<typeDesc>: v<version>", and the secure version is
        // prefixed only on the head entry as "secure(current)". A single entry gets no type label
        // and a capital "V". An empty list yields "".
        if (upgradeInfoSize > 1) {
            list.forEach {
                val version = if(list.indexOf(it)==0){
                    if(secureVersion.isNullOrEmpty()) "${it.currentVersion}" else "${secureVersion}(${it.currentVersion})"
                }else{
                    "${it.currentVersion}"
                }
                builder.append(it.typeDesc)
                    .append(":").append(" ")
                    .append("v").append(version).append("\n")
            }
        } else if (upgradeInfoSize == 1) {
            val version = if(secureVersion.isNullOrEmpty()) "${list[0].currentVersion}" else "${secureVersion}(${list[0].currentVersion})"
            builder.append("V")
                .append(version).append("\n")
        }

        return builder.toString()
    }

    /**
     * Builds the full filtered list and then takes its head, returning null when no entry has the
     * status.
     */
    fun getFirstTargetStatusFirmware(status: Int, list: List<UpgradeInfoBean>): UpgradeInfoBean? {
        val readyList = getTargetStatusFirmwares(list, status)
        if (readyList.isEmpty()) return null

        return readyList.first()
    }

    fun getFirstReadyFirmware(list: List<UpgradeInfoBean>): UpgradeInfoBean? {
        // Uses status 1 as the ready state.
        return getFirstTargetStatusFirmware(1, list)
    }

    fun getFirmwareInfo(list: List<UpgradeInfoBean>): UpgradeInfoBean? {
        // The order of the varargs sets no priority. The result is the earliest list entry whose
        // status is any of 1, 13, 100, 2 or 5.
        return getTargetStatusFirmwares(list, 1, 13, 100, 2, 5).firstOrNull()
    }

    fun getTargetStatusFirmwares(
        list: List<UpgradeInfoBean>,
        vararg status: Int
    ): List<UpgradeInfoBean> {
        // Returns a new list in source order with duplicates kept. Passing no status values gives
        // an empty list.
        val readyList = mutableListOf<UpgradeInfoBean>()
        list.forEach {
            if (status.contains(it.upgradeStatus)) {
                readyList.add(it)
            }
        }

        return readyList
    }

    fun isLowPowerDevType(list: List<UpgradeInfoBean>): Boolean {
        // Checks only the head entry's devType. An empty list gives null, which is not 1, so the
        // result is false.
        return list.firstOrNull()?.devType == 1
    }

    /**
     *  判断是否可控升级，版本都无升级的情况下，返回true
     */
    fun isControllable(list: List<UpgradeInfoBean>) =
        list.none { it.upgradeStatus != 0 && it.controlType == 0 }

    /**
     * 获取待升级固件包的总大小
     */
    fun getReadyFirmwarePackagesTotalSize(list: List<UpgradeInfoBean>): String {
        // Only statuses 1, 13 and 100 count toward the size. If none match, the result is ""
        // rather than "0B".
        val newVersionsList = getTargetStatusFirmwares(list, 1, 13, 100)
        if (newVersionsList.isEmpty()) return ""

        // Sums as Long from 0L. For example, 600 + 700 = 1300 bytes, which getFormatFileSize turns
        // into "1.27KB".
        val allFirmwarePackagesSize = newVersionsList.fold(0L) { acc, next ->
            acc + next.fileSize
        }
        return getFormatFileSize(allFirmwarePackagesSize)
    }

    /**
     * An empty list counts as not upgradable. Otherwise the first entry whose canUpgrade equals
     * false ends the check, and only an explicit false blocks.
     */
    fun checkIfCanUpgrade(list: List<UpgradeInfoBean>): Boolean {
        if (list.isEmpty()) {
            return false
        }

        list.forEach {
            if (it.canUpgrade == false) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true as soon as any otaStatus equals 13, and false for an empty list.
     */
    fun hasPending(list: List<UpgradeDevUIBean>): Boolean {
        if (list.isEmpty()) {
            return false
        }

        list.forEach {
            if (it.otaStatus == 13) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same test as checkIfCanUpgrade. Returns the remind text of the first blocked entry,
     * or "" when remind is null or no entry is blocked.
     */
    fun getCantUpgradeReason(list: List<UpgradeInfoBean>): String {
        list.forEach {
            if (it.canUpgrade == false) {
                return it.remind ?: ""
            }
        }
        return ""
    }

    fun getErrorTipByCode(
        context: Context,
        devId: String,
        errorCode: String?,
        errorMsg: String?
    ): String {
        // This default survives only where a branch keeps it: "5004" or "5011" with a null
        // errorMsg, or "5015" when errorMsg is not the exact marker string.
        var errorTip = context.getString(R.string.equipment_network_error)
        // Read up front, but only the else branch uses it.
        val otaMethod = DeviceUtils.obtainOtaMethod(devId)
        val title = context.getString(R.string.thing_device_upgrade_failure_title)?.run { this }
            ?: ""

        when (errorCode) {
            "5002" -> errorTip = context.getString(R.string.thing_device_upgrade_ble_device_update_max)
            "5003" -> errorTip = context.getString(R.string.bluetooth_firmware_downloadfailure)
            "5004" -> errorTip = errorMsg ?: errorTip
            "5005" -> errorTip = context.getString(R.string.ota_wifi_signal_weak_tips)
            "5006" -> errorTip = context.getString(R.string.ota_ble_device_disconnect_warning)
            "5010" -> errorTip = context.getString(R.string.bluetooth_firmware_upgradefailure)
            "5011" -> errorTip = errorMsg ?: errorTip
            "5012" -> errorTip = if (DeviceUtils.isWifiBleDevice(devId)) {
                context.getString(R.string.dualmode_equipment_network_error)
            } else {
                context.getString(R.string.equipment_network_error)
            }
            "5013" -> errorTip = if (!errorMsg.isNullOrEmpty()) {
                errorMsg
            } else {
                ""
            }
            "5014" -> errorTip = context.getString(R.string.bluemesh_please_open_bluetooth)
            "5015" -> if (!TextUtils.isEmpty(errorMsg)
                && TextUtils.equals("ZIGBEE_UPGRADE_ING_ALREADY", errorMsg)
            ) {
                errorTip = context.getString(R.string.thing_device_upgrade_sub_device_update_max)
            }

            "5019" -> errorTip = context.getString(R.string.ota_batch_upgrade_failure_reason)

            else -> errorTip =
                if ((otaMethod == SingleBleMethod) || (otaMethod == BeaconMethod)) {
                    context.getString(R.string.bluetooth_firmware_upgradefailure)
                } else {
                    context.getString(R.string.firmware_upgrade_failure)
                }
        }

        return errorTip
    }

    /**
     * 判断是否支持低功耗蓝牙设备固件升级
     * @param type 固件类型
     * @return 是否支持
     */
    fun isBleSupportedFirmware(type: Int) = type in arrayOf(1, 9) || type in 10..19

    /**
     * 判断是否存在新版本信息
     */
    fun hasNewVersion(list: List<UpgradeInfoBean>?): Boolean {
        // A null or empty list has nothing to upgrade.
        if (list.isNullOrEmpty()) {
            return false
        }

        // Returns on the first entry with status 1, 2 or 13. Status 100 is not counted here,
        // although the text and size helpers include it.
        list.forEach {
            when (it.upgradeStatus) {
                1 -> return true
                2 -> return true
                13 -> return true
            }
        }
        return false
    }
    fun getFormatFileSize(fileSize: Long): String {
        // Below 1024 the size prints as whole bytes, and larger sizes use two decimals rounded
        // half up. For example, 1536 gives "1.50KB" and 1048576 gives "1.00MB".
        return when (fileSize) {
            in 0..1023 -> {
                "${fileSize}B"
            }
            in 1024 until 1048576 -> {
                DecimalFormat("#.00").apply { roundingMode = RoundingMode.HALF_UP }
                    .run { "${format(fileSize / 1024.toDouble())}KB" }
            }
            else -> {
                DecimalFormat("#.00").apply { roundingMode = RoundingMode.HALF_UP }
                    .run { "${format(fileSize / (1024.toDouble()) / (1024.toDouble()))}MB" }
            }
        }
    }

    /**
     * 是否在升级中
     */
    fun isUpgrading(status: Int): Boolean = status == 2 || status == 5 || status == 102 || status == 14

    /**
     * The same set as isUpgrading, plus 100 and 13.
     */
    fun isReadyUpgrading(status: Int): Boolean = status == 2 || status == 5 || status == 102 || status == 100 || status == 13 || status == 14
}
