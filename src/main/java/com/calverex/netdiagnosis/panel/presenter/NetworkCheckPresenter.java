/*
 * Runs a staged network diagnosis for one device and shows each stage's outcome as rows in a list
 * that the view displays. The presenter loads the rows from the model, requests an RSSI threshold
 * and starts NetCheckAsyncTask with the device id. The task's timer threads, IO threads and SDK
 * callbacks report progress as integer codes through publishProgress, and onProgressUpdate turns
 * each code into a change to row 0 (local or internet), row 1 (device signal) or row 2 (cloud). A
 * device that is online on the LAN goes through a signal check and then a cloud ping, with
 * traceroute as the fallback; any other device goes through a ping of the API domain. END_SIGNAL
 * trims the rows, shows the final result and sends a statistics event.
 */
package com.calverex.netdiagnosis.panel.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.calverex.netdiagnosis.LDNetDiagnoService.LDNetTraceRoute;
import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.TraceRouteHelper;
import com.calverex.netdiagnosis.panel.bean.NetworkCheckBean;
import com.calverex.netdiagnosis.panel.bean.NetworkCheckModel;
import com.calverex.netdiagnosis.panel.utils.CmdUtils;
import com.calverex.netdiagnosis.panel.utils.NetUtils;
import com.calverex.netdiagnosis.panel.view.INetworkCheck;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.user.bean.Domain;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingSearchDeviceListener;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.DeviceActiveEnum;
import com.calverex.smart.statapi.StatService;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description：网络诊断-Presenter
 */
public class NetworkCheckPresenter extends BasePresenter {
    private static final String TAG = "NetworkCheckPresenter";
    //手机有有网络并且能连接互联网
    public static final int NET_GOOD = 1;
    //手机有网络，但是不能连接互联网
    public static final int NET_BLOCK = 0;
    //手机网络状态不稳定
    public static final int NET_UNSTABLE = -1;

    //设备连接云端
    public static final int THING_CONN_GOOD = 4;
    public static final String THING_WEB = "www.vendor.example";
    //网络状态不稳定
    public static final int THING_CONN_UNSTABLE = 5;
    //设备连接无法接入
    public static final int THING_CONN_FAILED = 6;

    //设备信号强
    public static final int DEV_SIGNAL_GOOD = 7;
    //设备信号弱
    public static final int DEV_SIGNAL_BAD = 8;
    //设备信号不存在
    public static final int DEV_SIGNAL_NOT_RECEIVED = 9;

    /**
     * Progress codes published by checkInternetConnect after pinging the API domain;
     * INTERNET_CONN_FAILED is also written into stat_result.
     */
    public static final int INTERNET_CONN_SUCC = 2;
    public static final int INTERNET_CONN_FAILED = 1;

    //设备在线方式
    public static final int DEV_CONN = 0;

    /**
     * Published when a stage starts, so onProgressUpdate can put a loading spinner on that stage's
     * row. All progress codes go through one switch and must stay distinct: DEV_CONN is 0 and
     * INTERNET_CONN_FAILED is 1, so a new code cannot reuse those values.
     */
    public static final int STEP_1_SIGNAL = 111;
    public static final int STEP_2_SIGNAL = 222;
    public static final int STEP_3_SIGNAL = 333;
    public static final int STEP_4_SINGAL = 444;


    /**
     * The last code of a run: it trims the rows, reveals the results and ends the task's timers
     * and listeners.
     */
    public static final int END_SIGNAL = 555;

    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";

    /**
     * Set at END_SIGNAL when the cloud step passed, and true only if the RSSI was above the
     * threshold and isNetGood still held; the view receives it when the final result rows load.
     */
    boolean checkSuccess = false;

