/*
 * A callback contract for a home's scenes. Calls that take a relationId are scoped to a home;
 * modifyScene, enableAutomation, disableAutomation and enableAutomationWithTime address a scene by
 * its id alone. Each outcome arrives once through onSuccess or onError of IResultCallback.
 * onDestroy is the only member without a callback.
 */
package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.FusionPageNormalScenes;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.ext.CountLimit;

import java.util.List;

/**
 * A home's scenes in the cloud: list, detail, save, modify, delete, sort, switch automations.
 */
public interface IBaseService {
    /** @deprecated the home is not checked; use deleteSceneWithHomeId */
    @Deprecated
    void deleteScene(String sceneId, IResultCallback<Boolean> callback);

    /**
     * This is the home-scoped form of deleteScene, and it reports success as a Boolean.
     */
    void deleteSceneWithHomeId(long relationId, String sceneId, IResultCallback<Boolean> callback);

    /**
     * Removes several scenes of one home in one call. The parameter is named listener, but it
     * follows the same IResultCallback contract.
     */
    void deleteBatchSceneData(long relationId, List<String> sceneIds, IResultCallback<Boolean> listener);

    void getSimpleSceneAll(long relationId, IResultCallback<List<NormalScene>> callback);

    void getSceneDetail(long relationId, String sceneId, IResultCallback<NormalScene> callback);

    /**
     * ruleGenre is a boxed Integer, so callers may pass null.
     */
    void getSceneDetailV1(long relationId, String sceneId, Integer ruleGenre, boolean homeModel, IResultCallback<NormalScene> callback);

    void saveScene(long relationId, NormalScene sceneData, IResultCallback<NormalScene> callback);

    void modifyScene(String sceneId, NormalScene sceneData, IResultCallback<NormalScene> callback);

    /**
     * needCleanGidSid is a boxed Boolean and may be null. The three-argument overload takes no
     * such flag.
     */
    void modifyScene(Boolean needCleanGidSid, String sceneId, NormalScene sceneData, IResultCallback<NormalScene> callback);

    void sortSceneList(long relationId, List<String> sceneIds, IResultCallback<Boolean> callback);

    void enableAutomation(String sceneId, IResultCallback<Boolean> callback);

    void disableAutomation(String sceneId, IResultCallback<Boolean> callback);

    void enableAutomationWithTime(String sceneId, int time, IResultCallback<Boolean> callback);

    void getSceneALlMemberCache(long relationId, IResultCallback<List<NormalScene>> callback);

    void getCountLimit(long relationId, IResultCallback<CountLimit> callback);

    /**
     * page and pageSize are boxed and may be null. The result is a FusionPageNormalScenes page,
     * not a plain list.
     */
    void getHomeSimpleScenesByType(long relationId, int sceneType, Integer page, Integer pageSize, IResultCallback<FusionPageNormalScenes> callback);

    /**
     * Unlike deleteBatchSceneData's List, ruleIds and roomIds are each passed as a single String.
     */
    void modifyRoomBatchSceneData(long relationId, String ruleIds, String roomIds, IResultCallback<Boolean> callback);

    void onDestroy();
}
