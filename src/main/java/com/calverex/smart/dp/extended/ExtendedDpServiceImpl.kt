/*
 * Keeps dp translation rules in a lazily built concurrent map that is first filled from a JSON
 * cache in preferences. queryCapability turns dp codes into a bit mask, then into a
 * comma-separated list of capability names, and sends that list through DpBusiness. The listener
 * updates or removes map entries for each returned capability and tells observers about each
 * change. It then writes the whole map back under KEY and signals completion. Lookups read the
 * same map, and getMatterPercentDpTranslateRule builds a rule from the device parser's schema when
 * no stored rule exists.
 */
package com.calverex.smart.dp.extended

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.device.bean.ValueSchemaBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.dp.extended.bean.DpCapability
import com.calverex.smart.dp.extended.bean.DpCapabilityEx
import com.calverex.smart.dp.extended.bean.DpKeyPoint
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.dp.extended.business.DpBusiness
import com.calverex.smart.dp.extended.ext.isColorTempDp
import com.calverex.smart.dp.extended.ext.isBrightDp
import com.calverex.smart.dp.extended.ext.isMatterColorTempDp
import com.calverex.smart.dp.extended.ext.isMatterStrategyCode
import com.calverex.smart.dp.extended.ext.logExtended
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.interior.api.IAppDpParserPlugin
import java.util.concurrent.ConcurrentHashMap

class ExtendedDpServiceImpl : AbsExtendedDpService() {

    /**
     * Every access to this plain list in this class synchronizes on the list itself, so other code
     * should change it only through addObserver and removeObserver.
     */
    internal val observers by lazy {
        ArrayList<RuleChangeCallback>()
    }

    /**
     * Keys have the form id + "_" + capability, as getRuleById builds them; the first access also
     * loads the preferences cache through ensureMap.
     */
    internal val map: Lazy<ConcurrentHashMap<String, DpTranslateRule>> =
        lazy {
            ConcurrentHashMap<String, DpTranslateRule>().apply {
                ensureMap(this)
            }
        }

