/*
 * Loads the thingarchercell_config.json asset once, through the lazily created singleton instance,
 * and parses it with fastjson into an ArcherCellConfigModule. Its cell and group lists are exposed
 * as new HashMaps keyed by name. Parsing runs in the constructor, so any read or parse error
 * surfaces as a RuntimeException on first access to instance.
 */
package com.calverex.smart.archer

import com.alibaba.fastjson.JSONReader
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.archer.bean.ArcherCellConfigModule
import com.calverex.smart.archer.bean.ArcherCellInfoBean
import com.calverex.smart.archer.bean.ArcherGroupInfoBean
import java.io.InputStream
import java.io.InputStreamReader

class ArcherConfigLoader {
    private val TAG = "ArcherConfigLoader"
    private val ARCHER_CONFIG_FILE = "thingarchercell_config.json"
    /**
     * These lists start empty and are replaced by the parsed lists only when those are non-null,
     * so a config that lacks a section yields an empty map.
     */
    private var archerCellInfoList: List<ArcherCellInfoBean> = ArrayList()
    private var archerGroupInfoList: List<ArcherGroupInfoBean> = ArrayList()

    private var archerCellConfigModule: ArcherCellConfigModule = ArcherCellConfigModule()

    init {
        val startInitTime = System.currentTimeMillis()
        var reader: JSONReader? = null
        try {
            val ty_assets_archer_config_file_stream: InputStream =
                MicroContext.getApplication().assets.open(ARCHER_CONFIG_FILE)
            reader = JSONReader(
                InputStreamReader(
                    ty_assets_archer_config_file_stream,
                    "utf-8"
                )
            )
            archerCellConfigModule =
                reader.readObject(ArcherCellConfigModule::class.java)
            LogUtil.d(
                "ArcherConfigLoader",
                "ArcherConfigCellLoad init take: " + (System.currentTimeMillis() - startInitTime),
            )
        } catch (e: Exception) {
            LogUtil.d(TAG, " archer_config.json parser failed: $e")
            throw RuntimeException(e)
        } finally {
            try {
                // Failures on close are swallowed so they cannot hide the parse result or the
                // rethrown exception.
                reader?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Each call builds a new map. Entries with duplicate names collapse, and the later one in the
     * list wins.
     */
    fun getArcherCellInfoMap(): HashMap<String, ArcherCellInfoBean> {
        if (archerCellConfigModule.archerCell != null) {
            archerCellInfoList = archerCellConfigModule.archerCell
        }
        val tyArcherCellInfoMap = HashMap<String, ArcherCellInfoBean>()
        for (archerCellInfo in archerCellInfoList) {
            tyArcherCellInfoMap[archerCellInfo.name] = archerCellInfo
        }
        return tyArcherCellInfoMap
    }

    fun getArcherGroupInfoMap(): HashMap<String, ArcherGroupInfoBean> {
        if (archerCellConfigModule.archerGroup != null) {
            archerGroupInfoList = archerCellConfigModule.archerGroup
        }

        val tyArcherGroupInfoMap = HashMap<String, ArcherGroupInfoBean>();
        for (archerGroupInfo in archerGroupInfoList) {
            tyArcherGroupInfoMap[archerGroupInfo.name] = archerGroupInfo
        }
        return tyArcherGroupInfoMap
    }

    companion object {
        /**
         * by lazy initializes under synchronization by default, so concurrent first calls parse
         * the file only once.
         */
        val instance: ArcherConfigLoader by lazy { ArcherConfigLoader() }
    }

}
