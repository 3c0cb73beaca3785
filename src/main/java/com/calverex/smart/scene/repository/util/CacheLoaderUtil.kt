/*
 * Supplies a flow of NormalScene lists for one relationId, read from the scene database and, on
 * the first call in the process, preceded by a snapshot stored earlier as JSON in user
 * preferences. getCacheFlow builds the database flow and, while coldLaunch is still true,
 * concatenates the preference snapshot in front of it; later calls get the database flow alone.
 * The preference snapshot is read from keys of the form relationId&sceneType. The public writers
 * and deleters store or remove JSON under either the bare relationId or relationId&sceneType.
 * coldLaunch is the only state shared between calls, and it is flipped once, by getCacheFlow.
 */
package com.calverex.smart.scene.repository.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.repository.db.SceneDataBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion

object CacheLoaderUtil {

    @Volatile
    private var coldLaunch = true

    private var cacheFlow: Flow<List<NormalScene>>? = null

    /**
     * @param sceneType Integer? 是查询全部的scene 还是 包含某种类型的scene
     */

    fun getCacheFlow(relationId: Long, sceneDb: SceneDataBase, sceneType: Int? = null): Flow<List<NormalScene>> {
        // A null sceneType selects every scene of the relation. With a type, distinctUntilChanged
        // drops a database emission equal to the one before it.
        val dbFlow = if (sceneType == null) {
            DBUtil.getDbSceneAll(relationId.toString(), sceneDb)
        } else {
            DBUtil.getDbScenesByType(relationId.toString(), sceneType, sceneDb)
                .distinctUntilChanged()
        }.catch {
            L.e("DefaultScenePedestalRepository-dbFlow", it.message, it)
            // 异常监控
            if (it.message?.contains("file is not a database") == true) {
                RepositoryAnalysisUtil.eventMap("thing_xz3n741ev9u749aepms6iaafh8be5obg")
            }
        }.onCompletion {
            L.i("DefaultScenePedestalRepository-dbFlow", "relationId=${relationId}-{sceneType=${sceneType}} onComplete.")
        }

        // flattenConcat collects the cache flow to its end before starting the database flow, so
        // any cached list reaches the collector before the first database list.
        return if (coldLaunch) {
            flowOf(
                getMMKVCache(relationId.toString(), sceneType),
                dbFlow.map {
                    L.i("DefaultScenePedestalRepository", "Concat Dd flow{sceneType=$sceneType} map, list: ${it?.size}")
                    // A null database result becomes an empty list, so collectors never receive
                    // null.
                    it?.map { scene -> scene.mapToNormalScene() }.orEmpty()
                })
                .flattenConcat()
                .also {
                    // The flag flips when the flow is built, not when it is collected, so only the
                    // first caller gets the cache prefix even if it never collects.
                    cacheFlow = it
                    coldLaunch = false
                }
        } else {
            dbFlow.map {
                L.i("DefaultScenePedestalRepository", "Dd flow{sceneType=$sceneType} map, list: ${it?.size}")
                it?.map { scene -> scene.mapToNormalScene() }.orEmpty()
            }
        }
    }


    /**
     * 冷启动的时候把MMKV的数据缓存给Flow
     * @param relationId 获取某个relationId下的所有scene
     * @param sceneType 可选参数，如果指定了sceneType，则获取包含了某个type的scene
     */
    private fun getMMKVCache(relationId: String, sceneType: Int?): Flow<List<NormalScene>> {
        val sceneList = if (sceneType == null) {
            getAllCachedScenes(relationId)
        } else {
            getCachedScenesByType(relationId, sceneType)
        }

        // An empty cache yields a flow that completes without emitting, so the concatenated flow
        // then delivers only database lists.
        return if (sceneList.isNotEmpty()) {
            flow {
                L.i("DefaultScenePedestalRepository", "MMKVCache{sceneType=$sceneType} emit, value size: ${sceneList.size}")
                emit(sceneList)
            }
        } else {
            flow { L.e("DefaultScenePedestalRepository", "MMKVCache{sceneType=$sceneType} no emit") }
        }
    }

    /**
     * 获取某个relationId下的全部场景
     */
    private fun getAllCachedScenes(relationId: String): List<NormalScene> {
        // The all-scenes snapshot merges the manual-type entry and then the automation-type entry,
        // in that order.
        val prefix = ThingSecurityUserSharePreferenceUtil.getString("$relationId&${SceneType.SCENE_TYPE_MANUAL.type}", "")
        val suffix = ThingSecurityUserSharePreferenceUtil.getString("$relationId&${SceneType.SCENE_TYPE_AUTOMATION.type}", "")
        L.i("DefaultScenePedestalRepository", "MMKVCache content: $prefix\n$suffix")
        val normalSceneList = mutableListOf<NormalScene>()
        if (prefix.isNotEmpty()) {
            val scene =
                JSON.parseArray(prefix, NormalScene::class.java) ?: emptyList()
            normalSceneList.addAll(scene)
        }
        if (suffix.isNotEmpty()) {
            val scene =
                JSON.parseArray(suffix, NormalScene::class.java) ?: emptyList()
            normalSceneList.addAll(scene)
        }
        return normalSceneList
    }

    /**
     * 获取某个relationId下，包含某个type的全部场景
     */
    private fun getCachedScenesByType(relationId: String, sceneType: Int): List<NormalScene> {
        val sceneJsonStr =
            ThingSecurityUserSharePreferenceUtil.getString("$relationId&$sceneType", "")
        L.i("DefaultScenePedestalRepository", "MMKVCache content by sceneType: $sceneType is: $sceneJsonStr")
        val normalSceneList = mutableListOf<NormalScene>()
        if (sceneJsonStr.isNotEmpty()) {
            val scene =
                JSON.parseArray(sceneJsonStr, NormalScene::class.java) ?: emptyList()
            normalSceneList.addAll(scene)
        }
        return normalSceneList
    }

    fun cacheSceneJson(relationId: Long?, serverData: List<NormalScene>) {
        // The key is the bare relationId string; a null relationId passes a null key through.
        ThingSecurityUserSharePreferenceUtil.set(
            relationId?.toString(),
            JSON.toJSONString(serverData)
        )
    }

    fun cacheSceneJsonByType(
        relationId: Long?,
        sceneType: Int,
        serverData: List<NormalScene>?
    ) {
        ThingSecurityUserSharePreferenceUtil.set(
            "${relationId?.toString()}&$sceneType",
            JSON.toJSONString(serverData)
        )
    }

    fun deleteRelationCache(relationId: Long?) {
        ThingSecurityUserSharePreferenceUtil.remove(relationId?.toString())
    }

    fun deleteRelationCacheByType(relationId: Long?, sceneType: Int) {
        ThingSecurityUserSharePreferenceUtil.remove("${relationId?.toString()}&$sceneType")
    }
}
