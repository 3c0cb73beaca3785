/*
 * Reports statistics events through a StatService looked up lazily from MicroContext. Each method
 * builds a parameter map and sends it under a fixed event id. When the service is not found,
 * nothing is sent.
 */
package com.calverex.smart.scene.repository.util

import android.os.Build
import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object RepositoryAnalysisUtil {

    /**
     * room 编码异常
     */
    const val ANALYSIS_ROOM_ENCODE_EXCEPTION = "thing_xz3n741ev9u749aepms6iaafh8be5obg"

    /**
     * sqlcipher 密码获取失败且未知
     */
    private const val ANALYSIS_SQLCIPHER_PASS_EXCEPTION = "thing_jqj2b96f6u0j8w3azlh9krla3bf39kyo"

    /**
     * 数据库损坏异常并重建
     */
    private const val ANALYSIS_DB_CORRUPT_EXCEPTION_RECREATE = "thing_kl5l4vdfh82a878r986qgrpojuchc3ox"

    /**
     * 存在旧场景脏数据且清洗 Trigger
     */
    private const val ANALYSIS_DIRTY_DATA_CLEAN_TRIGGER = "thing_SXVWEHO5Kqi2sD3iVESPDzRg5HGXSN3m"

    /**
     * The lookup happens on the first event, and a null result is kept for every later call.
     */
    private val analysisService: StatService? by lazy {
        MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)
    }

    /**
     * 存在旧场景脏数据且清洗 Trigger
     */
    fun eventDirtyDataCleanTrigger(sceneType: Int?) {
        // A null sceneType is stored as a null value under the "sceneType" key.
        analysisService?.event(ANALYSIS_DIRTY_DATA_CLEAN_TRIGGER, mutableMapOf<String, String?>().apply {
            put("sceneType", sceneType?.toString())
        })
    }

    /**
     * sqlcipher 密码获取失败且未知
     */
    fun eventSqlCipherPassException(type: String) {
        analysisService?.event(ANALYSIS_SQLCIPHER_PASS_EXCEPTION, mutableMapOf<String, String?>().apply {
            put("type", type)
            // phoneMode joins manufacturer and model with a hyphen, so manufacturer "X" and model
            // "Y" give "X-Y".
            put("phoneBrand", Build.BRAND)
            put("phoneMode", Build.MANUFACTURER + "-" + Build.MODEL)
        })
    }

    /**
     * 数据库损坏异常并重建
     */
    fun eventDBCorruptExceptionRecreate() {
        analysisService?.event(ANALYSIS_DB_CORRUPT_EXCEPTION_RECREATE, mutableMapOf<String, String?>().apply {
            put("phoneBrand", Build.BRAND)
            put("phoneMode", Build.MANUFACTURER + "-" + Build.MODEL)
        })
    }

    /**
     * Returns Unit when the service exists and null otherwise, so callers can tell whether the
     * event was handed off.
     */
    fun eventMap(eventId: String, map: Map<String, String> = emptyMap()): Unit? {
        return analysisService?.event(eventId, map)
    }
}
