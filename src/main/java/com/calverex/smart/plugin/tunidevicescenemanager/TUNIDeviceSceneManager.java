/*
 * Exposes scene and automation features to a plugin channel by forwarding each call to a scene
 * routing service or to URL routes. Most methods check that a host activity is attached, pack the
 * request into a map, a Bundle or a JSON string, and pass it along. The service answers through an
 * asynchronous Callback, which these methods turn into a result on the success channel or an error
 * on the failure channel. The service is looked up once, when the plugin is built, and every
 * method that uses it checks it for null first. destroy releases it. Replies arrive as the first
 * vararg and are parsed with fastjson into typed beans. A missing first value, a parse error or a
 * service failure becomes an error code specific to that method.
 */
package com.calverex.smart.plugin.tunidevicescenemanager;

import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.ACTIVITY_IS_INVALID;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.CONTEXT_IS_INVALID;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_OPEN_RECOMMEND_SCENE_DETAIL_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SCENE_CREATE_ACTION_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SCENE_CREATE_CONDITION_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SCENE_EDIT_ACTION_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SCENE_EDIT_CONDITION_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SCENE_OPEN_PRECONDITION_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SCENE_SHOW_DIALOG_ERROR;
import static com.calverex.smart.plugin.tunicode.bean.TUNIPluginError.DEVICEKIT_SERVICE_NULL;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ActionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ActionResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ConditionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ConditionResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.EditActionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.Expr;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ExtraPanelInfo;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.OpenDeviceExecutionAndAnutomationParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.PreConditionPageParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.PreConditionPageResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.RNPanelInfo;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.RecommendSceneCallBack;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.RecommendSceneParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SaveSceneActionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SceneAction;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SceneDialogParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SceneDialogResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.TransformSceneAction;
import com.calverex.smart.scene.business.service.Callback;
import com.calverex.smart.scene.business.service.SceneRNRouterService;
import com.calverex.smart.scene.business.util.MicroServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plugin implementation of the device-scene spec. Each service-backed method reports exactly one
 * outcome per callback invocation, and every failure carries the same fixed code for that method
 * whatever the service returned.
 */
public class TUNIDeviceSceneManager extends ThingBaseUniPlugin implements ITUNIDeviceSceneManagerSpec {

    /**
     * May be null if the lookup finds no service. Every caller then reports DEVICEKIT_SERVICE_NULL
     * instead of forwarding, and destroy skips releasing it.
     */
    private final SceneRNRouterService mSceneRouteService;

    public TUNIDeviceSceneManager(TUNIContext tuniContext) {
        super(tuniContext);
        // Resolved once here and reused for the plugin's lifetime, so all methods and destroy act
        // on the same instance.
        mSceneRouteService = MicroServiceUtil.INSTANCE.getSceneRnRouterService();
    }

