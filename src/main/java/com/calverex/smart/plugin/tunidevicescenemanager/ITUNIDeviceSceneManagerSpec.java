/*
 * Declares the scene calls a plugin answers: opening scene pages, saving a device action, creating
 * and editing actions and conditions, and the style dialog. Each method takes one params bean plus
 * a success and a failure callback. The success callback's result type shows what the page
 * returns: no payload for the page-opening and save calls, a typed bean for the others.
 */
package com.calverex.smart.plugin.tunidevicescenemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ActionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ActionResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ConditionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.ConditionResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.EditActionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.OpenDeviceExecutionAndAnutomationParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.PreConditionPageParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.PreConditionPageResponse;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.RecommendSceneCallBack;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.RecommendSceneParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SaveSceneActionParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SceneDialogParams;
import com.calverex.smart.plugin.tunidevicescenemanager.bean.SceneDialogResponse;

/**
 * The calls the TUNIDeviceSceneManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDeviceSceneManagerSpec {
    /**
     * Success carries a RecommendSceneCallBack, which holds whether the scene was added and its
     * id.
     */
    void openRecommendSceneDetail(RecommendSceneParams params, final ITUNIChannelCallback<ThingPluginResult<RecommendSceneCallBack>> success, final ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Opens the page for one device id; success carries no typed payload.
     */
    void openDeviceExecutionAndAnutomation(OpenDeviceExecutionAndAnutomationParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries no typed payload; the device, task position and executor come in the params.
     */
    void saveSceneAction(SaveSceneActionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries an ActionResponse holding the scene's whole action list after the change.
     */
    void createAction(ActionParams params, ITUNIChannelCallback<ThingPluginResult<ActionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Uses the same ActionResponse as createAction; EditActionParams adds editIndex to pick the
     * action that is replaced.
     */
    void editAction(EditActionParams params, ITUNIChannelCallback<ThingPluginResult<ActionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries the colour, icon and image chosen in the dialog.
     */
    void showSceneDialog(SceneDialogParams params, ITUNIChannelCallback<ThingPluginResult<SceneDialogResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success returns the precondition with the same id, condType and expr fields it was sent.
     */
    void openPreConditionPage(PreConditionPageParams params, ITUNIChannelCallback<ThingPluginResult<PreConditionPageResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries the condition and its index as a ConditionResponse.
     */
    void createCondition(ConditionParams params, ITUNIChannelCallback<ThingPluginResult<ConditionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same ConditionParams and returns the same ConditionResponse as createCondition.
     */
    void editCondition(ConditionParams params, ITUNIChannelCallback<ThingPluginResult<ConditionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
