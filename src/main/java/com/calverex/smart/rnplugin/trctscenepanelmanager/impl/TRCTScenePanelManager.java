/*
 * Exposes scene and automation operations to React Native, as the native module JavaScript reaches
 * by the name that getName returns. Each bridged method first offers its request to an optional
 * plug-in service found through MicroContext. It falls back to the built-in scene, log or router
 * services only when no plug-in exists or the plug-in returns PlugSceneResponse.UNPROCESSED. Query
 * results are converted by SceneAndAutoModel and reported through the caller's success or failure
 * callback. Editor-style calls wrap the JS callbacks in one adapter that both routes share. A
 * presenter is built on host resume and released with the services on host destroy, which depends
 * on initialize registering the module as a lifecycle listener.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctscenepanelmanager.ITRCTScenePanelManagerSpec;
import com.calverex.smart.rnplugin.trctscenepanelmanager.model.SceneAndAutoModel;
import com.calverex.smart.rnplugin.trctscenepanelmanager.presenter.ThingRCScenePresenter;
import com.calverex.smart.rnplugin.trctscenepanelmanager.utils.ScenePanelUtils;
import com.calverex.smart.scene.business.service.SceneRNRouterService;
import com.calverex.smart.scene.business.util.MicroServiceUtil;
import com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNRouterService;
import com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNService;
import com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNApi;
import com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNRouter;
import com.calverex.smart.scene.edit.plug.api.rn.IResultCallback;
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneStatusType;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.calverex.smart.scene.model.log.ExecuteLogList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TRCTScenePanelManager extends ReactContextBaseJavaModule implements ITRCTScenePanelManagerSpec, LifecycleEventListener {
    private static final String TAG = TRCTScenePanelManager.class.getSimpleName();

    /**
     * The field initializers below run right after super returns, so each service lookup happens
     * once per module instance, when the module is constructed.
     */
    public TRCTScenePanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Registers this module for host lifecycle events. Without it onHostResume never runs, so the
     * presenter is never created, and onHostDestroy never releases the services.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * Created lazily in onHostResume and set back to null in onHostDestroy, so at most one
     * presenter exists per host lifetime and a later resume builds a fresh one.
     */
    private ThingRCScenePresenter mPresenter;
    /**
     * Built-in router service used as the fallback for the editor-style calls and for saving
     * internal-business actions; every use below checks it for null first.
     */
    private SceneRNRouterService mSceneRouteService = MicroServiceUtil.INSTANCE.getSceneRnRouterService();
    /**
     * Optional plug-in for the data queries. When it is null, or when one of its calls returns
     * UNPROCESSED, the built-in services obtained through ScenePanelUtils answer instead.
     */
    private IPlugSceneRNApi mPlugSceneRNApi = (IPlugSceneRNApi) MicroContext.findServiceByInterface(AbsPlugSceneRNService.class.getName());
    /**
     * Optional plug-in for the calls that open pages or dialogs. The same null-or-UNPROCESSED rule
     * hands each call on to mSceneRouteService.
     */
    private IPlugSceneRNRouter mPlugSceneRNRouter = (IPlugSceneRNRouter) MicroContext.findServiceByInterface(AbsPlugSceneRNRouterService.class.getName());
    @Override
    public void onHostResume() {
        // An existing presenter is kept as is. A new one is built only while an activity is
        // current and the bridge instance is active.
        if (mPresenter == null && getCurrentActivity() != null &&
                getReactApplicationContext().hasActiveCatalystInstance()) {
            mPresenter = new ThingRCScenePresenter(getReactApplicationContext());
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Destroying and clearing the presenter lets the next onHostResume rebuild it from
        // scratch.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }

        // The three service fields keep their references after onDestroy; only the presenter field
        // is reset here.
        if (mSceneRouteService != null) {
            mSceneRouteService.onDestroy();
        }
        // onDestroy is reached through the abstract base classes, so a plug-in that implements
        // only the interface receives no destroy call from this method.
        if (mPlugSceneRNApi != null && mPlugSceneRNApi instanceof AbsPlugSceneRNService) {
            ((AbsPlugSceneRNService)mPlugSceneRNApi).onDestroy();
        }
        if (mPlugSceneRNRouter != null && mPlugSceneRNRouter instanceof AbsPlugSceneRNRouterService){
            ((AbsPlugSceneRNRouterService)mPlugSceneRNRouter).onDestroy();
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so changing it breaks every JS
        // caller of this module.
        return "TYRCTScenePanelManager";
    }

    @Override
    public void createScene(ReadableMap body) {
    }

    @Override
    public void createAuto(ReadableMap body) {
    }

    @Override
    public void deleteAuto(ReadableMap body) {
    }

    /**
     * Lists every scene and automation of the current home. The || short-circuits: with no plug-in
     * the plug-in call is skipped and the fallback runs; otherwise the plug-in call runs, and only
     * an UNPROCESSED return sends the request on to getSimpleSceneAll. Any other return means the
     * plug-in answers through its own callback. Both routes report alike: a null list or an error
     * calls failure with no arguments, and errorCode and errorMsg are not passed on.
     */
    @ReactMethod
    @Override
    public void getAllSceneAndAuto(final Callback success, final Callback failure) {
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.getAllSceneAndAuto(ScenePanelUtils.Companion.getHomeId(), new IResultCallback<List<NormalScene>>() {
            @Override
            public void onSuccess(List<NormalScene> normalSceneList) {
                // Only a null list counts as failure; an empty list still succeeds and is
                // converted into an empty result.
                if (normalSceneList != null) {
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    success.invoke(sceneAndAutoModel.convertToSceneAndAuto(normalSceneList));
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // Fallback route with the same conversion as the plug-in branch above; a change to one
            // branch needs the same change in the other so that JS sees identical results.
            ScenePanelUtils.Companion.getSceneBaseService().getSimpleSceneAll(ScenePanelUtils.Companion.getHomeId(), new com.calverex.smart.scene.api.IResultCallback<List<NormalScene>>() {
                @Override
                public void onSuccess(List<NormalScene> normalSceneList) {
                    if (normalSceneList != null) {
                        SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                        success.invoke(sceneAndAutoModel.convertToSceneAndAuto(normalSceneList));
                    } else {
                        failure.invoke();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    failure.invoke();
                }
            });
        }
    }

    /**
     * Lists the scenes and automations that involve one device. An empty or null devId fails at
     * once and is logged, before any service is called. The fallback fetches every scene of the
     * home through getSimpleSceneAll and filters it here, so both routes apply the same device
     * filter.
     */
    @ReactMethod
    @Override
    public void getSceneAndAuto(final String devId, final Callback success, final Callback failure) {
        if (TextUtils.isEmpty(devId)) {
            failure.invoke();
            L.e(TAG, "DevId is null from RN!");
            return;
        }
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.getSceneAndAuto(devId, ScenePanelUtils.Companion.getHomeId(), new IResultCallback<List<NormalScene>>() {
            @Override
            public void onSuccess(List<NormalScene> normalSceneList) {
                if (normalSceneList != null) {
                    // Collects the filtered subset; the list from the service is left as it was
                    // received.
                    List<NormalScene> deviceNormalScene = new ArrayList<>();

                    // 过滤掉掉当前设备不涉及的
                    for (NormalScene bean : normalSceneList) {
                        // A scene is kept only when hasDevice finds devId in a condition or an
                        // action and its outOfWork value differs from the invalid-state type.
                        // Example: scene A uses devId in a condition, scene B uses only other
                        // devices, and scene C uses devId in an action but is marked invalid; only
                        // A is passed on to conversion.
                        if (hasDevice(bean, devId) && bean.getOutOfWork() != SceneStatusType.SCENE_STATE_INVALID.getType()) {
                            deviceNormalScene.add(bean);
                        }
                    }
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    success.invoke(sceneAndAutoModel.convertToSceneAndAuto(deviceNormalScene));
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // The fallback has no device-scoped query, so it fetches the whole home and relies on
            // the loop below to narrow the list.
            ScenePanelUtils.Companion.getSceneBaseService().getSimpleSceneAll(ScenePanelUtils.Companion.getHomeId(), new com.calverex.smart.scene.api.IResultCallback<List<NormalScene>>() {
                @Override
                public void onSuccess(List<NormalScene> normalSceneList) {
                    if (normalSceneList != null) {
                        List<NormalScene> deviceNormalScene = new ArrayList<>();

                        // 过滤掉掉当前设备不涉及的
                        for (NormalScene bean : normalSceneList) {
                            // Same filter as the plug-in branch; the two copies must stay
                            // identical for both routes to return the same scenes.
                            if (hasDevice(bean, devId) && bean.getOutOfWork() != SceneStatusType.SCENE_STATE_INVALID.getType()) {
                                deviceNormalScene.add(bean);
                            }
                        }
                        SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                        success.invoke(sceneAndAutoModel.convertToSceneAndAuto(deviceNormalScene));
                    } else {
                        failure.invoke();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    failure.invoke();
                }
            });
        }
    }

    /**
     * Checks conditions before actions and returns true on the first entity id equal to devId. For
     * a scene with condition entity d1 and action entity d2, asking for d2 misses the condition
     * and returns true on the action, while asking for d3 returns false. Null condition or action
     * lists are skipped. TextUtils.equals treats two nulls as equal, but the only callers pass a
     * non-empty devId, so a null entity id never matches.
     */
    private Boolean hasDevice(NormalScene normalScene, String devId) {
        boolean containDev = false;
        if (normalScene.getConditions() != null) {
            for (SceneCondition sceneCondition : normalScene.getConditions()) {
                if (TextUtils.equals(sceneCondition.getEntityId(), devId)) {
                    return true;
                }
            }
        }
        if (!containDev && normalScene.getActions() != null) {
            for (SceneAction sceneAction : normalScene.getActions()) {
                if (TextUtils.equals(sceneAction.getEntityId(), devId)) {
                    return true;
                }
            }
        }
        return containDev;
    }

    /**
     * Returns the extras the page was opened with. When the activity intent has no
     * panel_transmission bundle, the result is a map holding only taskPosition set to -1.
     * Otherwise the whole bundle is converted, and its executorProperty and dps entries, which
     * arrive as JSON strings, are replaced by parsed maps so that JS receives objects rather than
     * strings.
     */
    @ReactMethod
    @Override
    public void getInititalExtraInfo(Callback success, Callback failure) {
        if (getCurrentActivity() != null) {
            WritableMap writableMap = new WritableNativeMap();
            Bundle bundle = getCurrentActivity().getIntent().getBundleExtra("panel_transmission");
            if (bundle == null) {
                writableMap.putInt("taskPosition", -1);
            } else {
                // Arguments.fromBundle replaces the map built above, so taskPosition -1 appears
                // only on the missing-bundle path, and any taskPosition here comes from the bundle
                // itself.
                writableMap = Arguments.fromBundle(bundle);
                if (writableMap.hasKey("executorProperty")) {
                    // An exception while reading or parsing is logged and leaves the entry as it
                    // was, and the call still goes on to success.
                    try {
                        String executorPropertyString = writableMap.getString("executorProperty");
                        Map<String, Object> map = JSONObject.parseObject(executorPropertyString, new TypeReference<Map<String, Object>>(){});
                        // Arguments.makeNativeMap turns the parsed Java map into a bridge map,
                        // which overwrites the string under the same key.
                        writableMap.putMap("executorProperty", Arguments.makeNativeMap(map));
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }
                }

                // dps gets the same string-to-map treatment and the same error handling as
                // executorProperty.
                if (writableMap.hasKey("dps")) {
                    try {
                        String dps = writableMap.getString("dps");
                        Map<String, Object> map = JSONObject.parseObject(dps, new TypeReference<Map<String, Object>>(){});
                        writableMap.putMap("dps", Arguments.makeNativeMap(map));
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }
                }
            }

            success.invoke(writableMap);
        }
    }

    /**
     * Pages through the home's execution log between startTime and endTime. lastId and
     * lastRecordTime mark where the previous page stopped and are passed on unchanged; size limits
     * the page length.
     */
    @ReactMethod
    @Override
    public void getSceneLog(ReadableMap param, final Callback success, final Callback failure) {
        final long homeId = ScenePanelUtils.Companion.getHomeId();
        // JS numbers reach Java as doubles, and longValue truncates toward zero, so 1234.9 becomes
        // 1234. A missing key makes the getter throw before any service is called.
        final long startTime = Double.valueOf(param.getDouble("startTime")).longValue();
        final long endTime = Double.valueOf(param.getDouble("endTime")).longValue();
        final int size = param.getInt("size");
        final String lastId = param.getString("lastId");
        final long lastRecordTime = Double.valueOf(param.getDouble("lastRecordTime")).longValue();
        // Plug-in first; only a null plug-in or an UNPROCESSED return falls through to
        // getExecuteLogAll with the same six arguments and the same result handling.
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.getSceneLog(homeId, startTime, endTime, size, lastId, lastRecordTime, new IResultCallback<ExecuteLogList>() {
            @Override
            public void onSuccess(ExecuteLogList executeLogList) {
                // A null log list means failure; otherwise the item list it holds is handed to
                // convertToSceneLogs.
                if (executeLogList != null) {
                    List<ExecuteLogItem> executeLogItemList = executeLogList.getDatas();
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    success.invoke(sceneAndAutoModel.convertToSceneLogs(executeLogItemList));

                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // Fallback route; its conversion mirrors the plug-in branch so that JS sees the same
            // log format from either source.
            ScenePanelUtils.Companion.getSceneLogService().getExecuteLogAll(homeId, startTime, endTime, size, lastId, lastRecordTime, new com.calverex.smart.scene.api.IResultCallback<ExecuteLogList>() {
                @Override
                public void onSuccess(ExecuteLogList executeLogList) {
                    if (executeLogList != null) {
                        List<ExecuteLogItem> executeLogItemList = executeLogList.getDatas();
                        SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                        success.invoke(sceneAndAutoModel.convertToSceneLogs(executeLogItemList));
                    } else {
                        failure.invoke();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    failure.invoke();
                }
            });
        }
    }

    /**
     * Device-scoped variant of getSceneLog: the same paging keys plus devId, routed to
     * getDeviceLog on the plug-in or getDeviceLogAll on the fallback log service, with identical
     * conversion of the result.
     */
    @ReactMethod
    @Override
    public void getDeviceLog(ReadableMap param, final Callback success, final Callback failure) {
        final long homeId = ScenePanelUtils.Companion.getHomeId();
        // devId is passed on as sent; unlike getSceneAndAuto, this method does not check it for
        // emptiness.
        final String devId = param.getString("devId");
        final long startTime = Double.valueOf(param.getDouble("startTime")).longValue();
        final long endTime = Double.valueOf(param.getDouble("endTime")).longValue();
        final int size = param.getInt("size");
        final String lastId = param.getString("lastId");
        final long lastRecordTime = Double.valueOf(param.getDouble("lastRecordTime")).longValue();
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.getDeviceLog(homeId, devId, startTime, endTime, size, lastId, lastRecordTime, new IResultCallback<ExecuteLogList>() {
            @Override
            public void onSuccess(ExecuteLogList executeLogList) {
                if (executeLogList != null) {
                    List<ExecuteLogItem> executeLogItemList = executeLogList.getDatas();
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    success.invoke(sceneAndAutoModel.convertToSceneLogs(executeLogItemList));
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // Fallback route taking the same seven arguments, in the same order, as the plug-in
            // call above.
            ScenePanelUtils.Companion.getSceneLogService().getDeviceLogAll(homeId, devId, startTime, endTime, size, lastId, lastRecordTime, new com.calverex.smart.scene.api.IResultCallback<ExecuteLogList>() {
                @Override
                public void onSuccess(ExecuteLogList executeLogList) {
                    if (executeLogList != null) {
                        List<ExecuteLogItem> executeLogItemList = executeLogList.getDatas();
                        SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                        success.invoke(sceneAndAutoModel.convertToSceneLogs(executeLogItemList));
                    } else {
                        failure.invoke();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    failure.invoke();
                }
            });
        }
    }

    /**
     * Fetches execution details of one scene within a time window. The JS key returnType becomes
     * the type argument and is passed through without interpretation.
     */
    @ReactMethod
    @Override
    public void getLogDetail(ReadableMap param, final Callback success, final Callback failure) {
        final long homeId = ScenePanelUtils.Companion.getHomeId();
        final String sceneId = param.getString("sceneId");
        final long startTime = Double.valueOf(param.getDouble("startTime")).longValue();
        final long endTime = Double.valueOf(param.getDouble("endTime")).longValue();
        final int type = param.getInt("returnType");
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.getLogDetail(homeId, sceneId, startTime, endTime, type, new IResultCallback<List<ExecuteLogDetail>>() {
            @Override
            public void onSuccess(List<ExecuteLogDetail> executeLogDetails) {
                // A null detail list means failure; otherwise it is converted with
                // convertToSceneDetail.
                if (executeLogDetails != null) {
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    success.invoke(sceneAndAutoModel.convertToSceneDetail(executeLogDetails));
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // Fallback route through getExecuteLogDetail with the same arguments and conversion as
            // the plug-in branch.
            ScenePanelUtils.Companion.getSceneLogService().getExecuteLogDetail(homeId, sceneId, startTime, endTime, type, new com.calverex.smart.scene.api.IResultCallback<List<ExecuteLogDetail>>() {
                @Override
                public void onSuccess(List<ExecuteLogDetail> executeLogDetails) {
                    if (executeLogDetails != null) {
                        SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                        success.invoke(sceneAndAutoModel.convertToSceneDetail(executeLogDetails));
                    } else {
                        failure.invoke();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    failure.invoke();
                }
            });
        }
    }

    /**
     * Turns an automation on or off. The plug-in receives isEnable directly, while the fallback
     * picks enableAutomation for true and disableAutomation for false. On either route the Boolean
     * the service returns is handed to success unchanged, and a null Boolean means failure.
     */
    @ReactMethod
    @Override
    public void enableScene(String sceneId, boolean isEnable, final Callback success, final Callback failure) {
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.enableScene(sceneId, isEnable, new IResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean != null) {
                    success.invoke(aBoolean);
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // Both fallback branches are identical except for the service method chosen by the
            // flag; a change to one callback belongs in the other as well.
            if (isEnable) {
                ScenePanelUtils.Companion.getSceneBaseService().enableAutomation(sceneId, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null) {
                            success.invoke(aBoolean);
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        failure.invoke();
                    }
                });
            } else {
                ScenePanelUtils.Companion.getSceneBaseService().disableAutomation(sceneId, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null) {
                            success.invoke(aBoolean);
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        failure.invoke();
                    }
                });
            }
        }
    }

    /**
     * Reports whether one automation is enabled. The scene is fetched from the plug-in or, on
     * fallback, through getSceneDetail, and a one-entry map from sceneId to isEnabled is built
     * from it.
     */
    @ReactMethod
    @Override
    public void getAutoStatus(final String sceneId, final Callback success, final Callback failure) {
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.getAutoStatus(ScenePanelUtils.Companion.getHomeId(), sceneId, new IResultCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene normalScene) {
                if (normalScene != null) {
                    Map<String, Boolean> stringBooleanMap = new HashMap<>();
                    stringBooleanMap.put(sceneId, normalScene.isEnabled());
                    // HashMap.toString renders a single entry as {key=value}, so scene s1 being
                    // enabled gives the text {s1=true}, which is then passed to
                    // TRCTCommonUtil.toResult.
                    success.invoke(TRCTCommonUtil.toResult(stringBooleanMap.toString()));
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // Fallback uses the full scene detail only to read its enabled flag, and builds the
            // same one-entry map as the plug-in branch.
            ScenePanelUtils.Companion.getSceneBaseService().getSceneDetail(ScenePanelUtils.Companion.getHomeId(), sceneId, new com.calverex.smart.scene.api.IResultCallback<NormalScene>() {
                @Override
                public void onSuccess(NormalScene normalScene) {
                    if (normalScene != null) {
                        Map<String, Boolean> stringBooleanMap = new HashMap<>();
                        stringBooleanMap.put(sceneId, normalScene.isEnabled());
                        success.invoke(TRCTCommonUtil.toResult(stringBooleanMap.toString()));
                    } else {
                        failure.invoke();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    failure.invoke();
                }
            });
        }
    }

    @Override
    public void openRecommendSceneDetail(ReadableMap param, final Callback success, final Callback failure) {
        L.w(TAG, "openRecommendSceneDetail impl transfer to ThingUniPlugin");
    }

    /**
     * Saves an action chosen on this panel and closes the page. Fields of the JS map are copied
     * into a Bundle, nested maps are serialized to JSON strings, and bizType and internalBiz are
     * taken from the launching intent. The plug-in gets the first chance; on fallback, internal
     * business with a router service goes through saveIrAction, and everything else goes through
     * UrlRouter to createRNSceneTask with the bundle.
     */
    @ReactMethod
    @Override
    public void saveSceneAction(ReadableMap actionExecuteBean) {
        // The getString, getInt and getMap calls below expect every key to be present in the JS
        // map; the nested maps are dereferenced without a null check.
        Bundle bundle = new Bundle();
        bundle.putString("devId", actionExecuteBean.getString("devId"));
        bundle.putInt("taskPosition", actionExecuteBean.getInt("taskPosition"));
        bundle.putString("actionExcutor", actionExecuteBean.getString("actionExcutor"));
        ReadableMap readableMap = actionExecuteBean.getMap("executorProperty");
        // executorProperty travels as a JSON string, the same form that getInititalExtraInfo later
        // parses back into a map.
        String strExecutorProperty = JSONObject.toJSONString(readableMap.toHashMap());
        bundle.putString("executorProperty", strExecutorProperty);
        ReadableMap readableMap1 = actionExecuteBean.getMap("extraProperty");
        String strExtraProperty = JSONObject.toJSONString(readableMap1.toHashMap());
        bundle.putString("extraProperty", strExtraProperty);
        ReadableMap readableMap2 = actionExecuteBean.getMap("actionDisplayNew");
        JSONObject.toJSONString(readableMap2);
        bundle.putString("actionDisplayNew", JSONObject.toJSONString(readableMap2.toHashMap()));
        // Stays false unless the launching intent says otherwise, in which case the fallback takes
        // the UrlRouter route.
        boolean internalBiz = false;
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // panel_transmission takes precedence; extraInfo is read only when that bundle is
            // absent, so the two are never combined.
            Bundle transmission = activity.getIntent().getBundleExtra("panel_transmission");
            if (transmission == null) {
                Bundle extras = activity.getIntent().getBundleExtra("extraInfo");
                if (extras != null) {
                    if (extras.get("bizType") != null) {
                        // The cast unboxes the stored object, so bizType has to be stored as an
                        // Integer; any other type makes the cast throw.
                        bundle.putInt("bizType", (int)extras.get("bizType"));
                    }
                    if (extras.get("internalBiz") != null) {
                        internalBiz = extras.getBoolean("internalBiz");
                    }
                }
            } else {
                if (transmission.get("bizType") != null) {
                    bundle.putInt("bizType", (int)transmission.get("bizType"));
                }
                if (transmission.get("internalBiz") != null) {
                    internalBiz = transmission.getBoolean("internalBiz");
                }
            }
        }

        // A null plug-in or an UNPROCESSED result selects the built-in routes; any other result
        // means the plug-in took the action, and only a log line is written here.
        if (mPlugSceneRNApi == null || mPlugSceneRNApi.saveSceneAction(bundle) == PlugSceneResponse.UNPROCESSED) {
            if (internalBiz && mSceneRouteService != null) {
                L.i(TAG, "saveSceneAction by SceneRouteService");
                // requireNonNull throws when no activity is current at this point. Both callback
                // methods are empty, so the outcome of saveIrAction is not reported back to JS.
                mSceneRouteService.saveIrAction(Objects.requireNonNull(getCurrentActivity()), bundle, new com.calverex.smart.scene.business.service.Callback() {
                    @Override
                    public void success(Object... result) {

                    }

                    @Override
                    public void failure(Object... result) {

                    }
                });

            } else {
                L.i(TAG, "saveSceneAction by UrlRouter target: createRNSceneTask");
                // The builder gets the application context, so this route does not depend on the
                // activity reference.
                UrlRouter.execute(UrlRouter.makeBuilder(getReactApplicationContext().getApplicationContext(), "createRNSceneTask").putExtras(bundle));
            }
        } else {
            L.i(TAG, "saveSceneAction by PlugSceneRNApi");
        }

        // The activity captured earlier is finished after whichever route ran, the plug-in route
        // included, without waiting on any callback.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Opens condition creation and relays its outcome to JS. One adapter turns the raw result into
     * JS callback calls and is shared by the plug-in route and the fallback route, so JS sees the
     * same behaviour whichever service handles the call.
     */
    @ReactMethod
    @Override
    public void createCondition(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                try {
                    // Only a non-null first element counts as success and is passed on as is; an
                    // empty result or a null first element goes to failure. Elements after the
                    // first are ignored.
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(result[0]);
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }

            @Override
            public void failure(Object... result) {

                // Failure carries no arguments, so any detail in result is not passed on to JS.
                if (failure != null) {
                    failure.invoke();
                }
            }
        };

        // requireNonNull throws NullPointerException when no activity is current, before either
        // route runs. param is converted to a HashMap separately for each route.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.createCondition(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.createCondition(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {
                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Edit counterpart of createCondition, with the same routing and result handling; only the
     * plug-in and router methods called differ.
     */
    @ReactMethod
    @Override
    public void editCondition(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(result[0]);
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }

            @Override
            public void failure(Object... result) {

                if (failure != null) {
                    failure.invoke();
                }
            }
        };


        // Same activity precondition and null-or-UNPROCESSED fallback rule as in createCondition.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.editCondition(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.editCondition(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {
                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Same routing as createCondition, with debug logging. Plug-in results log only success2 or
     * failure2 from the adapter, while fallback results log success1 or failure1 and then, once
     * forwarded into the adapter, success2 or failure2.
     */
    @ReactMethod
    @Override
    public void createAction(ReadableMap param, final Callback success, final Callback failure) {

        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {

            @Override
            public void success(Object... result) {

                // Arrays.deepToString prints the contents of nested arrays in result as well, not
                // only their identities.
                L.d(TAG, "createAction success2: " + Arrays.deepToString(result));

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(result[0]);
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }

            }

            @Override
            public void failure(Object... result) {

                L.d(TAG, "createAction failure2: " + Arrays.deepToString(result));

                if (failure != null) {
                    failure.invoke();
                }
            }
        };

        // An activity must be current, or requireNonNull throws before either service is asked.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.createAction(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.createAction(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {

                                L.d(TAG, "createAction success1: " + Arrays.deepToString(result));

                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {

                                L.d(TAG, "createAction failure1: " + Arrays.deepToString(result));

                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Same routing and result rules as createAction, without the logging; failure is declared
     * first but behaves as in the other adapters.
     */
    @ReactMethod
    @Override
    public void editAction(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void failure(Object... result) {

                if (failure != null) {
                    failure.invoke();
                }
            }

            @Override
            public void success(Object... result) {

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(result[0]);
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }
        };

        // Both routes receive param as a HashMap and report through the shared adapter above.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.editAction(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.editAction(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(), new com.calverex.smart.scene.business.service.Callback() {
                    @Override
                    public void success(Object... result) {
                        callback.success(result);
                    }

                    @Override
                    public void failure(Object... result) {
                        callback.failure(result);
                    }
                });
            }
        }
    }

    /**
     * Opens a dialog through showColorDialog on either route. Unlike the condition and action
     * calls, the first result is turned into text with toString and converted by
     * TRCTCommonUtil.parseToWritableMap before success is invoked; an exception during that
     * conversion becomes a failure.
     */
    @ReactMethod
    @Override
    public void showColorfulDialog(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(TRCTCommonUtil.parseToWritableMap(result[0].toString()));
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }

            @Override
            public void failure(Object... result) {

                if (failure != null) {
                    failure.invoke();
                }
            }
        };

        // Same activity precondition and null-or-UNPROCESSED fallback rule as the other editor
        // calls.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.showColorDialog(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.showColorDialog(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {
                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Opens the pre-condition page and relays its outcome with the same first-result rule as
     * createCondition, passing the result through without conversion.
     */
    @ReactMethod
    @Override
    public void openPreConditionPage(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(result[0]);
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }

            @Override
            public void failure(Object... result) {

                if (failure != null) {
                    failure.invoke();
                }
            }
        };

        // Both routes receive param as a HashMap and report through the adapter above.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.openPreConditionPage(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.openPreConditionPage(Objects.requireNonNull(getCurrentActivity()), param.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {
                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Unlike the map-based calls, param is first converted by TRCTCommonUtil.parseToMap and
     * serialized with JSON.toJSONString, so both routes receive a JSON string. Success and failure
     * both pass a non-null first result through parseToWritableMap, so JS can receive details on
     * failure too; without a usable first result, failure gets no arguments.
     */
    @ReactMethod
    @Override
    public void createManualWithoutGateway(ReadableMap param, final Callback success, final Callback failure) {

        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(TRCTCommonUtil.parseToWritableMap(result[0]));
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }

            @Override
            public void failure(Object... result) {

                L.d(TAG, "createManualWithoutGateway failure2: " + Arrays.deepToString(result));

                // The failure path has its own try block, so a conversion error here still ends in
                // a failure call with no arguments.
                try {
                    if (result.length > 0 && result[0] != null) {
                        if (failure != null) {
                            failure.invoke(TRCTCommonUtil.parseToWritableMap(result[0]));
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }
        };

        // The JSON string is built anew for each route from the same param map.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.createManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                JSON.toJSONString(TRCTCommonUtil.parseToMap(param)), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.createManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()), JSON.toJSONString(TRCTCommonUtil.parseToMap(param)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {

                                L.d(TAG, "createManualWithoutGateway failure1: " + Arrays.deepToString(result));

                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Edit counterpart of createManualWithoutGateway, with the same JSON-string parameter form and
     * the same conversion of results on both success and failure.
     */
    @ReactMethod
    @Override
    public void editManualWithoutGateway(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (success != null) {
                            success.invoke(TRCTCommonUtil.parseToWritableMap(result[0]));
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }

            @Override
            public void failure(Object... result) {

                L.d(TAG, "editManualWithoutGateway failure2: " + Arrays.deepToString(result));

                try {
                    if (result.length > 0 && result[0] != null) {
                        if (failure != null) {
                            failure.invoke(TRCTCommonUtil.parseToWritableMap(result[0]));
                        }
                    } else {
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (failure != null) {
                        failure.invoke();
                    }
                }
            }
        };

        // Same activity precondition and fallback rule as createManualWithoutGateway, with the
        // payload serialized the same way.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.editManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                JSON.toJSONString(TRCTCommonUtil.parseToMap(param)), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.editManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()), JSON.toJSONString(TRCTCommonUtil.parseToMap(param)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {

                                L.d(TAG, "editManualWithoutGateway failure1: " + Arrays.deepToString(result));

                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Takes the same JSON-string parameter form as createManualWithoutGateway, but the adapter
     * ignores the content of the result and invokes success or failure with no arguments.
     */
    @ReactMethod
    @Override
    public void bindSigMeshBtn(ReadableMap param, final Callback success, final Callback failure) {

        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void failure(Object... result) {

                if (failure != null) {
                    failure.invoke();
                }
            }
        };

        // An activity must be current; the plug-in gets the first chance and the router service is
        // used only on a null plug-in or an UNPROCESSED return.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.bindSigMeshBtn(Objects.requireNonNull(getCurrentActivity()), JSON.toJSONString(TRCTCommonUtil.parseToMap(param)),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.bindSigMeshBtn(Objects.requireNonNull(getCurrentActivity()), JSON.toJSONString(TRCTCommonUtil.parseToMap(param)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {
                                callback.failure(result);
                            }
                        });
            }
        }
    }

    /**
     * Exposed to JS as clearActionInDev but routed to clearActionInDevWithoutGateway on both
     * services, with the same argument-less reporting as bindSigMeshBtn.
     */
    @ReactMethod
    @Override
    public void clearActionInDev(ReadableMap param, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... result) {

                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void failure(Object... result) {

                if (failure != null) {
                    failure.invoke();
                }
            }
        };

        // The parameter map is serialized to JSON for each route, as in bindSigMeshBtn.
        if (mPlugSceneRNRouter == null || mPlugSceneRNRouter.clearActionInDevWithoutGateway(Objects.requireNonNull(getCurrentActivity()), JSON.toJSONString(TRCTCommonUtil.parseToMap(param)),
                callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null) {
                mSceneRouteService.clearActionInDevWithoutGateway(Objects.requireNonNull(getCurrentActivity()), JSON.toJSONString(TRCTCommonUtil.parseToMap(param)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... result) {
                                callback.success(result);
                            }

                            @Override
                            public void failure(Object... result) {
                                callback.failure(result);
                            }
                        });
            }
        }
    }
}
