/*
 * Builds the display model for one settings row of a device data point, doing all of its work in
 * the constructor. It looks up the outdoor domain service and the device's schema, fills in a
 * title and a unit from i18n with schema fallbacks, and reads the point's current value in the
 * form that `type` selects. Enum values and their options go through `transtrafer18n` for
 * localization and then `checkSpeedLimit`, which rewrites any kilometre figure into the unit the
 * device is set to display. The fields stay mutable after construction.
 */
package com.calverex.smart.outdoor.ui.api

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.outdoor.data.api.bean.DpProperty
import com.calverex.smart.outdoor.domain.api.AbsOutdoorDomainService
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorI18nUseCase
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class SettingsUIBean(val devId: String, val dpCode: String, val type: SettingsItemType?, val property: DpProperty?, val isOnlyRead: Boolean) {
    var title: String

    var unit: String

    var enumText: String

    var enumValue: String = ""

    var intValue: Int = 0

    /**
     * Both arrays are null unless the type is ENUM and the schema property parses;
     * `enumTextItems[i]` is the display text for the raw option `enumItems[i]`.
     */
    var enumItems: Array<String>? = null
    var enumTextItems: Array<String>? = null

    var boolValue: Boolean = false

    /**
     * This is null when no outdoor domain service is registered, and then every value read falls
     * back to its default.
     */
    val deviceManagerUseCase: IOutdoorDeviceManagerUseCase?

    val i18nUseCase: IOutdoorI18nUseCase?
    val productId: String
    val dpId: Int?

    init {
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsOutdoorDomainService::class.java.name) as AbsOutdoorDomainService?
        deviceManagerUseCase = service?.outdoorDeviceManagerUseCase
        i18nUseCase = service?.outdoorI18nUseCase
        // Resolves to an empty string when the device bean is not found.
        productId = (PluginManager.service(IThingHomePlugin::class.java) as IThingHomePlugin).dataInstance.getDeviceBean(
            devId,
        )?.productId ?: ""
        // Is null if any link in the device, product, schema or dpCode chain is missing, or if the
        // schema has no id.
        dpId = (PluginManager.service(IThingHomePlugin::class.java) as IThingHomePlugin).dataInstance.getDeviceBean(
            devId,
        )?.productBean?.schemaInfo?.dpCodeSchemaMap?.get(
            dpCode,
        )?.id?.toInt()


        // Tries the i18n key "dp_<dpCode>" first, then the schema's own name for the point, and
        // finally an empty string.
        title = i18nUseCase?.getI18nMap(productId, "dp_" + dpCode)
            ?: ((PluginManager.service(
                IThingHomePlugin::class.java,
            ) as IThingHomePlugin).dataInstance.getDeviceBean(devId)?.productBean?.schemaInfo?.dpCodeSchemaMap?.get(
                dpCode,
            )?.name) ?: ""
        // Tries the i18n key "dp_<dpCode>_unit" first; if that is null, it reads the "unit" field
        // of the schema property JSON.
        unit = i18nUseCase?.getI18nMap(productId, "dp_" + dpCode + "_unit")
            ?: getUnitBySettingsItemType()

        //set current status
        enumText = ""
        enumValue = ""

        // Any Throwable raised here is swallowed, so fields keep whatever they held at the moment
        // of failure: the defaults, or a value that was already assigned.
        try {
            when (type) {
                SettingsItemType.ENUM -> {
                    enumValue = deviceManagerUseCase?.getCurrentDPValue(
                        devId,
                        dpCode,
                        String::class.java,
                    ) ?: ""
                    // Holds the display form of the current raw value, produced by the same
                    // conversion used for the option list.
                    enumText = checkSpeedLimit(devId, dpCode, enumValue)

                    // Failures while reading the option list are ignored
                    runCatching {
                        val property = deviceManagerUseCase?.getDpSchemaBean(devId, dpCode)?.property
                        if (property != null) {
                            // The schema property is a JSON string, and its `range` holds the
                            // allowed enum values.
                            val dpProperty: DpProperty = JSON.parseObject(property, DpProperty::class.java)
                            val optionArray = dpProperty.range
                            enumItems = optionArray
                            enumTextItems = optionArray?.map {
                                checkSpeedLimit(devId, dpCode, it)
                            }?.toTypedArray()
                        }
                    }
                }

                SettingsItemType.BOOLEAN -> {
                    boolValue = deviceManagerUseCase?.getCurrentDPValue(
                        devId,
                        dpCode,
                        Boolean::class.java,
                    ) ?: false
                }

                SettingsItemType.VALUE -> {
                    intValue = deviceManagerUseCase?.getCurrentDPValue(
                        devId,
                        dpCode,
                        Int::class.java,
                    ) ?: 0
                }
                else -> {
                }
            }
            // This runs after the type switch, so for these two points it overrides a BOOLEAN
            // reading and forces the switch off whenever "hid_bind" reads "unbind".
            if (dpCode == "auto_lock" || dpCode == "auto_unlock") {
                val hid_bind = deviceManagerUseCase?.getCurrentDPValue(
                    devId,
                    "hid_bind",
                    String::class.java,
                )
                if (hid_bind == "unbind") {
                    boolValue = false
                }
            }
        } catch (e: Throwable) {
            //do nothing
        }
    }

    private fun getUnitBySettingsItemType(): String {
        val propertyInfo =
            (PluginManager.service(IThingHomePlugin::class.java) as IThingHomePlugin).dataInstance.getDeviceBean(
                devId,
            )?.productBean?.schemaInfo?.dpCodeSchemaMap?.get(dpCode)?.property ?: ""

        // Yields an empty string when the JSON parses to null or has no "unit" key.
        return JSONObject.parseObject(propertyInfo)?.getString("unit") ?: ""
    }

    /**
     * Localizes the text first. If "km" appears after position 0 (case-insensitive), the digits
     * just before it are converted through the display use case. For example, "Limit 25km/h" gives
     * sizeText "Limit 25" and km = 25.0; if formatKmValue returns 40.0, the result is "Limit 40"
     * plus the lowercased unit and "/h".
     */
    fun checkSpeedLimit(devId: String, dpCode: String, text: String): String {
        var ret = transtrafer18n(dpCode, text)
        if (ret.isEmpty()) {
            return ret
        }
        val index: Int = ret.indexOf("km", 0, true)
        // Checks for an 'h' anywhere in the text, not only after "km", to decide whether to add
        // "/h".
        val isHunit: Boolean = ret.contains("h", true)
        if (index > 0) {
            val displayUseCase = (MicroServiceManager.getInstance().findServiceByInterface(
                AbsOutdoorDomainService::class.java.name
            ) as AbsOutdoorDomainService?)?.outdoorDisplayUseCase
            var sizeText = ret.substring(0, index)
            var pattern = Pattern.compile("[0-9]+$")
            var matcher: Matcher = pattern.matcher(sizeText)
            var strBf = StringBuffer()
            // If no digits sit immediately before "km", the localized text is returned unchanged.
            if (matcher.find()) {
                try {
                    strBf.append(matcher.group())
                    var km = strBf.toString().toFloat()

                    var parsed = sizeText.indexOf(km.toInt().toString(), 0, false)
                    var textResult = sizeText.substring(0, parsed)
                    var newUnitText = displayUseCase?.getUnitType(devId, "endurance_mileage") ?: "km"
                    //check value
                    var newValue = displayUseCase?.formatKmValue(devId,  km, newUnitText) ?: 0f
                    // Whole numbers such as 40.0 are printed as 40; fractional values keep their
                    // decimals.
                    var showResult = if (Math.round(newValue) - newValue == 0f) newValue.toInt() else newValue
                    if (isHunit) {
                        ret = textResult + showResult.toString() + newUnitText.lowercase(Locale.getDefault()) + "/h";
                    } else {
                        ret = textResult + showResult.toString() + newUnitText.lowercase(Locale.getDefault())
                    }
                } catch (e: Exception) {
                    // On failure the localized text is returned without unit conversion.
                    L.e("OutdoorSettings", "checkSpeedLimit " + e)
                }
            }
        }
        return ret
    }

    public fun transtrafer18n(dpCode: String, text: String): String {
        // Looks up the key "dp_<dpCode>_<text>" and returns the raw text when there is no
        // translation or no i18n use case.
        return i18nUseCase?.getI18nMap(productId, "dp_" + dpCode + "_" + text) ?: text
    }
}
