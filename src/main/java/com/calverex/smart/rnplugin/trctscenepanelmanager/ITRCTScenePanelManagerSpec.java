/*
 * Declares the scene panel module's calls. Most take a map or ids plus a success and a failure
 * Callback. A native module is expected to invoke only one of that pair, once. A few calls take a
 * map alone and answer nothing.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTScenePanelManager (the React Native spec it implements). */
public interface ITRCTScenePanelManagerSpec {
    /**
     * createScene, createAuto and deleteAuto take only a map and no callback, so JS hears no
     * result from these calls directly.
     */
    void createScene(ReadableMap body);
    void createAuto(ReadableMap body);
    void deleteAuto(ReadableMap body);
    void getAllSceneAndAuto(final Callback success, final Callback failure);
    void getSceneAndAuto(final String devId, final Callback success, final Callback failure);
    /**
     * Takes only the two callbacks and no input at all.
     */
    void getInititalExtraInfo(Callback success, Callback failure);
    void getSceneLog(ReadableMap param, final Callback success, final Callback failure);
    void getDeviceLog(ReadableMap param, final Callback success, final Callback failure);
    void getLogDetail(ReadableMap param, final Callback success, final Callback failure);
    /**
     * Unlike most calls here, the scene id and the flag come as plain values rather than inside a
     * map.
     */
    void enableScene(String sceneId, boolean isEnable, final Callback success, final Callback failure);
    void getAutoStatus(final String sceneId, final Callback success, final Callback failure);
    void openRecommendSceneDetail(ReadableMap param, final Callback success, final Callback failure);
    /**
     * saveSceneAction, like createScene, takes a map alone with no callbacks.
     */
    void saveSceneAction(ReadableMap actionExecuteBean);
    void createCondition(ReadableMap param, final Callback success, final Callback failure);
    void editCondition(ReadableMap param, final Callback success, final Callback failure);
    void createAction(ReadableMap param, final Callback success, final Callback failure);
    void editAction(ReadableMap param, final Callback success, final Callback failure);
    void showColorfulDialog(ReadableMap param, final Callback success, final Callback failure);
    void openPreConditionPage(ReadableMap param, final Callback success, final Callback failure);
    void createManualWithoutGateway(ReadableMap param, final Callback success, final Callback failure);
    void editManualWithoutGateway(ReadableMap param, final Callback success, final Callback failure);
    void bindSigMeshBtn(ReadableMap param, final Callback success, final Callback failure);
    void clearActionInDev(ReadableMap param, final Callback success, final Callback failure);
}
