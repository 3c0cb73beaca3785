/*
 * Fetches a device's log over the local network and hands the finished file to the view.
 * isVoluntaryObtainDeviceLog checks the cached device state and, when needed, a cloud capability
 * flag, then sends a logUpd_Qry control frame. The listener registered in the constructor answers
 * each device reply with the next step: Qry reply, then Start order, then file set-up, then data
 * frames, then write and report. Two java.util.Timer tasks guard the exchange, a 30-second
 * countdown while waiting for a reply and a 10-second silence check while data flows, and either
 * one ends the exchange with a Stop order. receiveStatus, logType, logData, dataMap and logFile
 * are shared by the listener, the timers and the public calls, and onDestroy must run to stop a
 * transfer and unhook the listener.
 */
package com.calverex.netdiagnosis.panel.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.model.UploadLogBusiness;
import com.calverex.netdiagnosis.panel.view.INetworkCheck;
import com.calverex.netdiagnosis.util.FileManagerUtils;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.hardware.IDevResponseWithoutDpDataListener;
import com.calverex.smart.interior.hardware.IThingHardware;
import com.calverex.smart.interior.hardware.ThingLocalNormalControlBean;
import com.calverex.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 通过局域网获取设备日志pre
 *
 */
public class ObtainLogByLanPresenter extends BasePresenter {
    /**
     * Values of the reqType field in the JSON control frames; the same strings are sent to the
     * device and matched in its replies.
     */
    private static final String LAN_ORDER_QRY = "logUpd_Qry";
    private static final String LAN_ORDER_START = "logUpd_Start";
    private static final String LAN_ORDER_STOP = "logUpd_Stop";
    private static final String LAN_ORDER_FIN = "logUpd_Fin";

    private Context mContext;
    private INetworkCheck.INetworkCheckView mView;
    private String mDevId;
    private Timer timer;
    /**
     * Seconds left on the reply countdown. timerCancel sets it to 0, and the Qry and Start
     * handlers act only while it is above 0, so a reply that arrives after a timeout or
     * cancellation is ignored.
     */
    private long countdownTimer = 30L;
    private TimerTask countdownTask;
    private TimerTask loopTask;
    /**
     * Bytes of the current log: appended frame by frame in real-time mode, rebuilt from dataMap in
     * file mode.
     */
    private byte[] logData = new byte[0];
    /**
     * File-mode packets keyed by sequence number; a TreeMap so that iteration gives ascending
     * order for reassembly, and a repeated number replaces the earlier packet instead of counting
     * twice.
     */
    private final Map<Integer, byte[]> dataMap = new TreeMap<>();
    /**
     * True when the view asked for the log; only then are results, toasts and permission prompts
     * shown.
     */
    private boolean isVoluntaryObtainDeviceLog;
    private static final int LOG_TYPE_REAL_TIME = 0;
    private static final int LOG_TYPE_FILE = 1;
    private static final String TAG_LOG = "DEVICE_LOG";
    /**
     * Set from the device's Qry reply; until then it holds 0, the real-time type.
     */
    private int logType;
    /**
     * Time of the last data frame or Start reply, read by the silence check in startLoopTimer.
     */
    private long lastReceiveTime;
    private File logFile;
    public static final int RECEIVE_START = 0;
    public static final int RECEIVING = 1;
    public static final int RECEIVE_SUCCESS = 2;
    /**
     * One of the public RECEIVE_* values; RECEIVING blocks a new request, RECEIVE_SUCCESS lets the
     * next request return logFile directly.
     */
    private int receiveStatus = RECEIVE_START;
    /**
     * Frame type of JSON control orders; 0x30 below marks raw log data frames.
     */
    private static final int LAN_ORDER_TYPE = 0x40;
    private static final int LAN_TRANSFER_TYPE = 0x30;

