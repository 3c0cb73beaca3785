/*
 * Keeps the indoor receiver's quiet-hours switch and periods in step with the camera and the
 * cloud. The switch is read from the camera's cached dp value, and is sent with publishDP. Both a
 * failed send and any later report of the dp post 1411 with the current cached state. A period is
 * stored as two cloud timers that share an alias. Listing them groups the timers back into one
 * bean per alias, and adding or editing one chains two requests: the start timer first, and the
 * end timer only once the start has succeeded. Removal marks all the given timer ids in a single
 * request.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.panelimpl.base.devicecontrol.operate.DPModel;
import com.calverex.smart.ipc.panelmore.bean.CameraReceiverNotDisturbPeriodBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The indoor receiver's quiet hours: the switch is the doorbell's dp ipc_receiver_switch (1411, arg1
 * 0 and the state); each period is two cloud timers of the doorbell (task ipc_receiver_disturb): one
 * at its start that sets the receiver's quiet dp (ipc_receiver_disturb) on and one at its end that
 * sets it off, tied by one alias. Answers: 1412 the periods, 1413 added, 1415 edited, 1414 removed
 * (arg1 1101 when the cloud took it).
 */
public class ReceiverNoDisturbModel extends BasePanelMoreModel implements IReceiverNoDisturbModel {

    private static final String CATEGORY = DPModel.DP_INDOOR_RECEIVER_DISTURB;
    private static final int OK = 1101;
    /**
     * Every failed request puts FAIL in arg1, including the list request, which then carries no
     * periods.
     */
    private static final int FAIL = 1102;

    /**
     * One business object serves every timer request; onDestroy tears it down.
     */
    private final IPCBaseBusiness mBusiness = new IPCBaseBusiness();