    /**
     * Opens the recommended-scene detail page and returns what the page reports back. The whole
     * params bean is serialized to a single JSON string for the service, and the reply is parsed
     * into RecommendSceneCallBack.
     */
    @Override
    public void openRecommendSceneDetail(RecommendSceneParams params, final ITUNIChannelCallback<ThingPluginResult<RecommendSceneCallBack>> success,
                                         final ITUNIChannelCallback<ThingPluginResult> failure) {
        // The activity check runs before the service check, so with neither available the caller
        // sees ACTIVITY_IS_INVALID.
        if (getActivity() == null) {
            TUNIResultUtil.error(failure, ACTIVITY_IS_INVALID);
            return;
        }
        if (mSceneRouteService != null) {
            mSceneRouteService.openRecommendSceneDetail(getActivity(), JSON.toJSONString(params), new Callback() {
                @Override
                public void success(Object... result) {
                    try {
                        // Only the first vararg is used, through its toString, so the service must
                        // pass a JSON string or an object whose toString yields JSON. An empty
                        // array or a null first value is reported as an error rather than an empty
                        // success.
                        if (result.length > 0 && result[0] != null) {
                            try {
                                TUNIResultUtil.success(success, JSON.parseObject(result[0].toString(), RecommendSceneCallBack.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                                TUNIResultUtil.error(failure, DEVICEKIT_OPEN_RECOMMEND_SCENE_DETAIL_ERROR);
                            }
                        } else {
                            TUNIResultUtil.error(failure, DEVICEKIT_OPEN_RECOMMEND_SCENE_DETAIL_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        TUNIResultUtil.error(failure, DEVICEKIT_OPEN_RECOMMEND_SCENE_DETAIL_ERROR);
                    }
                }

                @Override
                public void failure(Object... error) {
                    // The service's error details are discarded; the caller only ever gets this
                    // one code.
                    TUNIResultUtil.error(failure, DEVICEKIT_OPEN_RECOMMEND_SCENE_DETAIL_ERROR);
                }
            });
        } else {
            TUNIResultUtil.error(failure, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Routes to the device's manual-and-automation page. params itself must be non-null, since its
     * deviceId is read before any other check.
     */
    @Override
    public void openDeviceExecutionAndAnutomation(OpenDeviceExecutionAndAnutomationParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // TextUtils.isEmpty treats null and "" alike, so either one fails with
        // DEVICEKIT_DEVICE_ID_INVALID before the context is examined.
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (getContext() == null) {
            TUNIResultUtil.error(fail, CONTEXT_IS_INVALID);
            return;
        }
        // Success is reported right after the route is dispatched, not after the page closes, so
        // the caller learns nothing about what the user does there.
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "devManualAndSmart").putString("devId", params.deviceId));
        TUNIResultUtil.success(success);
    }

    /**
     * Hands an edited action to the "createRNSceneTask" route and closes the current page. It does
     * no validation and never uses fail, so the caller always gets success unless something here
     * throws.
     */
    @Override
    public void saveSceneAction(SaveSceneActionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Bundle bundle = new Bundle();
        // The Bundle keys are the contract with the route. taskPosition goes in as an int, while
        // the three object fields go in as fastjson strings that the receiver must parse again.
        bundle.putString("devId", params.deviceId);
        bundle.putInt("taskPosition", params.taskPosition);
        bundle.putString("actionExecutor", params.actionExecutor);
        bundle.putString("executorProperty", JSONObject.toJSONString(params.executorProperty));
        bundle.putString("extraProperty", JSONObject.toJSONString(params.extraProperty));
        bundle.putString("actionDisplayNew", JSONObject.toJSONString(params.actionDisplayNew));
        // Unlike openDeviceExecutionAndAnutomation, the context is not checked here before
        // routing.
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "createRNSceneTask").putExtras(bundle));
        // Success is delivered before the hosting activity is finished. The finish is skipped when
        // no activity is attached, and the success report still stands.
        TUNIResultUtil.success(success);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Starts the service's create-action flow and returns the resulting action list. The request
     * carries createType, smartType and the flattened action array.
     */
    @Override
    public void createAction(ActionParams params, ITUNIChannelCallback<ThingPluginResult<ActionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Callback callback = new Callback() {
            @Override
            public void success(Object... result) {
                try {
                    // The reply's first value must be a JSON array. It is parsed into SceneAction
                    // items and wrapped in ActionResponse.actionArray, so an array like
                    // [{...},{...}] yields a two-element list.
                    if (result.length > 0 && result[0] != null) {
                        try {
                            ActionResponse actionResponse = new ActionResponse();
                            actionResponse.actionArray = JSON.parseArray(result[0].toString(), SceneAction.class);
                            TUNIResultUtil.success(success, actionResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_ACTION_ERROR);
                        }
                    } else {
                        TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_ACTION_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_ACTION_ERROR);
                }
            }

            @Override
            public void failure(Object... error) {
                TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_ACTION_ERROR);
            }
        };
        // The map is built before the activity check, so getTransformSceneActions runs even when
        // the call is about to fail with ACTIVITY_IS_INVALID.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("createType", params.createType);
        paramsMap.put("smartType", params.smartType);
        // The service receives the actions as one JSON string of TransformSceneAction objects, not
        // as a list, and the panel info has already been lifted to the top level of each entry.
        paramsMap.put("actionArray", JSONObject.toJSONString(getTransformSceneActions(params.actionArray)));
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, ACTIVITY_IS_INVALID);
            return;
        }
        if (mSceneRouteService != null) {
            mSceneRouteService.createAction(getActivity(), paramsMap, callback);
        } else {
            TUNIResultUtil.error(fail, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Mirrors createAction for an existing action. The only differences are that editIndex
     * replaces createType to say which entry is edited, and failures use
     * DEVICEKIT_SCENE_EDIT_ACTION_ERROR.
     */
    @Override
    public void editAction(EditActionParams params, ITUNIChannelCallback<ThingPluginResult<ActionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Callback callback = new Callback() {
            @Override
            public void failure(Object... error) {
                TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_ACTION_ERROR);
            }

            @Override
            public void success(Object... result) {
                try {
                    // The reply is parsed exactly as in createAction: the first value as a JSON
                    // array of SceneAction, wrapped in ActionResponse.
                    if (result.length > 0 && result[0] != null) {
                        try {
                            ActionResponse actionResponse = new ActionResponse();
                            actionResponse.actionArray = JSON.parseArray(result[0].toString(), SceneAction.class);
                            TUNIResultUtil.success(success, actionResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_ACTION_ERROR);
                        }
                    } else {
                        TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_ACTION_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_ACTION_ERROR);
                }
            }
        };
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("editIndex", params.editIndex);
        paramsMap.put("smartType", params.smartType);
        paramsMap.put("actionArray", JSONObject.toJSONString(getTransformSceneActions(params.actionArray)));
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, ACTIVITY_IS_INVALID);
            return;
        }
        if (mSceneRouteService != null) {
            mSceneRouteService.editAction(getActivity(), paramsMap, callback);
        } else {
            TUNIResultUtil.error(fail, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Converts each SceneAction into a TransformSceneAction, keeping order and count. The input
     * must be non-null because the for-each dereferences it, and an empty list gives an empty
     * list.
     */
    private ArrayList<TransformSceneAction> getTransformSceneActions(List<SceneAction> params) {
        ArrayList<TransformSceneAction> tempSceneAction = new ArrayList<>();
        for (SceneAction param : params) {
            // The JSON round trip copies every property whose name matches between the two beans,
            // so new shared fields carry over without code changes here.
            TransformSceneAction transformSceneAction = JSON.parseObject(JSON.toJSONString(param), TransformSceneAction.class);
            ExtraPanelInfo extraPanelInfo = param.extraPanelInfo;
            // Nested panel data is flattened onto the top-level fields. For example, an action
            // whose extraPanelInfo.rnPanelInfo.uiid is "a1" comes out with uiid "a1". Without
            // extraPanelInfo those fields keep whatever the JSON copy set.
            if (extraPanelInfo != null) {
                // The four RN fields are overwritten together from rnPanelInfo, including any that
                // are null there.
                if (extraPanelInfo.rnPanelInfo != null) {
                    RNPanelInfo rnPanelInfo = extraPanelInfo.rnPanelInfo;
                    transformSceneAction.i18nTime = rnPanelInfo.i18nTime;
                    transformSceneAction.uiid = rnPanelInfo.uiid;
                    transformSceneAction.uiInfo = rnPanelInfo.uiInfo;
                    transformSceneAction.androidUiInfo = rnPanelInfo.androidUiInfo;
                }
                // miniInfo is handled independently of rnPanelInfo, so an action can carry either,
                // both or neither.
                if (extraPanelInfo.miniInfo != null) {
                    transformSceneAction.extraMiniInfo = extraPanelInfo.miniInfo.extraMiniInfo;
                }
            }
            tempSceneAction.add(transformSceneAction);
        }
        return tempSceneAction;
    }

    /**
     * Shows the service's color dialog with color, icon, smartType and image, and returns the
     * user's choice parsed as SceneDialogResponse.
     */
    @Override
    public void showSceneDialog(SceneDialogParams params, ITUNIChannelCallback<ThingPluginResult<SceneDialogResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Callback callback = new Callback() {
            @Override
            public void success(Object... result) {
                try {
                    // As elsewhere, only the first reply value is read, and anything missing or
                    // unparsable becomes DEVICEKIT_SCENE_SHOW_DIALOG_ERROR.
                    if (result.length > 0 && result[0] != null) {
                        try {
                            TUNIResultUtil.success(success, JSON.parseObject(result[0].toString(), SceneDialogResponse.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TUNIResultUtil.error(fail, DEVICEKIT_SCENE_SHOW_DIALOG_ERROR);
                        }
                    } else {
                        TUNIResultUtil.error(fail, DEVICEKIT_SCENE_SHOW_DIALOG_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(fail, DEVICEKIT_SCENE_SHOW_DIALOG_ERROR);
                }
            }

            @Override
            public void failure(Object... error) {
                TUNIResultUtil.error(fail, DEVICEKIT_SCENE_SHOW_DIALOG_ERROR);
            }
        };
        // The values go into the map unconverted, unlike the action methods, which serialize to
        // JSON strings first.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("color", params.color);
        paramsMap.put("icon", params.icon);
        paramsMap.put("smartType", params.smartType);
        paramsMap.put("image", params.image);
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, ACTIVITY_IS_INVALID);
            return;
        }
        if (mSceneRouteService != null) {
            mSceneRouteService.showColorDialog(getActivity(), paramsMap, callback);
        } else {
            TUNIResultUtil.error(fail, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Opens the precondition page with the given precondition and returns its result parsed as
     * PreConditionPageResponse.
     */
    @Override
    public void openPreConditionPage(PreConditionPageParams params, ITUNIChannelCallback<ThingPluginResult<PreConditionPageResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Callback callback = new Callback() {
            @Override
            public void success(Object... result) {
                try {
                    if (result.length > 0 && result[0] != null) {
                        try {
                            TUNIResultUtil.success(success, JSON.parseObject(result[0].toString(), PreConditionPageResponse.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TUNIResultUtil.error(fail, DEVICEKIT_SCENE_OPEN_PRECONDITION_ERROR);
                        }
                    } else {
                        TUNIResultUtil.error(fail, DEVICEKIT_SCENE_OPEN_PRECONDITION_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(fail, DEVICEKIT_SCENE_OPEN_PRECONDITION_ERROR);
                }
            }

            @Override
            public void failure(Object... error) {
                TUNIResultUtil.error(fail, DEVICEKIT_SCENE_OPEN_PRECONDITION_ERROR);
            }
        };
        HashMap<String, Object> paramsMap = new HashMap<>();
        // When expr is absent, a fresh params object is sent instead. It carries an empty Expr
        // plus only id and condType, so the service always receives an expr object, and any other
        // fields of params are dropped in that case.
        if (params.expr == null) {
            PreConditionPageParams tempPreConditionPageParams = new PreConditionPageParams();
            tempPreConditionPageParams.expr = new Expr();
            tempPreConditionPageParams.id = params.id;
            tempPreConditionPageParams.condType = params.condType;
            paramsMap.put("preCondition", JSON.toJSONString(tempPreConditionPageParams));
        } else {
            // With expr present, the caller's params are serialized as they are, every field
            // included.
            paramsMap.put("preCondition", JSON.toJSONString(params));
        }
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, ACTIVITY_IS_INVALID);
            return;
        }
        // The precondition travels as one JSON string under the "preCondition" key. The null check
        // on the service follows the activity check, the same order used elsewhere.
        if (mSceneRouteService != null) {
            mSceneRouteService.openPreConditionPage(getActivity(), paramsMap, callback);
        } else {
            TUNIResultUtil.error(fail, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Creates a scene condition. type, condition and index are passed to the service unconverted,
     * and the reply is parsed as ConditionResponse.
     */
    @Override
    public void createCondition(ConditionParams params, ITUNIChannelCallback<ThingPluginResult<ConditionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Callback callback = new Callback() {
            @Override
            public void success(Object... result) {
                try {
                    // An empty or null first reply value is a failure, so the service has to
                    // return the created condition as JSON for the call to succeed.
                    if (result.length > 0 && result[0] != null) {
                        try {
                            TUNIResultUtil.success(success, JSON.parseObject(result[0].toString(), ConditionResponse.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_CONDITION_ERROR);
                        }
                    } else {
                        TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_CONDITION_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_CONDITION_ERROR);
                }
            }

            @Override
            public void failure(Object... error) {
                TUNIResultUtil.error(fail, DEVICEKIT_SCENE_CREATE_CONDITION_ERROR);
            }
        };
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", params.type);
        paramsMap.put("condition", params.condition);
        paramsMap.put("index", params.index);
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, ACTIVITY_IS_INVALID);
            return;
        }
        if (mSceneRouteService != null) {
            mSceneRouteService.createCondition(getActivity(), paramsMap, callback);
        } else {
            TUNIResultUtil.error(fail, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Same keys and reply handling as createCondition, with failures reported as
     * DEVICEKIT_SCENE_EDIT_CONDITION_ERROR.
     */
    @Override
    public void editCondition(ConditionParams params, ITUNIChannelCallback<ThingPluginResult<ConditionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Callback callback = new Callback() {
            @Override
            public void success(Object... result) {
                try {
                    if (result.length > 0 && result[0] != null) {
                        try {
                            TUNIResultUtil.success(success, JSON.parseObject(result[0].toString(), ConditionResponse.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_CONDITION_ERROR);
                        }
                    } else {
                        TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_CONDITION_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_CONDITION_ERROR);
                }
            }

            @Override
            public void failure(Object... error) {
                TUNIResultUtil.error(fail, DEVICEKIT_SCENE_EDIT_CONDITION_ERROR);
            }
        };
        // Here the activity is checked before the map is built. The outcome is the same as in
        // createCondition, because building the map has no side effects.
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, ACTIVITY_IS_INVALID);
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", params.type);
        paramsMap.put("condition", params.condition);
        paramsMap.put("index", params.index);
        if (mSceneRouteService != null) {
            mSceneRouteService.editCondition(getActivity(), paramsMap, callback);
        } else {
            TUNIResultUtil.error(fail, DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Runs the base teardown first and then releases the scene service. After this, further calls
     * on the plugin would still reach the same released service instance.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mSceneRouteService != null) {
            mSceneRouteService.onDestroy();
        }
    }
}
