/*
 * Declares the scene table's operations, keyed by relation id, scene type or scene id. Reads come
 * in two forms: ones that return a Flow, which a collector keeps receiving over time, and ones
 * that return a List or entity, which give one snapshot per call.
 */
package com.calverex.smart.scene.repository.db;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The scene table of a home (relation id), kept in the home's order (position).
 */
public interface SceneFstDao {
    List<Long> insertAll(List<SceneEntity> scenes);

    long insert(SceneEntity scene);

    int batchUpdate(List<SceneEntity> scenes);

    int update(SceneEntity scene);

    int deleteAll(String relationId);

    int deleteScenesByType(String relationId, int sceneType);

    int deleteScene(String sceneId);

    Flow<List<SceneEntity>> searchAllScenes(String relationId);

    /**
     * Same filter as getScenesByType, but as a Flow that keeps emitting while it is collected.
     */
    Flow<List<SceneEntity>> searchScenesByType(String relationId, int type);

    List<SceneEntity> getAllScenes(String relationId);

    List<SceneEntity> getScenesByType(String relationId, int type);

    SceneEntity searchScene(String sceneId);

    List<SceneEntity> selectScenesWithSceneIds(List<String> sceneIds);

    int searchMinPosition(String relationId);

    int deleteBatchScene(List<String> sceneIds);
}