    public ReceiverNoDisturbModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isNoDisturbSupport() {
        // With no camera manager there is nothing to query, so the feature counts as unsupported.
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DPModel.DP_INDOOR_RECEIVER_DISTURB_SWITCH);
    }

    @Override
    public boolean isNoDisturbOpen() {
        // A missing or non-Boolean value counts as off, because only an explicit TRUE opens the
        // switch.
        return mMQTTCamera != null && Boolean.TRUE.equals(
                mMQTTCamera.queryValueByDPCode(DPModel.DP_INDOOR_RECEIVER_DISTURB_SWITCH, Boolean.class));
    }

    @Override
    public void switchNoDisturb(boolean open) {
        if (mMQTTCamera == null) {
            return;
        }
        // Success posts nothing here; a 1411 follows only when the camera reports the dp through
        // onDeviceDpUpdate.
        mMQTTCamera.publishDP(DPModel.DP_INDOOR_RECEIVER_DISTURB_SWITCH, open, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                // On failure the camera's last cached state is sent back, so the page's switch
                // returns to what the camera holds.
                mHandler.sendMessage(MessageUtil.getMessage(1411, 0, isNoDisturbOpen()));
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (DPModel.DP_INDOOR_RECEIVER_DISTURB_SWITCH.equals(dpCode)) {
            mHandler.sendMessage(MessageUtil.getMessage(1411, 0, isNoDisturbOpen()));
        }
    }

    /**
     * Every timer API call needs a session and targets this device (bizId) with bizType 0.
     */
    private ApiParams timerParams(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizId", getDevId());
        params.putPostData("bizType", 0);
        return params;
    }

    /** The timer's instruction: the receiver's quiet dp (by its id in the doorbell's schema) on or off. */
    private String instruction(boolean quiet) {
        // Falls back to the dp code itself when there is no device bean, no schema or no matching
        // entry. The loop keeps the last match. For example, with a schema entry whose code
        // matches and whose id is "150", instruction(true) gives {"150":true}.
        String dpId = DPModel.DP_INDOOR_RECEIVER_DISTURB;
        if (mDeviceBean != null && mDeviceBean.getSchemaMap() != null) {
            for (SchemaBean schema : mDeviceBean.getSchemaMap().values()) {
                if (DPModel.DP_INDOOR_RECEIVER_DISTURB.equals(schema.code)) {
                    dpId = schema.id;
                }
            }
        }
        JSONObject value = new JSONObject();
        value.put(dpId, quiet);
        return value.toJSONString();
    }

    /**
     * A listener with a next step is the first half of a chain: its success runs next and reports
     * nothing. A listener without one reports OK. Failure at either step reports FAIL, and a first
     * step that already succeeded stays as sent.
     */
    private <T> Business.ResultListener<T> answer(final int what, final Runnable next) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(what, FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                if (next != null) {
                    next.run();
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(what, OK));
                }
            }
        };
    }

    @Override
    public void getNoDisturbPeriod(String devId) {
        ApiParams params = timerParams("thing.m.timer.list");
        params.putPostData("category", CATEGORY);
        mBusiness.asyncArrayList(params, JSONObject.class, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<JSONObject> result, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(1412, FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<JSONObject> timers, String apiName) {
                // LinkedHashMap keeps periods in the order their alias first appears. Both timers
                // with one alias fill the same bean, and loops is taken from whichever timer of
                // the pair comes first.
                Map<String, CameraReceiverNotDisturbPeriodBean> periods = new LinkedHashMap<>();
                for (JSONObject timer : timers) {
                    String alias = timer.getString("aliasName");
                    CameraReceiverNotDisturbPeriodBean bean = periods.get(alias);
                    if (bean == null) {
                        bean = new CameraReceiverNotDisturbPeriodBean();
                        bean.setAliasName(alias);
                        bean.setLoops(timer.getString("loops"));
                        periods.put(alias, bean);
                    }
                    // The value is the instruction JSON, for example {"150":true}. A first entry
                    // equal to TRUE marks the start timer. False, an empty object or an unparsable
                    // value all fill the end fields instead.
                    JSONObject value = JSON.parseObject(timer.getString("value"));
                    boolean quiet = value != null && !value.isEmpty() && Boolean.TRUE.equals(value.values().iterator().next());
                    if (quiet) {
                        bean.setStartId(timer.getString("groupId"));
                        bean.setStartTime(timer.getString("time"));
                    } else {
                        bean.setEndId(timer.getString("groupId"));
                        bean.setEndTime(timer.getString("time"));
                    }
                }
                // The periods go out as a fresh list in obj, with OK in arg1.
                mHandler.sendMessage(MessageUtil.getMessage(1412, OK, new ArrayList<>(periods.values())));
            }
        });
    }

    private void addTimer(String time, String loops, boolean quiet, String alias, Business.ResultListener<String> listener) {
        ApiParams params = timerParams("thing.m.timer.add");
        params.putPostData("category", CATEGORY);
        params.putPostData("time", time);
        params.putPostData("loops", loops);
        params.putPostData("value", instruction(quiet));
        params.putPostData("aliasName", alias);
        mBusiness.asyncRequest(params, String.class, listener);
    }

    @Override
    public void addNoDisturbPeriod(final String startTime, final String endTime, final String loops) {
        // Both timers of the new period get this alias, and that is how the list request pairs
        // them again.
        final String alias = CATEGORY + "_" + System.currentTimeMillis();
        // The end timer is added only from the start timer's success, so 1413 OK means both
        // requests succeeded.
        addTimer(startTime, loops, true, alias, answer(1413,
                () -> addTimer(endTime, loops, false, alias, answer(1413, null))));
    }

    private void updateTimer(String timerId, String time, String loops, boolean quiet, String alias, Business.ResultListener<Boolean> listener) {
        ApiParams params = timerParams("thing.m.timer.update");
        params.putPostData("timerId", timerId);
        params.putPostData("time", time);
        params.putPostData("loops", loops);
        params.putPostData("value", instruction(quiet));
        params.putPostData("aliasName", alias);
        mBusiness.asyncRequestBoolean(params, listener);
    }

    @Override
    public void editNoDisturbPeriod(final String startId, final String endId, final String startTime, final String endTime,
                                    final String loops, final String aliasName) {
        // Same chain as adding, on the bean's existing timer ids: the end timer is updated only
        // after the start update succeeds.
        updateTimer(startId, startTime, loops, true, aliasName, answer(1415,
                () -> updateTimer(endId, endTime, loops, false, aliasName, answer(1415, null))));
    }

    @Override
    public void removeNoDisturbPeriod(List<String> ids) {
        ApiParams params = timerParams("thing.m.timer.status.update");
        // The ids are joined with commas, so ["a","b"] becomes "a,b". Removing a whole period
        // needs both its start and end ids in the list.
        params.putPostData("ids", android.text.TextUtils.join(",", ids));
        params.putPostData("status", 2);
        mBusiness.asyncRequestBoolean(params, answer(1414, null));
    }

    @Override
    public void onDestroy() {
        // The business is torn down before the base model's own cleanup.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