    private val business by lazy { DpBusiness() }
    private val listener by lazy {
        object : Business.ResultListener<DpCapabilityEx> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: DpCapabilityEx?,
                apiName: String?
            ) {
                logExtended("onFailure:${bizResponse?.errorMsg}")
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: DpCapabilityEx,
                apiName: String?
            ) {
                logExtended("onSuccess:${bizResult.bizId}::${bizResult.vasInfo?.size}")
                // A disabled entry yields a null rule, so its old rule is removed with no
                // replacement and observers receive (null, old).
                if (!bizResult.vasInfo.isNullOrEmpty()) {
                    bizResult.vasInfo?.forEach {
                        val id = it.getId(bizResult.bizId)
                        val rule = if (it.isAbilityEnabled) {
                            it.getRule(bizResult.bizId, id)
                        } else {
                            null
                        }
                        // Removing before putting hands the previous rule to observers and leaves
                        // no entry behind when the new rule is null.
                        val old = map.value.remove(id)
                        rule?.let {
                            map.value[id] = rule
                        }
                        synchronized(observers) {
                            observers.forEach {
                                it.onRuleChanged(bizResult.bizId, rule, old)
                            }
                        }
                    }
                }else{
                    // An empty or null vasInfo clears every capability from createAll for this
                    // bizId, reporting each removed rule as old with null as the new one.
                    DpCapabilityEx.createAll().forEach {
                        val id = it.getId(bizResult.bizId)
                        val old = map.value.remove(id)
                        synchronized(observers) {
                            observers.forEach {
                                it.onRuleChanged(bizResult.bizId, null, old)
                            }
                        }
                    }
                }
                // The whole map is saved after each response, including rules of other bizIds, and
                // ensureMap reads it back on the next lazy load.
                PreferencesUtil.set(KEY, JSON.toJSONString(map.value))
                synchronized(observers) {
                    // a copy: an observer may remove itself when its answer is complete
                    observers.toList().forEach {
                        it.onComplete(bizResult.bizId)
                    }
                }
            }
        }
    }

    /**
     * A missing or empty cache leaves the map empty; otherwise the cached entries are merged into
     * the new map.
     */
    private fun ensureMap(map: ConcurrentHashMap<String, DpTranslateRule>) {
        val cache = PreferencesUtil.getString(KEY)
        if (!cache.isNullOrEmpty()) {
            val cache: Map<String, DpTranslateRule> =
                JSON.parseObject(cache, object : TypeReference<Map<String, DpTranslateRule>>() {})
            map.putAll(cache)
        }
    }

    override fun queryCapability(
        dps: ArrayList<String>,
        bizId: String,
        bizType: String,
        relationId: Long
    ) {
        // Each dp sets at most one bit because when stops at its first matching branch, and
        // repeats are harmless under OR; a colour-temp dp plus a bright dp give 2 or 1 = 3.
        var value = 0
        for (dp in dps) {
            when {
                dp.isColorTempDp() -> {
                    value = value or TEMP
                }

                dp.isBrightDp() -> {
                    value = value or THOUSAND
                }

                dp.isMatterColorTempDp() -> {
                    value = value or MATTER_TEMP
                }
            }
        }
        val builder = StringBuilder()
        // Each index here follows the flag array below, not bit order: index 0 pairs with TEMP (2)
        // and index 1 with THOUSAND (1).
        val codes = arrayOf("temp_value", "bright_value", "color_temp_control")
        arrayOf(
            TEMP,
            THOUSAND,
            MATTER_TEMP,
        ).forEachIndexed { index, vv ->
            if (value and vv == vv) {
                builder.append(codes[index]).append(",")
            }
        }
        // When no dp is recognised, no request is made and no listener callback runs, so observers
        // waiting for onComplete get no call.
        if (builder.isNotEmpty()) {
            logExtended("start request")
            // The substring drops the trailing comma: a mask of 3 sends "temp_value,bright_value".
            business.getDpConfig(
                relationId,
                bizId,
                bizType,
                builder.substring(0, builder.length - 1).toString(),
                listener
            )
        }
    }

    override fun addObserver(callback: RuleChangeCallback) {
        synchronized(observers) {
            // Adding the same callback twice keeps only one entry.
            if (!observers.contains(callback)) {
                observers.add(callback)
            }
        }
    }

    override fun removeObserver(callback: RuleChangeCallback) {
        synchronized(observers) {
            observers.remove(callback)
        }
    }

    override fun getAllRules(): Collection<DpTranslateRule> {
        // This returns the map's live values view, so later listener updates show through it.
        return map.value.values
    }

    override fun getRuleById(id: String, dpCode: String): DpTranslateRule? {
        // If getCapability returns null for the dp code, null comes back without a map lookup.
        return DpCapability.getCapability(dpCode)?.let { map.value?.get(id + "_" + it) }
    }

    override fun getMatterPercentDpTranslateRule(
        id: String,
        dpCode: String,
        dpValmin: Int,
        dpValmax: Int,
    ): DpTranslateRule? {
        // The fallback runs only when no stored rule exists and the code is a Matter colour-temp
        // dp; every other case ends at the final return null.
        if(getRuleById(id,dpCode) == null && dpCode.isMatterColorTempDp()){
            val mPlugin = PluginManager.service(IAppDpParserPlugin::class.java)
            if(mPlugin?.getParser(id)==null){
                return null
            }

            // Operable dps are searched first, then all dps of the parser.
            val mDpParser: IDpParser<Any>? = mPlugin?.getParser(id)?.operableDp?.firstOrNull{ it.schema.code == dpCode }
                ?: mPlugin?.getParser(id)?.getAllDp()?.firstOrNull{ it.schema.code == dpCode }

            mDpParser?.let {
                val valueInfo= JSONObject.parseObject(it.schema.property, ValueSchemaBean::class.java)
                val dptype=it.dpShowType
                val standardSchema=it.standardSchema
                //基于strategyCode进行下刷格式转换, 必须基于预定义的格式,才能进行转换
                if(!standardSchema?.strategyCode.isMatterStrategyCode()){
                    return null
                }
                if(dptype == "percent" || dptype == "percent1") {
                    // A bound of zero or less falls back to the schema's min or max.
                    val min= if (dpValmin>0) dpValmin else valueInfo.min
                    val max= if (dpValmax>0) dpValmax else valueInfo.max
                    // A zero min is rejected because min is the divisor below. With min 153 and
                    // max 500, the displayed values are 1000000 / 153 = 6535 after integer
                    // division and 1000000 / 500 = 2000.
                    if (min == 0) {
                        return null
                    }
                    return DpTranslateRule().apply {
                        // "percent1" gives capability "mattertemp1" and rule id id_mattertemp1,
                        // while "percent" gives "mattertemp".
                        val type=if (dptype=="percent1") "1" else ""
                        this.originId = id
                        this.capability = "mattertemp$type"
                        keyPoints = ArrayList<DpKeyPoint>().apply {
                            add(DpKeyPoint().apply {
                                originalValue = min
                                displayValue = 1000000 / min
                                unit = "%"
                            })
                            add(DpKeyPoint().apply {
                                originalValue = max
                                displayValue = 1000000 / max
                                unit = "%"
                            })
                        }
                        this.id = id + "_" + this.capability
                    }
                }
            }
        }
        return null
    }


    companion object {
        /**
         * This is the preferences key that holds the JSON form of the rule map.
         */
        private const val KEY = "_ExtendedDpInfo_"
        /**
         * These are bit flags combined with OR in queryCapability and tested with AND when the
         * capability list is built.
         */
        const val THOUSAND = 1 shl 0

        //第二个bit位
        const val TEMP = 1 shl 1

        const val MATTER_TEMP = 1 shl 2
    }
}
