/*
 * Reads capability JSON from the app's assets and answers whether a dotted feature path exists in
 * a plugin's config. One asset file holds a JSON array of kits. It is parsed into a pair: the
 * plugins of the basic kits (base, biz, mini) flattened into one list, and every other kit keyed
 * by its short name. Every file in the plugin asset folder is cached as raw text keyed by its file
 * name without ".json". Both caches fill lazily on first use or eagerly through initData, and
 * canUseFunction parses the cached text on each call and walks the key path one level at a time.
 */
package com.calverex.smart.plugin.tunibasicmanager.utils

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.KitInfoBean
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.PluginInfoBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object CanIUseDataManager {
    /**
     * Every file in this asset folder is read as one plugin config, and its name minus ".json"
     * becomes the key that callers pass as pluginName.
     */
    private const val PLUGIN_CONFIG_DIR = "thing_uni_plugins"
    private const val TTT_GROUP_CONFIG_JSON = "thing_ttt_kit_config.json"
    // kit json string
    private var tttKitConfigJson = ""
    // plugin json string
    private val pluginJsonMap = ConcurrentHashMap<String, String>(4)
    // first: basic plugins, second: key:kitName, value:KitBean
    private var kitInfoPair =
        Pair<ArrayList<PluginInfoBean>, ConcurrentHashMap<String, KitInfoBean>>(
            ArrayList<PluginInfoBean>(),
            ConcurrentHashMap<String, KitInfoBean>()
        )
    /**
     * Short kit names whose plugins are merged into the basic list instead of being kept as map
     * entries; getKitInfo compares them after lowercasing the kit name and stripping "kit".
     */
    private val BASIC_KIT_LIST: MutableList<String> = ArrayList()

    init {
        BASIC_KIT_LIST.add("base")
        BASIC_KIT_LIST.add("biz")
        BASIC_KIT_LIST.add("mini")
    }

    /**
     * getKitInfo returns the existing pair when both halves are already non-empty, so a repeat
     * call does not reload kits, while the plugin loop below rereads every asset and overwrites
     * entries of the same name.
     */
    fun initData(context: Context){
        kitInfoPair = getKitInfo(context)
        val tttInsightFilesList: Array<String>? =
            context.assets.list("${PLUGIN_CONFIG_DIR}")
        // A null or empty listing adds nothing to the map.
        tttInsightFilesList?.forEach { configFileName ->
            pluginJsonMap.put(
                configFileName.replace(".json", ""),
                getPluginInfo(context, "${PLUGIN_CONFIG_DIR}/${configFileName}")
            )
        }
    }

    /**
     * kit json: "businessKit", "basicPlugin"
     */
    fun getKitInfo(context: Context): Pair<ArrayList<PluginInfoBean>, ConcurrentHashMap<String, KitInfoBean>> {
        // The pair is rebuilt when either half is empty, so a config with no basic plugins or no
        // other kits is parsed again on every call.
        if (kitInfoPair.first.isEmpty() || kitInfoPair.second.isEmpty()) {
            // get kit config json
            if (TextUtils.isEmpty(tttKitConfigJson)) {
                // The raw text is kept after the first read; a failed read leaves it empty, so it
                // is tried again on the next rebuild.
                tttKitConfigJson = getPluginInfo(context, TTT_GROUP_CONFIG_JSON)
            }
            val tttKitConfigJsonList = JSON.parseArray(
                tttKitConfigJson,
                KitInfoBean::class.java
            )
            val kitInfoMap = ConcurrentHashMap<String, KitInfoBean>(4)
            val pluginInfoList = ArrayList<PluginInfoBean>()
            tttKitConfigJsonList.forEach { kitBean ->
                val tttGroupName = kitBean.name.lowercase(Locale.getDefault()).replace("kit", "")
                if (BASIC_KIT_LIST.contains(tttGroupName)) {
                    // A basic kit with null or empty plugins contributes nothing, and the kit
                    // itself is not stored anywhere.
                    kitBean?.plugins?.let { pluginList ->
                        if (pluginList.size > 0) {
                            pluginList.forEach { pluginInfoBean ->
                                pluginInfoList.add(pluginInfoBean)
                            }
                        }
                    }
                } else {
                    // Two kits that reduce to the same short name overwrite each other, and the
                    // later one in the array wins.
                    kitInfoMap.put(tttGroupName, kitBean)
                }
            }
            // The new pair replaces the old one in one assignment, so callers holding the previous
            // pair keep its contents.
            kitInfoPair = Pair(pluginInfoList, kitInfoMap)
        }
        return kitInfoPair
    }

    /**
     * get plugin json map
     */
    private fun getPluginJsonMap(context: Context): ConcurrentHashMap<String, String> {
        // Loads only while the map is empty, so once any entry exists, the assets are not listed
        // again here.
        if (pluginJsonMap.isEmpty()) {
            val tttInsightFilesList: Array<String>? =
                context.assets.list("${PLUGIN_CONFIG_DIR}")
            tttInsightFilesList?.forEach { configFileName ->
                pluginJsonMap.put(
                    configFileName.replace(".json", ""),
                    getPluginInfo(context, "${PLUGIN_CONFIG_DIR}/${configFileName}")
                )
            }
        }
        return pluginJsonMap
    }

    /**
     * get local json data
     * @param fileName is json file name
     */
    private fun getPluginInfo(context: Context, fileName: String): String {
        try {
            // readLine drops line breaks, so the returned text is the whole file joined into one
            // line; the first append adds only the initial empty string.
            val inputReader = InputStreamReader(context.assets.open(fileName))
            val bufReader = BufferedReader(inputReader)
            val resultBuilder = StringBuilder()
            var line: String? = ""
            // use closes the reader, and with it the asset stream, even when readLine throws.
            bufReader.use {
                while (line != null) {
                    resultBuilder.append(line)
                    line = bufReader.readLine()
                }
            }
            return resultBuilder.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Check whether the function is available
     * @param schemaList is TTT.flag like parameter:
     * **business**.interface.**isSupportSpeed**
     * @param pluginName is plugin json file name like parameter:
     * **ttt-insight-visualization** => insight plugin
     * @param pluginList is plugin json file name:
     * **ttt-insight-visualization** => insight plugin
     * If pluginName is empty, these TTT plugins are checked instead;
     * it is enough that one of them enables the TTT.flag.
     */
    fun canUseFunction(
        context: Context,
        schemaList: List<String>,
        pluginName: String,
        pluginList: List<String>
    ): Boolean {
        if (pluginJsonMap.isEmpty()) {
            getPluginJsonMap(context)
        }
        try {
            if (!TextUtils.isEmpty(pluginName)) {
                // A named plugin with no cached config answers false; it does not fall back to
                // pluginList.
                return if (pluginJsonMap.containsKey(pluginName)) {
                    checkFunctionEnable(
                        schemaList,
                        pluginJsonMap.get(pluginName)
                    )
                } else {
                    false
                }
            } else {
                // Plugins are tried in list order, and the first one holding the full path returns
                // true; an empty list or no match ends at false.
                pluginList.forEach { plugin ->
                    if (pluginJsonMap.get(plugin) != null) {
                        if (checkFunctionEnable(schemaList, pluginJsonMap.get(plugin))) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Check whether a TTT.flag is enabled
     */
    private fun checkFunctionEnable(
        schemaList: List<String>,
        moduleNameJson: String?
    ): Boolean {
        try {
            val tttPlugin:JSONObject? = JSON.parseObject(moduleNameJson)
            if (tttPlugin != null) {
                // An empty path never counts as enabled.
                return if (schemaList.isEmpty()) {
                    false
                } else {
                    return checkKeyRecursive(tttPlugin, schemaList, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Walks schemaList one key per level. Example: for ["business","interface","isSupportSpeed"],
     * business must hold an object containing interface, which must contain the key
     * isSupportSpeed. Only the last key's presence is checked, so a stored false still returns
     * true.
     */
    private fun checkKeyRecursive(
        jsonObject: JSONObject,
        schemaList: List<String>,
        level: Int
    ): Boolean {
        if (!jsonObject.containsKey(schemaList[level])) {
            return false
        }

        if (level == schemaList.size - 1) {
            return true
        }

        // Intermediate keys must hold JSON objects; a null value ends the walk with false, and any
        // exception raised here is caught in checkFunctionEnable, which then returns false.
        val nextLevelObject: JSONObject? = jsonObject.getJSONObject(schemaList[level])
        return if (nextLevelObject != null) {
            checkKeyRecursive(nextLevelObject, schemaList, level + 1)
        } else false
    }
}
