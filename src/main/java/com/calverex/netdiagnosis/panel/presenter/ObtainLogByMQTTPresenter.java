/*
 * Drives a device log fetch over MQTT and reports its progress to a network-check view.
 * startUploadDeviceLog checks the server-side device meta for supportLogUpd, then sends a
 * logUpd_Start order on protocol 22 and starts a countdown. The listener registered in the
 * constructor watches protocol 23 replies for this device, moving from waiting to receiving on
 * logUpd_Start and back on logUpd_Fin. Results reach the view through receiveDeviceLogResult with
 * codes 0 (info or meta lookup failed), 1 (receiving), 2 (finished) and 3 (timed out).
 * countdownTimer, timer, countdownTask and receiveStatus are shared by the MQTT callback and the
 * Timer thread and guarded by the presenter's monitor, and onDestroy is needed to unregister the
 * listener and stop the timer.
 */
package com.calverex.netdiagnosis.panel.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.model.UploadLogBusiness;
import com.calverex.netdiagnosis.panel.view.INetworkCheck;
import com.calverex.netdiagnosis.util.FileManagerUtils;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ObtainLogByMQTTPresenter extends BasePresenter {

    private static final String TAG_LOG = "DEVICE_LOG";
    /**
     * Protocol number of the incoming replies the listener handles; messages on any other protocol
     * are ignored.
     */
    private static final int MQ_TRANSFER_TYPE = 23;
    /**
     * Protocol number used for the outgoing start and stop orders.
     */
    private static final int MQ_ORDER_TYPE = 22;
    /**
     * Waiting for the device to accept a start order; UploadLogPresenter adds 2 and 3 to this
     * value to match the finished and timed-out codes passed to receiveDeviceLogResult.
     */
    public static final int RECEIVE_START = 0;
    public static final int RECEIVING = 1;
    private Context mContext;
    private String mDevId;
    private INetworkCheck.INetworkCheckView mView;
    /**
     * Seconds left in the current countdown, decremented once per Timer tick. timerCancel sets it
     * to 0, and the listener ignores start and finish replies while it is 0. The initial 30 is
     * above zero, so those guards also pass before any countdown has been started.
     */
    private long countdownTimer = 30;
    private Timer timer;
    private TimerTask countdownTask;
    /**
     * Becomes RECEIVING after an accepted logUpd_Start and returns to RECEIVE_START on logUpd_Fin,
     * stop or timeout; a logUpd_Start reply is only handled while it is RECEIVE_START.
     */
    private int receiveStatus = RECEIVE_START;
    private UploadLogBusiness business = new UploadLogBusiness();

    /**
     * Reads the device id from the "devId" extra and registers the MQTT listener at once, so
     * onDestroy must be called to release it.
     */
    public ObtainLogByMQTTPresenter(Context context, Intent in, INetworkCheck.INetworkCheckView view) {
        mView = view;
        mContext = context;
        mDevId = in.getStringExtra("devId");
        registerMQTTMessageListener();
    }

    /**
     * 监听日志数据
     */
    private final IThingMqttInterceptListener mMQTTInterceptListener = new IThingMqttInterceptListener() {
        // Returns false for every message; all handling is done in onMessageReceived.
        @Override
        public boolean onMessageIntercept(MqttMessageBean mqtt) {
            return false;
        }

        @Override
        public void onMessageReceived(MqttMessageBean mqtt) {
            if (mqtt == null) {
                return;
            }
            try {
                // Only messages whose data id equals this presenter's device id go further.
                if (!TextUtils.equals(mDevId, mqtt.getDataId())) {
                    return;
                }
                if (mqtt.getProtocol() == MQ_TRANSFER_TYPE) {
                    if (mqtt.getData() != null) {
                        JSONObject dataStart = mqtt.getData().getJSONObject("data");
                        if (dataStart != null) {
                            L.i(TAG_LOG, "Received Mqtt data: " + dataStart.toJSONString());
                            // A missing status makes the unboxing cast throw, and a missing
                            // reqType makes the String switch throw NullPointerException; both end
                            // in the catch at the bottom and the message is dropped.
                            int status = (int) dataStart.get("status");
                            String reqType = (String) dataStart.get("reqType");
                            switch (reqType) {
                                case "logUpd_Start":
                                    // Locks the same monitor as the synchronized timer methods, so
                                    // this check and the timer swap cannot interleave with a Timer
                                    // tick. Only the first start reply inside a running countdown
                                    // is accepted.
                                    synchronized (ObtainLogByMQTTPresenter.this) {
                                        if (countdownTimer > 0 && receiveStatus == RECEIVE_START) {
                                            // 取消上一次的定时器
                                            timerCancel();
                                            if (status == 0) {
                                                L.i(TAG_LOG, "Received Mqtt logUpd_Start order, and not timeout");
                                                // 收到logUpd_Start指件，并且没有超时，重新开始倒计时双倍时长
                                                startCountdownTimer(65);
                                                receiveStatus = RECEIVING;
                                                // 告诉正在接收日志
                                                mView.receiveDeviceLogResult(null, 1);
                                            } else {
                                                // Non-zero status shows the in-progress string for 1
                                                // and the failure string for anything else. The
                                                // timer is already cancelled, so countdownTimer is
                                                // 0, later replies are ignored and no timeout is
                                                // reported.
                                                mView.showBizToast(mContext.getString(status == 1 ? R.string.device_network_log_in_progress : R.string.device_network_upload_fail));
                                            }
                                        }
                                    }
                                    break;
                                case "logUpd_Fin":
                                    synchronized (ObtainLogByMQTTPresenter.this) {
                                        // Accepted whenever a countdown is running and status is
                                        // 0, without checking receiveStatus; the cancel sets
                                        // countdownTimer to 0, so a duplicate finish reply is
                                        // ignored.
                                        if (countdownTimer > 0 && status == 0) {
                                            receiveStatus = RECEIVE_START;
                                            timerCancel();
                                            L.i(TAG_LOG, "Received Mqtt logUpd_Fin order, and not timeout");
                                            mView.receiveDeviceLogResult(null, 2);
                                        }
                                    }
                                    break;
                                default:
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 注册接收数据监听
     */
    private void registerMQTTMessageListener() {
        // With no plugin service, no listener is registered and no replies will arrive.
        IThingDevicePlugin iThingDevice = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevice == null) {
            return;
        }
        iThingDevice.getMqttChannelInstance().registerMqttRetainChannelListener(mMQTTInterceptListener);
    }

    // 设备云在线
    public boolean isCloudOnline() {
        // Reads the local device cache; an id not in the cache counts as offline.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.isCloudOnline();
        } else {
            return false;
        }
    }

    // mqtt 上传设备日志
    public void startUploadDeviceLog() {
        // Only a meta entry supportLogUpd that is true leads to the order being sent. A false
        // value ends with no view call at all, and a missing value fails the Boolean unboxing and
        // lands in the catch, which reports code 0.
        business.queryDevInfo(mDevId, new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean bizResult, String apiName) {
                L.i(TAG_LOG, "get deviceInfo fail");
                mView.receiveDeviceLogResult(null, 0);
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean bizResult, String apiName) {
                if (bizResult != null && bizResult.getMeta() != null) {
                    try {
                        Boolean supportLogUpd = (Boolean) bizResult.getMeta().get("supportLogUpd");
                        if (supportLogUpd) {
                            mView.showUploadLoading(mContext.getString(R.string.device_network_obtaining_log));
                            sendUploadDeviceLogOrder();
                        }
                    } catch (Exception e) {
                        L.i(TAG_LOG, "get mete info fail");
                        e.printStackTrace();
                        mView.receiveDeviceLogResult(null, 0);
                    }
                } else {
                    L.i(TAG_LOG, "get deviceInfo fail");
                    // Cancels any countdown left from an earlier order before reporting failure.
                    timerCancel();
                    mView.receiveDeviceLogResult(null, 0);
                }
            }
        });
    }

    public void checkIsShowUploadBtn() {
        // While FileManagerUtils.isMqOnline() is false, the cached device meta gives an early
        // answer; the server query below runs in every case and may call showUploadBtn again with
        // its own answer.
        if (!FileManagerUtils.isMqOnline()) {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
            if (deviceBean != null && deviceBean.getMeta() != null) {
                try {
                    Boolean supportLogUpd = (Boolean) deviceBean.getMeta().get("supportLogUpd");
                    // A false flag leaves the button as it is; a missing flag throws on unboxing
                    // and hides it.
                    if (supportLogUpd) {
                        // 显示上传日志按钮
                        mView.showUploadBtn(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showUploadBtn(false);
                }
            } else {
                mView.showUploadBtn(false);
            }
        }
        // Server meta gives the final answer: failure, missing info or missing meta hides the
        // button, true shows it, false leaves it unchanged.
        business.queryDevInfo(mDevId, new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean bizResult, String apiName) {
                L.i(TAG_LOG, "get deviceInfo fail");
                mView.showUploadBtn(false);
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean bizResult, String apiName) {
                if (bizResult != null && bizResult.getMeta() != null) {
                    try {
                        Boolean supportLogUpd = (Boolean) bizResult.getMeta().get("supportLogUpd");
                        if (supportLogUpd) {
                            // 显示上传日志按钮
                            mView.showUploadBtn(true);
                        }
                    } catch (Exception e) {
                        L.i(TAG_LOG, "get mete info fail");
                        e.printStackTrace();
                        mView.showUploadBtn(false);
                    }
                } else {
                    L.i(TAG_LOG, "get deviceInfo fail");
                    mView.showUploadBtn(false);
                }
            }
        });
    }

    private void sendUploadDeviceLogOrder() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("reqType", "logUpd_Start");
        HashMap<String, Object> map1 = new HashMap<>();
        // The order sent is {reqType: logUpd_Start, data: {ts: 60}} on protocol 22.
        map1.put("ts", 60);
        map.put("data", map1);
        L.i(TAG_LOG, "put mqtt " + MQ_ORDER_TYPE + "，order：logUpd_Start");
        FileManagerUtils.sendMqttMessage(mDevId, map, MQ_ORDER_TYPE);
        // Gives the device 30 ticks to accept; with the first tick at once, a silent device is
        // reported as timed out (code 3) about 29 seconds later.
        startCountdownTimer(30);
    }

    public void putStopReceiveOrder() {
        // Only the state reset holds the lock; the stop order is sent after the lock is released.
        synchronized (this) {
            timerCancel();
            receiveStatus = RECEIVE_START;
        }
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("reqType", "logUpd_Stop");
        L.i(TAG_LOG, "put mqtt " + MQ_ORDER_TYPE + "，order：logUpd_Stop");
        FileManagerUtils.sendMqttMessage(mDevId, map2, MQ_ORDER_TYPE);
    }

    /**
     * Each call creates a new Timer whose task runs at once and then every 1000 ms. A task whose
     * countdownTask field has since been replaced returns without counting, so only the newest
     * task can time out.
     */
    private synchronized void startCountdownTimer(int time) {
        countdownTimer = time;
        timer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                boolean timedOut;
                synchronized (ObtainLogByMQTTPresenter.this) {
                    // Ticks from a replaced or cancelled task stop here.
                    if (countdownTask != this) {
                        return;
                    }
                    countdownTimer--;
                    timedOut = countdownTimer == 0;
                }
                // The view call and the stop order run outside the lock; timerCancel and
                // putStopReceiveOrder take it again themselves.
                if (timedOut) {
                    L.i(TAG_LOG, "Received Mqtt timeout");
                    mView.receiveDeviceLogResult(null, 3);
                    // Timer.cancel may be called from the timer's own task; the current run
                    // completes and no further runs happen.
                    timerCancel();
                    putStopReceiveOrder();
                }
            }
        };
        timer.schedule(countdownTask, 0, 1000);
    }

    private synchronized void timerCancel() {
        try {
            // Zeroing countdownTimer is what makes the listener's countdownTimer > 0 guards reject
            // later replies.
            countdownTimer = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener registered in the constructor, then stops any running countdown.
        unregisterMQTTMessageListener();
        timerCancel();
    }

    /**
     * 销毁接收数据监听
     */
    private void unregisterMQTTMessageListener() {
        IThingDevicePlugin iThingDevice = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevice == null) {
            return;
        }
        iThingDevice.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mMQTTInterceptListener);
    }
}