    private static final int DEVICE_PORT = 6670;
    private INetworkCheck.INetworkCheckModelView mModel;
    private INetworkCheck.INetworkCheckView mView;
    private String mDevId;
    private Context mContext;
    private NetCheckAsyncTask task;
    /**
     * The result code sent by statNetWorkCheckStatus when fetching the final result rows fails;
     * several progress cases overwrite it, and a retry resets it to NET_UNSTABLE.
     */
    private int stat_result = NET_UNSTABLE;
    /**
     * The task gets this same list instance and changes it in place (removes, clears and refills
     * rows), so this field shows those changes.
     */
    private List<NetworkCheckBean> list = new ArrayList<>();
    private INetworkCheck.GetRssiExtremityCallback mGetRssiExtremityCallback;
    /**
     * This field is only ever false in the presenter; the task keeps its own mShowResult flag,
     * which it sets at the end.
     */
    private boolean showResult = false;
    /**
     * RSSI threshold in dBm: a reading must be strictly greater to count as good, so -65 is good
     * and -70 is bad. The field is static, so a value from the model callback applies to every
     * instance.
     */
    private static int WIFI_SIGNAL_BODER = -70;
    /**
     * Written by the cloud-result cases in onProgressUpdate; END_SIGNAL fetches the final result
     * rows only when it is true.
     */
    private boolean mIsStep3Success = false;
    /**
     * Stays true when no signal reading arrives; requestWifiSignal sets it from the comparison
     * with the threshold.
     */
    private boolean mRssiIsInExtremity = true;