    public ObtainLogByLanPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        this.mView = view;
        this.mContext = context;
        this.mDevId = intent.getStringExtra("devId");
        // Registered at once so device replies are caught before any order is sent; onDestroy
        // clears it again.
        registerListener();
    }

    /**
     * 初始化文件
     * @param fileName 文件名称
     */
    private void initFile(String fileName) {
        L.i(TAG_LOG, "init device log");
        // With no usable name the log goes to <devId>.log in this directory; a name such as "../x"
        // resolves outside it, fails the check and falls back to that default.
        String logDir = StorageUtil.getThingDeletableCacheDirectory() + "Log";
        String logPath = logDir + File.separator + mDevId + ".log";
        if (!TextUtils.isEmpty(fileName)) {
            String namedPath = logDir + File.separator + fileName;
            if (isInsideDirectory(new File(logDir), new File(namedPath))) {
                logPath = namedPath;
            } else {
                L.e(TAG_LOG, "invalid device log file name: " + fileName);
            }
        }
        // Any earlier log at the path is removed; the empty file is created here only when the
        // delete call reports success.
        if (ThingFileUtils.delete(logPath)) {
            L.i(TAG_LOG, "delete device log success");
            ThingFileUtils.createOrExistsFile(logPath);
        }

        logFile = new File(logPath);
        // Clearing both buffers keeps bytes of an earlier transfer out of the new log.
        dataMap.clear();
        logData = new byte[0];
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops a
     * sibling such as "LogOld" from matching the prefix "Log", and the directory itself does not
     * count as inside. Any IOException is treated as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 注册日志监听
     */
    public void registerListener() {
        IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
        if (hardwarePlugin != null) {
            IThingHardware thingHardware = hardwarePlugin.getHardwareInstance();
            thingHardware.setDevResponseWithoutDpDataListener(new IDevResponseWithoutDpDataListener() {
                @Override
                public void onResponse(String devId, int type, boolean send, byte[] payload) {
                    // The hardware instance reports frames of every device; only this presenter's
                    // device is handled.
                    if (!TextUtils.equals(devId, mDevId)) {
                        return;
                    }
                    try {
                        if (type == LAN_ORDER_TYPE) {
                            // lan关于日志的命令
                            String str = FileManagerUtils.byteToString(payload);
                            L.i(TAG_LOG, "order data: " + str);
                            // Control frames carry a JSON object with reqType, status and an
                            // optional data object.
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            if (jsonObject == null || jsonObject.get("reqType") == null) {return;}
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String reqType = (String) jsonObject.get("reqType");
                            int status = (int) jsonObject.get("status");
                            switch (reqType) {
                                case LAN_ORDER_QRY: // 设备支持日志命令，后续操作取决与该命令回参的日志文件类型
                                    // Accepted only while the countdown runs and status is 0. The
                                    // countdown is then cancelled, logType stored, and the Start
                                    // order sent, which starts a fresh countdown; a non-zero
                                    // status leaves the old countdown running until it times out.
                                    if (jsonData != null && countdownTimer > 0 && status == 0) {
                                        timerCancel();
                                        logType = (int) jsonData.get("logType");
                                        //回复设备该命令后主动发送start指令
                                        putStartReceiveOrder();
                                        L.i(TAG_LOG, "Received " + LAN_ORDER_QRY + " order，logType: " + logType);
                                    }
                                    break;
                                case LAN_ORDER_START: // 设备准备好发送日志，收到该指令后初始化日志文件，并开始接收超时检测
                                    // On success the exchange switches from the reply countdown to
                                    // the silence check; lastReceiveTime is reset first so the
                                    // first check does not fire at once.
                                    if ( countdownTimer > 0 && status == 0
                                            && jsonData != null) {
                                        timerCancel();
                                        lastReceiveTime = System.currentTimeMillis();
                                        String name = (String) jsonData.get("name");
                                        initFile(name);
                                        startLoopTimer();
                                        L.i(TAG_LOG, "Received " + LAN_ORDER_START + " order，logFile name is " + name);
                                    } else {
                                        timerCancel();
                                        L.i(TAG_LOG, "Received " + LAN_ORDER_START + " order，status is " + status);
                                        // status 1: 设备日志上传中
                                        if (status == 1 && isVoluntaryObtainDeviceLog) {
                                            receiveStatus = RECEIVE_START;
                                            mView.showBizToast(mContext.getString(R.string.device_network_log_in_progress));
                                        } else {
                                            sendReceiveDeviceLogResult(RECEIVE_START);
                                        }
                                    }
                                    break;
                                case LAN_ORDER_STOP:
                                    // A Stop from the device cancels the timers and resets the
                                    // status without sending a result to the view.
                                    timerCancel();
                                    L.i(TAG_LOG, "Received " + LAN_ORDER_STOP + " order");
                                    receiveStatus = RECEIVE_START;
                                    break;
                                case LAN_ORDER_FIN:
                                    L.i(TAG_LOG, "Received " + LAN_ORDER_FIN + " order");
                                    //设备上报结束日志命令
                                    if (logType == LOG_TYPE_REAL_TIME) {
                                        try {
                                            timerCancel();
                                            FileManagerUtils.writeBytesToFile(logFile, logData);
                                            sendReceiveDeviceLogResult(RECEIVE_SUCCESS);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            sendReceiveDeviceLogResult(RECEIVE_START);
                                        }
                                    }
                                    break;
                                default:break;
                            }
                        } else if (type == LAN_TRANSFER_TYPE) {
                            // 日志数据
                            lastReceiveTime = System.currentTimeMillis();
                            //此处处理日志包格式，日志内容为payload
                            if (logType == LOG_TYPE_FILE) {
                                // Packet layout: bytes 0-3 total packet count, bytes 4-7 sequence
                                // number, log content from byte 12; bytes 8-11 are not read.
                                int packNum = FileManagerUtils.bytesToInt(payload, 0); // 包总数
                                int seqNum = FileManagerUtils.bytesToInt(payload, 4); // 当前包序号
                                L.i(TAG_LOG, "file log detail: packNum: " + packNum + "seqNum: " + seqNum);
                                dataMap.put(seqNum, FileManagerUtils.sliceByteArray(payload, 12, payload.length - 12));
                                // Completion is counted by distinct sequence numbers. Example:
                                // packNum 3 with packets 2, 0, 1 arriving in that order; after the
                                // third put the size is 3 and the content is joined as 0, 1, 2.
                                if (dataMap.size() == packNum) {//接收完成
                                    timerCancel();
                                    logData = new byte[0];
                                    for (Integer codeSeq : dataMap.keySet()) {
                                        logData = FileManagerUtils.addByteArrays(logData, dataMap.get(codeSeq));
                                    }
                                    FileManagerUtils.writeBytesToFile(logFile, logData);
                                    sendReceiveDeviceLogResult(RECEIVE_SUCCESS);
                                }
                            } else if (logType == LOG_TYPE_REAL_TIME) {
                                L.i(TAG_LOG, "real time log");
                                // Real-time payloads have no header and are appended whole until
                                // Fin arrives.
                                logData = FileManagerUtils.addByteArrays(logData, payload);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // A parse or write error ends an active transfer as failure; outside
                        // RECEIVING it is only printed.
                        if (receiveStatus == RECEIVING) {
                            timerCancel();
                            sendReceiveDeviceLogResult(RECEIVE_START);
                        }
                    }
                }
            });
        }
    }


    /**
     * 发送获取设备日志命令
     * @param isVoluntary 是否为主动获取
     */
    public void isVoluntaryObtainDeviceLog(boolean isVoluntary) {
        // Stored first, since every later callback for this request reads it to decide whether to
        // notify the view.
        this.isVoluntaryObtainDeviceLog = isVoluntary;
            //如果正在接收设备日志，则不重新获取
            if (receiveStatus == RECEIVING) {
                mView.showUploadLoading(mContext.getString(R.string.device_network_obtaining_log));
                return;
            }
            //如果已经接收成功，则直接提供
            if (receiveStatus == RECEIVE_SUCCESS) {
                mView.receiveDeviceLogResult(logFile,0);
                receiveStatus = RECEIVE_START;
                return;
            }
            DeviceBean deviceBean = BusinessInjectManager.getInstance()
                    .getDeviceCoreCache()
                    .getDeviceBean(mDevId);
            //设备不在局域网，或云端与MQTT均在线时，不通过局域网获取设备日志
            if (deviceBean == null ||
                    (!deviceBean.getIsLocalOnline() || (deviceBean.isCloudOnline() && FileManagerUtils.isMqOnline()))) {
                sendReceiveDeviceLogResult(RECEIVE_START);
                return;
            }
            //主动获取时显示加载提示
            if (receiveStatus == RECEIVE_START && isVoluntary) {
                mView.showUploadLoading(mContext.getString(R.string.device_network_obtaining_log));
            }
            //当前是否有网络
            if (!FileManagerUtils.isMqOnline()) {
                startReceiveDeviceLog();
            } else {
                //通过云端判断设备是否支持通过局域网获取日志，如支持则通过局域网获取日志
                UploadLogBusiness business = new UploadLogBusiness();
                business.queryDevInfo(mDevId, new Business.ResultListener<DevInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, DevInfoBean bizResult, String apiName) {
                        L.i(TAG_LOG, "get deviceInfo fail");
                        sendReceiveDeviceLogResult(RECEIVE_START);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, DevInfoBean bizResult, String apiName) {
                        if (bizResult != null && bizResult.getMeta() != null) {
                            try {
                                // The cloud meta flag supportLogUpd decides the path; a wrong type
                                // or any other exception in this block is reported as failure.
                                Boolean isSupport = (Boolean) bizResult.getMeta().get("supportLogUpd");
                                if (isSupport) {
                                    startReceiveDeviceLog();
                                } else {
                                    sendReceiveDeviceLogResult(RECEIVE_START);
                                }
                            }catch (Exception e) {
                                L.i(TAG_LOG, "get mete info fail");
                                e.printStackTrace();
                                sendReceiveDeviceLogResult(RECEIVE_START);
                            }
                        } else {
                            L.i(TAG_LOG, "get deviceInfo fail");
                            sendReceiveDeviceLogResult(RECEIVE_START);
                        }
                    }
                });
            }
    }

    /**
     * 开始接收日志
     */
    private void startReceiveDeviceLog(){
        // Storage permission is checked only below Android 13 (TIRAMISU). A non-voluntary request
        // without it returns silently: no order, no result, status unchanged. The prompt needs
        // mContext to be an Activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !ThingPermission.hasPermissions(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //非主动获取时不申请权限
            if (!isVoluntaryObtainDeviceLog) {return;}
            ThingPermissionUI thingPermissionUI = new ThingPermissionUI.Builder((Activity) mContext)
                    .addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .setListener(new PermissionUIListener() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isallGranted) {
                            putQryReceiveOrder();
                        }
                        @Override
                        public void onDenied(List<String> permissions) {
                            sendReceiveDeviceLogResult(RECEIVE_START);
                        }

                        @Override
                        public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                        }

                    })
                    .create();
            thingPermissionUI.showPermissionUI();
        } else {
            putQryReceiveOrder();
        }
    }

    /**
     * 发送 回复qry接收命令
     */
    private void putQryReceiveOrder() {
        //开始接收日志命令
        JSONObject jsonObjectOrder = new JSONObject();
        jsonObjectOrder.put("reqType", LAN_ORDER_QRY);
        sendLanMessageToDevice(mDevId, jsonObjectOrder, 0x40, LAN_ORDER_QRY);

        //超过30s拿不到日志结束的信号，就认为需要停止日志获取
        startCountdownTimer();
        // Status becomes RECEIVING as soon as the Qry is sent, before the device answers, so a
        // second request only shows the loading hint.
        receiveStatus = RECEIVING;
    }

    /**
     * 发送获取日志命令
     */
    public void putStartReceiveOrder() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reqType", LAN_ORDER_START);
        HashMap<String, Object> data = new HashMap<>();
        data.put("ts", 60);
        jsonObject.put("data", data);
        sendLanMessageToDevice(mDevId, jsonObject, 0x40, LAN_ORDER_START);
        // A new countdown waits for the device's Start reply; the Qry handler cancelled the
        // previous timer before calling this.
        startCountdownTimer();
    }

    /**
     * 发送结束获取日志命令
     */
    public void putStopReceiveOrder() {
        // Status resets before sending; a failed Stop is not reported, since onError handles only
        // Qry and Start.
        receiveStatus = RECEIVE_START;
        //停止接收日志命令
        JSONObject jsonObjectOrder = new JSONObject();
        jsonObjectOrder.put("reqType", LAN_ORDER_STOP);
        sendLanMessageToDevice(mDevId, jsonObjectOrder, 0x40, LAN_ORDER_STOP);
    }

    /**
     * 向设备发送命令
     * @param devId 设备id
     * @param data 命令内容
     * @param frameTypeEnum 帧类型
     * @param reqType 命令模式
     */
    public void sendLanMessageToDevice(String devId, JSONObject data, int frameTypeEnum, String reqType) {
        L.i(TAG_LOG, "device: " +devId+ " put order: " + reqType + " data: " + data.toJSONString());
        // The local key comes from the cached device bean, so the device must be in the cache.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        ThingLocalNormalControlBean bean =
                new ThingLocalNormalControlBean().setDevId(devId)
                        .setData(data)
                        .setLocalKey(deviceBean.getLocalKey())
                        .setFrameTypeEnum(frameTypeEnum);
        IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);

        if (hardwarePlugin != null) {
            IThingHardware thingHardware = hardwarePlugin.getHardwareInstance();
            thingHardware.normalControl(bean, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Only Qry and Start failures end the exchange, as those are the orders a
                    // reply is being waited for.
                    if (TextUtils.equals(reqType, LAN_ORDER_QRY) || TextUtils.equals(reqType, LAN_ORDER_START)) {
                        L.e(TAG_LOG, "put order fail " + reqType );
                        timerCancel();
                        sendReceiveDeviceLogResult(RECEIVE_START);
                    }
                }

                @Override
                public void onSuccess() {
                    L.i(TAG_LOG, "put order success " + reqType);
                }
            });
        }
    }

    /**
     * 开始超时倒计时任务
     */
    private void startCountdownTimer(){
        // The task runs at once and then every second: 30 becomes 29 at 0 s and reaches 0 at 29 s,
        // when it cancels the timers, reports failure and sends Stop. It runs on the Timer's
        // background thread.
        countdownTimer = 30L;
        timer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownTimer--;
                if (countdownTimer == 0) {
                    L.e(TAG_LOG, "countdown timeout");
                    timerCancel();
                    sendReceiveDeviceLogResult(RECEIVE_START);
                    putStopReceiveOrder();
                }
            }
        };
        timer.schedule(countdownTask, 0L, 1000L);
    }

    /**
     * 日志循环任务
     */
    private void startLoopTimer() {
        // Checks every 2 s for more than 10 s without a frame. With the last frame at 0 s and
        // checks on even seconds, the 10 s check sees exactly 10000 ms, which is not over the
        // limit, so the 12 s check ends the exchange.
        timer = new Timer();
        loopTask = new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - lastReceiveTime)  > 10000L) {
                    L.e(TAG_LOG, "loop timeout");
                    timerCancel();
                    sendReceiveDeviceLogResult(RECEIVE_START);
                    putStopReceiveOrder();
                }
            }
        };
        timer.scheduleAtFixedRate(loopTask,0L,2000L);
    }

    /**
     * 向view层返回日志获取结果
     * @param receiveStatus 日志获取状态：start(RECEIVE_START)、receiving(RECEIVING)、success(RECEIVE_SUCCESS)
     */
    private void sendReceiveDeviceLogResult(int receiveStatus) {
        // The status is stored even when the view is not notified. The view gets the file only on
        // success, null otherwise, and after a delivered success the status goes back to start so
        // the next request fetches anew.
        this.receiveStatus = receiveStatus;
        if (isVoluntaryObtainDeviceLog) {
            mView.receiveDeviceLogResult(receiveStatus == RECEIVE_SUCCESS ? logFile : null, 0);
            if (this.receiveStatus == RECEIVE_SUCCESS) {
                this.receiveStatus = RECEIVE_START;
            }
        }
    }

    /**
     * 取消任务
     */
    private void timerCancel() {
        try {
            // A zero countdown also marks that no reply is awaited. Both tasks share the one Timer
            // field, so cancelling it stops whichever task is scheduled.
            countdownTimer = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            if (loopTask != null) {
                loopTask.cancel();
                loopTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设备是否在局域网
     */
    public boolean isLocalOnline() {
        // A device missing from the cache counts as not on the local network.
        DeviceBean deviceBean = BusinessInjectManager.getInstance()
                .getDeviceCoreCache()
                .getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.getIsLocalOnline();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device is told to stop only mid-transfer; afterwards the timers are cancelled and
        // the listener cleared so the hardware instance no longer calls into this presenter.
        if (receiveStatus == RECEIVING) {
            putStopReceiveOrder();
        }
        timerCancel();
        IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
        if (hardwarePlugin != null) {
            hardwarePlugin.getHardwareInstance().setDevResponseWithoutDpDataListener(null);
        }
    }
}