    private RetryListener mRetryListener;
    /**
     * Starts the first check at once. The threshold request runs in parallel, so if its callback
     * has not yet run when a signal reading arrives, the reading is compared with -70.
     */
    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView networkCheckView) {
        this.mModel = new NetworkCheckModel(context);
        this.mView = networkCheckView;
        this.mContext = context;
        this.mDevId = intent.getStringExtra("devId");
        L.d(TAG, "devId=" + mDevId);
        list = mModel.getCheckData();

        mGetRssiExtremityCallback = new INetworkCheck.GetRssiExtremityCallback() {
            @Override
            public void getRssiExtremitySuccess(RssiExtremityBean rssiExtremityBean) {
                if (rssiExtremityBean != null) {
                    // A null bean leaves the current threshold unchanged.
                    WIFI_SIGNAL_BODER = rssiExtremityBean.getValue();
                }
            }

            @Override
            public void getRssiExtremityFailure() {

            }
        };

        mModel.getRssiExtremity(mDevId, mGetRssiExtremityCallback);

        networkCheckView.setCheckData(list, showResult);
        // The execute arguments must stay in this order (context, view, list), because
        // doInBackground unpacks them by index.
        task = new NetCheckAsyncTask(mDevId);
        task.execute(mContext, mView, list);
    }

    public void setOnRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }

    /**
     * Only the check-again button acts: it reloads fresh rows, resets stat_result, requests the
     * threshold again and runs a new task with its own flags. The retry listener is told after the
     * new task has started.
     */
    public void onClick(int id) {
        if (id == R.id.btn_check_again) {
            //重试
            list = mModel.getCheckData();
            stat_result = NET_UNSTABLE;
            mView.setCheckData(list, showResult);
            mModel.getRssiExtremity(mDevId, mGetRssiExtremityCallback);
            task = null;
            task = new NetCheckAsyncTask(mDevId);
            task.execute(mContext, mView, list);
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        }
    }

    /**
     * Cancels the current task and calls its destroy, which stops its timer and unregisters the
     * LAN discovery listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGetRssiExtremityCallback = null;
        task.cancel(true);
        task.destroy();
    }

    /**
     * Called after the check-again button has started a new run.
     */
    public interface RetryListener {
        void onRetry();
    }
    /**
     * An inner class, so it writes the presenter fields stat_result, mIsStep3Success,
     * mRssiIsInExtremity and checkSuccess, and it uses mModel. doInBackground only schedules work;
     * the rest runs on Timer threads, IO threads and SDK callbacks. AsyncTask still delivers
     * progress published after doInBackground returns, unless the task was cancelled, and
     * onProgressUpdate applies every code on the main thread.
     */
    class NetCheckAsyncTask extends AsyncTask {
        private static final String TAG = "NetCheckAsyncTask";
        private Context mContext;
        private INetworkCheck.INetworkCheckView mView;
        private List<NetworkCheckBean> mNetCheckList = new ArrayList<>();
        /**
         * Holds one Timer at a time; executeCheckThingByTask cancels the old timer before it
         * schedules a new one.
         */
        private Timer timer;
        private TimerTask task;

        /**
         * Makes checkInternetConnect run at most once per task, whether the discovery listener or
         * the 2-second timer triggers it first.
         */
        private volatile boolean hasUDPChecked = false;
        /**
         * Starts true and is cleared by any of these: the internet-path check, a failed or slow
         * cloud ping, a failed traceroute, or a missing signal. Most end paths hand it to the view
         * as the success flag.
         */
        private volatile boolean isNetGood = true;
        /**
         * Becomes false after DEV_SIGNAL_NOT_RECEIVED; END_SIGNAL then drops the cloud row and
         * skips the result fetch.
         */
        private boolean mDevReceived = true;
        /**
         * Only the first timer firing that finds this true goes on to checkConn, so the cloud
         * check runs once even if the fallback and a signal reply both fire.
         */
        private volatile boolean canUpdate = true;
        /**
         * False while checks run; END_SIGNAL sets it true so the view shows the result layout.
         */
        private boolean mShowResult = false;
        private IThingDevice mThingDevice;
        private TraceRouteHelper routeHelper;
        private String mDevId;


        /**
         * The parsed RSSI. A value of 0 means no reading was received, and checkConn and
         * startTraceRoute then publish DEV_SIGNAL_NOT_RECEIVED.
         */
        private int signalInt = 0;

        //设备是否连接：0 未知，1 经互联网检测，2 设备在局域网在线
        private int devConn = DEV_CONN;

        /**
         * Only the first signal reply is acted on; later ones return early.
         */
        private boolean hasReceivedSignal = false;

        private AtomicBoolean checkConnResultAtomicBoolean = new AtomicBoolean();

        private static final int STEP_1_FAILED = 1;
        private static final int STEP_1_SUCCESS = 2;
        /**
         * The stat_result value recorded when the device is judged not to be around.
         */
        private static final int WIFI_SIGNAL_NOT_RECEIVED = 3;

        /**
         * devicePlugin is declared further down but is already set here, because field
         * initializers run before the constructor body.
         */
        public NetCheckAsyncTask(String devId) {
            if (devicePlugin != null) {
                mThingDevice = devicePlugin.newDeviceInstance(devId);
            }
            this.mDevId = devId;
            this.hasReceivedSignal = false;
            L.d(TAG, "current=" + Thread.currentThread());
        }

        /**
         * checkDevConnect only schedules timers and listeners and then returns, so the background
         * part ends almost at once; the empty result is not used.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            mContext = (Context) objects[0];
            mView = (INetworkCheck.INetworkCheckView) objects[1];
            mNetCheckList = (List<NetworkCheckBean>) objects[2];
            publishProgress(STEP_1_SIGNAL);
            checkDevConnect();
            return "";
        }

        /**
         * Row indexes 0, 1 and 2 assume the model gave at least three rows. Each case updates one
         * row and sends the whole list to the view again.
         */
        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            int msg = (Integer) values[0];
            NetworkCheckBean networkCheckBean;
            switch (msg) {
                case STEP_1_SIGNAL:
                    L.d(TAG, "STEP_1_SIGNAL");
                    mView.setUIAndAnimation(true, true);
                    networkCheckBean = mNetCheckList.get(0);
                    networkCheckBean.setResBackId(R.drawable.panel_rotate_loading);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case STEP_2_SIGNAL:
                    networkCheckBean = mNetCheckList.get(1);
                    networkCheckBean.setResBackId(R.drawable.panel_rotate_loading);
                    networkCheckBean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case STEP_3_SIGNAL:
                    networkCheckBean = mNetCheckList.get(2);
                    networkCheckBean.setResBackId(R.drawable.panel_rotate_loading);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case STEP_4_SINGAL:
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // The device is online on the LAN, so row 0 passes with no spinner.
                case DEV_CONN:
                    networkCheckBean = mNetCheckList.get(0);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setFinishedCheck(true);
                    networkCheckBean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // The phone reaches the API domain but the device was not found on the LAN, so row
                // 0 reports that the device is not nearby, and 3 is recorded.
                case INTERNET_CONN_SUCC:
                    stat_result = WIFI_SIGNAL_NOT_RECEIVED;
                    networkCheckBean = mNetCheckList.get(0);
                    networkCheckBean.setResId(R.drawable.panel_error);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setCheckTips(mContext.getString(R.string.thing_dndr_network_not_around_device_suggest));
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_network_not_around_device));
                    networkCheckBean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // The phone cannot reach the API domain, so row 0 shows the network-error texts.
                case INTERNET_CONN_FAILED:
                    stat_result = INTERNET_CONN_FAILED;
                    networkCheckBean = mNetCheckList.get(0);
                    networkCheckBean.setResId(R.drawable.panel_error);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_network_error));
                    networkCheckBean.setCheckTips(mContext.getString(R.string.thing_dndr_network_error_suggest));
                    networkCheckBean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // Traceroute to the cloud failed, so the cloud row shows the network-error texts
                // and the result fetch at the end is skipped.
                case THING_CONN_FAILED:
                    stat_result = INTERNET_CONN_FAILED;
                    mIsStep3Success = false;
                    networkCheckBean = mNetCheckList.get(2);
                    networkCheckBean.setResId(R.drawable.panel_error);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_network_error));
                    networkCheckBean.setCheckTips(mContext.getString(R.string.thing_dndr_network_error_suggest));

                    networkCheckBean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case THING_CONN_UNSTABLE:
                    stat_result = INTERNET_CONN_SUCC;
                    mIsStep3Success = false;
                    networkCheckBean = mNetCheckList.get(2);
                    networkCheckBean.setResId(R.drawable.panel_error);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_network_instability));
                    networkCheckBean.setCheckTips(mContext.getString(R.string.thing_dndr_network_instability_suggest));
                    networkCheckBean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // The cloud ping or traceroute succeeded, which allows the result fetch at
                // END_SIGNAL.
                case THING_CONN_GOOD:
                    mIsStep3Success = true;
                    networkCheckBean = mNetCheckList.get(2);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_network_normal));
                    networkCheckBean.setChecked(true);
                    networkCheckBean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case DEV_SIGNAL_GOOD:
                    networkCheckBean = mNetCheckList.get(1);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_device_signal_normal));
                    networkCheckBean.setFinishedCheck(true);
                    networkCheckBean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // A weak signal still marks the row checked; its low value comes through
                // mRssiIsInExtremity, which makes checkSuccess false.
                case DEV_SIGNAL_BAD:
                    stat_result = DEV_SIGNAL_GOOD;
                    networkCheckBean = mNetCheckList.get(1);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_signal_error));
                    networkCheckBean.setCheckTips(mContext.getString(R.string.thing_dndr_signal_error_suggest));
                    networkCheckBean.setFinishedCheck(true);
                    networkCheckBean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // Besides the row, this clears mDevReceived and isNetGood, which changes how
                // END_SIGNAL trims the rows and which end path it takes.
                case DEV_SIGNAL_NOT_RECEIVED:
                    stat_result = WIFI_SIGNAL_NOT_RECEIVED;
                    mDevReceived = false;
                    isNetGood = false;
                    networkCheckBean = mNetCheckList.get(1);
                    networkCheckBean.setResId(R.drawable.panel_error);
                    networkCheckBean.setResBackId(0);
                    networkCheckBean.setCheckTips(mContext.getString(R.string.thing_dndr_network_not_around_device_suggest));
                    networkCheckBean.setResultCheckName(mContext.getString(R.string.thing_dndr_network_not_around_device));
                    networkCheckBean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;

                // Rows are removed from the highest index down, so indexes do not shift. Example:
                // [A,B,C] with no signal on the LAN path becomes [A,B] after remove(2) and [B]
                // after remove(0). On the internet path (devConn 1), remove(2) then remove(1)
                // leaves [A].
                case END_SIGNAL:
                    if (!mDevReceived) {
                        mNetCheckList.remove(2);
                    }
                    if (1 == getDevConn()) {
                        mNetCheckList.remove(2);
                        mNetCheckList.remove(1);
                    } else if (2 == getDevConn()) {
                        mNetCheckList.remove(0);
                    }
                    // mShowResult is set inside the loop, so with no rows left it stays false.
                    for (int i = 0; i < mNetCheckList.size(); i++) {
                        mShowResult = true;
                        mNetCheckList.get(i).setShowLeft(true);
                        mNetCheckList.get(i).setResBackId(0);
                    }
                    L.d(TAG, "size=" + mNetCheckList.size());
                    // Takes the result-fetch path only for the LAN path when the cloud step passed
                    // and a signal was received; every other case shows the trimmed rows directly.
                    if (!(1 == getDevConn()) && mIsStep3Success && mDevReceived) {

                        if (mRssiIsInExtremity && isNetGood) {
                            checkSuccess = true;
                        } else {
                            checkSuccess = false;
                        }

                        // Keeps a copy of the trimmed rows so that the failure callback can
                        // restore them after the list is cleared; the success callback fills the
                        // list with the model's rows instead.
                        final List<NetworkCheckBean> trimmedList = new ArrayList<>(mNetCheckList);
                        mNetCheckList.clear();

                        mModel.getCheckResultData(mDevId, new INetworkCheck.CheckResultCallback() {
                            @Override
                            public void onGetCheckResultSuccess(List<NetworkCheckBean> checkResultList) {
                                mNetCheckList.addAll(checkResultList);
                                mShowResult = true;

                                mView.setUIAndAnimation(false, checkSuccess);
                                L.d(TAG, "z-----END_SIGNAL");
                                destroy();
                                // Success reports result 0 and uses checkSuccess for the
                                // animation, while the failure branch reports stat_result and uses
                                // isNetGood.
                                statNetWorkCheckStatus(0);
                                mView.setCheckData(mNetCheckList, mShowResult);
                            }

                            @Override
                            public void onGetCheckResultFailure() {

                                mShowResult = true;
                                mView.setUIAndAnimation(false, isNetGood);
                                L.d(TAG, "z-----END_SIGNAL");
                                destroy();
                                statNetWorkCheckStatus(stat_result);
                                mNetCheckList.addAll(trimmedList);
                                mView.setCheckData(mNetCheckList, mShowResult);
                            }
                        });
                    } else {
                        // When the cloud step did not pass and more than one row remains, row 0's
                        // result text moves into its check name and the result text is cleared.
                        mView.setUIAndAnimation(false, isNetGood);
                        L.d(TAG, "z-----END_SIGNAL");
                        destroy();
                        if (!(mIsStep3Success)) {
                            if (mNetCheckList.size() > 1) {
                                networkCheckBean = mNetCheckList.get(0);
                                networkCheckBean.setCheckName(networkCheckBean.getResultCheckName());
                                networkCheckBean.setResultCheckName("");
                            }
                        }
                        mView.setCheckData(mNetCheckList, mShowResult);
                        return;
                    }
                    break;
            }
        }

        /**
         * A discovery broadcast for this device starts the internet check on an IO thread instead
         * of in the callback; claimUDPCheck stops it from running a second time.
         */
        private IThingSearchDeviceListener thingSearchDeviceListener = new IThingSearchDeviceListener() {
            @Override
            public void onDeviceFind(String devId, DeviceActiveEnum activeEnum) {
                if (mDevId.equals(devId) && claimUDPCheck()) {
                    ThreadEnv.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkInternetConnect();
                        }
                    });
                }
            }
        };


        /**
         * May be null; the constructor, checkDevConnect and destroy each test it before use.
         */
        private IThingDevicePlugin devicePlugin =   PluginManager.service(IThingDevicePlugin.class);

        /**
         * Uses the cached device. If there is none, nothing is scheduled, no further progress
         * comes and step 1 keeps its spinner. When the device is online on the LAN, a 2-second
         * timer marks row 0 as passed, sets devConn to 2 and starts the signal check. Otherwise
         * the LAN discovery listener and a 2-second timer compete, and the first to claim runs
         * checkInternetConnect.
         */
        private void checkDevConnect() {
            /**网络检测过程
             * 1.检测设备局域网在线状态
             * 2.未连接局域网：
             * 2.1.监听设备发现广播
             * 2.2.是否能够直接访问公网
             * 3.获取信号强度
             * 4.ping云端域名，失败时进行traceroute
             **/

            DeviceBean deviceBean = BusinessInjectManager.getInstance()
                    .getDeviceCoreCache().getDeviceBean(mDevId);
            if (deviceBean != null) {
                //检测设备在线状态
                final Boolean devOnline = deviceBean.getIsLocalOnline();
                if (devOnline) {
                    //设备已连接局域网
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            publishProgress(DEV_CONN);
                            setDevConn(2);
                            checkWiFiSignal();
                        }
                    };
                    timer = new Timer();
                    timer.schedule(task, 2000);
                } else {
                    hasUDPChecked = false;
                    if (devicePlugin != null) {
                        devicePlugin.getThingSmartDeviceInstance().discoveredLanDevice(thingSearchDeviceListener);
                    }
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            if (claimUDPCheck()) {
                                L.d(TAG, "hasUDPChecked");
                                checkInternetConnect();
                            }
                        }
                    };
                    timer = new Timer();
                    timer.schedule(task, 2000);
                }
            }

        }

        /**
         * Pings the host of the user's mobile API URL and publishes the result. Either way it then
         * forces isNetGood to false and devConn to 1, so END_SIGNAL keeps only row 0 and takes the
         * direct path. If the user plugin is missing it returns before END_SIGNAL, so the run
         * never finishes.
         */
        private void checkInternetConnect() {
            IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
            if (userPlugin == null) {
                return;
            }
            Domain domain = userPlugin.getUserInstance().getUser().getDomain();

            L.d(TAG, "url=" + NetUtils.getDomain(domain.getMobileApiUrl()));
            if (NetUtils.pingIpAddress(NetUtils.getDomain(domain.getMobileApiUrl()))) {
                publishProgress(INTERNET_CONN_SUCC);
                L.d(TAG, "success");
            } else {
                L.d(TAG, "failed");
                publishProgress(INTERNET_CONN_FAILED);
            }
            isNetGood = false;
            setDevConn(1);
            publishProgress(END_SIGNAL);
        }

        /**
         * Returns true at the first pid whose package name contains ":monitor"; null names are
         * skipped, and an empty list gives false.
         */
        private boolean checkPid(List<String> pidList) {
            for (String pid : pidList) {
                L.d(TAG, "pid:" + pid);
                String packageName = CmdUtils.getPackage(pid);
                if (packageName == null) {
                    L.d(TAG, "packageName null");
                    continue;
                }
                if (packageName.contains(":monitor")) {
                    return true;
                }
            }
            return false;
        }


        /**
         * A result of 1 publishes cloud-good, then no-signal if signalInt is 0, then END_SIGNAL. A
         * result of 0 or -1 starts traceroute and returns, because the traceroute publishes its
         * own END_SIGNAL.
         */
        private void checkConn() {
            IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
            if (userPlugin == null) {
                return;
            }
            Domain domain = userPlugin.getUserInstance().getUser().getDomain();

            L.d(TAG, "start ping");
            int value = checkThingConnect(NetUtils.getDomain(domain.getMobileApiUrl()));
            L.d(TAG, "value:" + value);
            if (value == 1) {
                publishProgress(THING_CONN_GOOD);
            } else if (value == 0) {
                startTraceRoute();
                isNetGood = false;
                return;
            } else if (value == -1) {
                isNetGood = false;
                startTraceRoute();
                return;
            }
            if (signalInt == 0) {
                publishProgress(DEV_SIGNAL_NOT_RECEIVED);
            }
            L.d(TAG, "ping end signal");
            publishProgress(END_SIGNAL);
        }

        /**
         * Pings up to five times. A ping result of 0 returns 0 at once, and a third -1 returns -1.
         * Any other result, including a -1 that comes before the third failure, is added to
         * totalTime. Example: 100,-1,200,300,400 gives 999/5 = 199 and returns 1, while
         * 600,700,-1,800,900 gives 2999/5 = 599, which is over 500, and returns -1.
         */
        private int checkThingConnect(String ip) {
            int totalTime = 0;
            int failedTimes = 0;
            publishProgress(STEP_3_SIGNAL);
            for (int i = 0; i < 5; i++) {
                int value = NetUtils.pingThing(ip);
                if (value == -1) {
                    failedTimes++;
                    if (failedTimes >= 3) {
                        return -1;
                    }
                }
                if (value == 0) {
                    return 0;
                }
                totalTime += value;
            }
            if (totalTime / 5 > 500) {
                return -1;
            }
            return 1;

        }

        /**
         * Starts a 5-second fallback that publishes no-signal; a signal reply replaces it with an
         * immediate task, because executeCheckThingByTask cancels the previous timer.
         */
        private void checkWiFiSignal() {
            publishProgress(STEP_2_SIGNAL);
            requestWifiSignal();
            executeCheckThingByTask(DEV_SIGNAL_NOT_RECEIVED, 5000);
        }

        /**
         * Runs on a new Timer thread after the delay; it publishes the given code and then runs
         * checkConn on that thread, once per task because of canUpdate.
         */
        private void executeCheckThingByTask(final int signal, int time) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (canUpdate) {
                        canUpdate = false;
                        L.d(TAG, "----msg=" + signal);
                        publishProgress(signal);
                        checkConn();
                    }
                }
            };
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(task, time);
        }


        /**
         * Traces the route to the API host up to three times on an IO thread and counts the first
         * successful attempt as success. An exception stops the loop and counts as failure. It
         * then publishes cloud-good or cloud-failed, then no-signal if signalInt is 0, then
         * END_SIGNAL. With no user plugin it returns without END_SIGNAL.
         */
        private void startTraceRoute() {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    routeHelper = new TraceRouteHelper(new LDNetTraceRoute.LDNetTraceRouteListener() {
                        @Override
                        public void onNetTraceUpdate(String log) {
                            L.d(TAG, "log:" + log);
                        }

                        @Override
                        public void onNetTraceFinish() {
                        }
                    }, true);
                    IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
                    if (userPlugin == null) {
                        return;
                    }
                    Domain domain = userPlugin.getUserInstance().getUser().getDomain();
                    L.d(TAG, "url:" + domain.getMobileApiUrl());
                    Uri uri = Uri.parse(domain.getMobileApiUrl());
                    int times = 0;
                    boolean isPingSuccess = false;
                    while (times < 3) {
                        try {
                            boolean isTraceRouteSuccess = false;
                            isTraceRouteSuccess = routeHelper.traceRoute(uri.getHost());
                            L.d(TAG, "traceroute result:" + isTraceRouteSuccess);
                            if (!isTraceRouteSuccess) {
                                times++;
                                continue;
                            } else {
                                isPingSuccess = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    if (isPingSuccess) {
                        publishProgress(THING_CONN_GOOD);
                        isNetGood = true;
                    } else {
                        isNetGood = false;
                        publishProgress(THING_CONN_FAILED);
                    }

                    if (signalInt == 0) {
                        publishProgress(DEV_SIGNAL_NOT_RECEIVED);
                    }
                    L.d(TAG, "traceroute end signal");
                    publishProgress(END_SIGNAL);
                }
            });
        }

        /**
         * Binds a socket to the given host and port and closes it; a failed bind throws to the
         * caller.
         */
        private void bindPort(String host, int port) throws Exception {
            Socket s = new Socket();
            s.bind(new InetSocketAddress(host, port));
            s.close();
        }

        /**
         * Can run more than once, for example from END_SIGNAL and then from the presenter's
         * onDestroy, because it null-checks the timer.
         */
        private void destroy() {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            task = null;
            if (devicePlugin != null) {
                devicePlugin.getThingSmartDeviceInstance().unRegisterDiscoveredLanDeviceListener(thingSearchDeviceListener);
            }
            ThingSdk.getEventBus().unregister(this);
        }

        private void setDevConn(int value) {
            this.devConn = value;
        }

        /**
         * Synchronized so that the discovery thread and the timer thread cannot both get true; the
         * first caller claims the check.
         */
        private synchronized boolean claimUDPCheck() {
            if (hasUDPChecked) {
                return false;
            }
            hasUDPChecked = true;
            return true;
        }

        private int getDevConn() {
            return devConn;
        }

        /**
         * Replies are ignored unless devConn is 2 and until the first reply is taken. A
         * non-numeric reply makes Integer.parseInt throw inside the callback. onError only logs,
         * so the 5-second fallback then decides the outcome.
         */
        public void requestWifiSignal() {
            mThingDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String s) {
                    if (getDevConn() != 2) {
                        return;
                    }

                    if (hasReceivedSignal) {
                        return;
                    }
                    hasReceivedSignal = true;
                    signalInt = Integer.parseInt(s);
                    L.d(TAG, "signal:" + s);
                    if (signalInt > WIFI_SIGNAL_BODER) {
                        mRssiIsInExtremity = true;
                        executeCheckThingByTask(DEV_SIGNAL_GOOD, 0);
                    } else {
                        mRssiIsInExtremity = false;
                        executeCheckThingByTask(DEV_SIGNAL_BAD, 0);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.i("requestWifiSignal", "error" + errorCode + "," + errorMsg);
                }
            });
        }

        /**
         * Adds device details and the result only when the device is cached, otherwise it sends
         * the event with an empty map; nothing is sent if the stat service is not found.
         */
        private void statNetWorkCheckStatus(int result) {
            DeviceBean deviceBean = BusinessInjectManager.getInstance()
                    .getDeviceCoreCache().getDeviceBean(mDevId);
            Map<String, String> params = new HashMap<>();
            if (null != deviceBean) {
                params.put("devId", mDevId);
                params.put("pid", deviceBean.getProductId());
                params.put("category", deviceBean.getCategory());
                params.put("category_code", deviceBean.getCategoryCode());
                params.put("result", String.valueOf(result));
            }
            StatService service = (StatService)MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
            if (null != service) {
                service.event("thing_8duscetpzfmdmc9svm42f89teky6y8z0", params);
            }
        }
    }
}
