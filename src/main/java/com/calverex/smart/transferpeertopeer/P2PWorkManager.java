/*
 * Drives peer-to-peer file upload to one device through a shared instance. connectDevice, or
 * sendFile when no connection is active, opens a connection by fetching session config from the
 * business backend and handing a derived password to the P2P SDK, after which the SDK upload runs.
 * Results come back through the SDK listener registered in the constructor. It forwards progress,
 * finish, cancel and failure to the registered P2PCallback and clears the sending flag. Device id,
 * file, album title, cancel flag and wait time are kept in fields shared between calls, so
 * connectDevice must store the device id before a send can reconnect. A failed send sets a delay
 * that the next send sleeps through on the caller's thread.
 */
package com.calverex.smart.transferpeertopeer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.transferpeertopeer.callback.P2PCallback;
import com.calverex.smart.transferpeertopeer.callback.P2PConnectCallBack;
import com.calverex.smart.transferpeertopeer.p2p.P2POperateListener;
import com.calverex.smart.transferpeertopeer.p2p.P2PSdkManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class P2PWorkManager {
    /**
     * Created when the class loads, which runs the constructor and so registers the SDK listener
     * at that point.
     */
    public static P2PWorkManager INSTANCE = new P2PWorkManager();
    private static final String TAG = "P2PWorkManager";
    /**
     * 设备 id
     */
    private String mDevId;
    /**
     * P2P sdk 初始化使用的 uid
     */
    private String mUid;
    /**
     * 超时时间
     */
    private int mTimeout = 10 * 1000;
    /**
     * P2P 连接监听
     */
    private P2PConnectCallBack mConnectListener;
    /**
     * P2P 发送文件回调
     */
    private P2PCallback mSendFileListener;
    /**
     * 连接RxJava事务
     */
    private Disposable mConnectDisposable;
    /**
     * 发送文件RxJava事务
     */
    private Disposable mSendFileDisposable;
    /**
     * 是否需要重传
     */
    private volatile boolean mIsRetry;
    /**
     * 重试次数
     */
    private volatile int mRetryCount;
    /**
     * 上传文件类型
     */
    private boolean uploadStatus;
    /**
     * 发送的文件
     */
    private volatile File mSendFile;
    /**
     * 上传文件目录名
     */
    private volatile String mTitleId;
    /**
     * 取消上传标示
     */
    private volatile boolean mIsCancel;
    /**
     * waitTime ms 后再进行传输
     */
    private volatile long mWaitTime;
    /**
     * Set when sendFileByP2P begins a transfer for an existing file, and cleared by any SDK
     * outcome callback, any send failure or disposal of a pending reconnect; AtomicBoolean keeps
     * the value visible across callback and caller threads.
     */
    private AtomicBoolean mSendingFileFlag = new AtomicBoolean(false);

    /**
     * Registers the SDK callback through which upload outcomes arrive; every branch ends by
     * clearing the sending flag so isSendingFile reports idle again.
     */
    public P2PWorkManager() {
        // P2P sdk 操作回调监听
        P2PSdkManager.getInstance().setP2POperateListener(new P2POperateListener() {
            @Override
            public void onProgress(int program) {
                // Progress is dropped when no send callback is registered, for example after
                // destroy has nulled it.
                if (mSendFileListener != null) {
                    mSendFileListener.onProgress(program);
                }
            }

            @Override
            public void onSuccess() {
                // getAbsolutePath is used so a null mSendFile logs "null" instead of throwing.
                L.i(TAG, "sendFile success file = " + getAbsolutePath(mSendFile));
                if (mSendFileListener != null) {
                    mSendFileListener.onFinish();
                }
                setSendingFileFlag(false);
            }

            @Override
            public void cancel() {
                L.i(TAG, "sendFile cancel file = " + getAbsolutePath(mSendFile));
                if (mSendFileListener != null) {
                    mSendFileListener.cancel();
                }
                setSendingFileFlag(false);
            }

            @Override
            public void onFail(Exception e, int code) {
                if (mSendFileListener != null) {
                    // Routing through onSendFileFail also sets the wait before the next send; with
                    // no callback registered only the flag is cleared.
                    onSendFileFail(e, code);
                }
                setSendingFileFlag(false);
            }
        });
    }

    /**
     * Reports a failed send and chooses the delay the next sendFileByP2P sleeps before starting:
     * code -10008 gives 0 ms, any other code 2000 ms. It is also called for local failures with
     * -27401 (file missing) and -27402 (reconnect failed). e must not be null because its message
     * is read.
     */
    public void onSendFileFail(Exception e, int code) {
        L.i(TAG, "sendFile error message = " + e.getMessage() + " code = " + code);
        if (mSendFileListener != null) {
            mSendFileListener.onError(e, code);
        }
        if (code == -10008) {
            mWaitTime = 0;
        } else {// 下次发送前等待2s
            mWaitTime = 2000;
        }
        setSendingFileFlag(false);
    }

    /**
     * 设置p2p信息监听
     */
    public void setP2PConnectCallBack(P2PConnectCallBack listener) {
        this.mConnectListener = listener;
    }

    /**
     * 设置发送文件的回调监听
     */
    public void setP2PCallBack(P2PCallback listener) {
        this.mSendFileListener = listener;
    }

    /**
     * 设置上传文件类型
     *
     * @deprecated 已过时
     */
    @Deprecated
    public void setUploadStatus(boolean status) {
        this.uploadStatus = status;
    }

    /**
     * 初始化P2P sdk
     */
    public void initSDK(String uid) {
        // uid must not be null; an empty uid returns before anything is stored or the SDK is
        // called.
        if (uid.isEmpty()) return;
        // Kept because sendFileByP2P puts it in front of the album name.
        mUid = uid;
        // Init errors and the returned code are only logged, so callers cannot learn from here
        // whether init worked.
        try {
            int code = P2PSdkManager.getInstance().init(uid);
            L.i(TAG, "initSDK code = " + code);
        } catch (Exception e) {
            L.i(TAG, "initSDK error = " + e.getMessage());
        }
        // Reset so sending state and a failure delay from before init do not affect the first send
        // after it.
        mSendingFileFlag.set(false);
        mWaitTime = 0;
    }


    /**
     * P2P的连接过程
     */
    public Observable<Integer> p2pConnect(String devId) {
        // The Observable is cold: this log prints at call time, while the request and connect run
        // only on subscription.
        L.i(TAG, "connect p2p start");
        // On subscription, on an io thread, requests session config for the device, derives the
        // password and calls SDK connect; it emits the non-negative SDK code and completes, and
        // turns every failure or exception into onError.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                try {
                    // 到业务后台拿到P2P连接所需的配置和鉴权信息
                    Business business = new Business();
                    ApiParams apiParams = new ApiParams("thing.m.rtc.session.init", "1.0");
                    apiParams.setSessionRequire(true);
                    apiParams.putPostData("devId", devId);
                    // Blocking request; subscribeOn(Schedulers.io()) keeps it off the subscriber's
                    // thread.
                    BusinessResult<String> businessResult = business.syncRequest(apiParams, String.class);
                    // Checked after each blocking step so a disposed subscription stops before
                    // going further, emitting nothing.
                    if (emitter.isDisposed()) {
                        L.d(TAG, "connect p2p stop: fetch p2p");
                        return;
                    }
                    BusinessResponse resp = businessResult.getBizResponse();
                    if (resp == null || !resp.isSuccess()) {
                        emitter.onError(new Exception("connect p2p error: fetch p2p config fail "
                                + (resp != null ? resp.getErrorMsg() : null)));
                        return;
                    }
                    String respResult = resp.getResult() == null ? null : String.valueOf(resp.getResult());
                    if (TextUtils.isEmpty(respResult)) {
                        emitter.onError(new Exception("connect p2p error: config is empty"));
                        return;
                    }
                    // Expects an object with a p2pConfig object and a password string; a missing
                    // p2pConfig throws on toJSONString and the catch below turns it into onError.
                    JSONObject jsonObject = JSON.parseObject(respResult);
                    String p2pConfig = jsonObject.getJSONObject("p2pConfig").toJSONString();
                    String p = jsonObject.getString("password");
                    // 拿到config,去连接设备,
                    DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
                    if (emitter.isDisposed()) {
                        L.d(TAG, "connect p2p stop: get device bean");
                        return;
                    }
                    if (deviceBean == null) {
                        emitter.onError(new Exception("connect p2p error: device not found"));
                        return;
                    }
                    // The password is the MD5 of the server password and the device local key
                    // joined by "||", Base64-encoded; e.g. server "abc" and key "k" hash the
                    // string "abc||k".
                    String password = MD5Util.md5AsBase64(p + "||" + deviceBean.localKey);
                    String username = "admin";
                    int code = P2PSdkManager.getInstance().connect(mDevId, username, password, p2pConfig, "", false, "");
                    if (emitter.isDisposed()) {
                        L.d(TAG, "connect p2p stop: code " + code);
                        return;
                    }
                    // Negative SDK codes mean failure; zero and positive codes become the emitted
                    // value.
                    if (code < 0) {
                        emitter.onError(new Exception("connect p2p error: code = " + code));
                        return;
                    }
                    emitter.onNext(code);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(new Exception("connect p2p error: e = " + e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 指定设备id创建P2P连接
     *
     * @param devId -devId 设备id
     */
    public void connectDevice(String devId) {
        // A null or empty id fails at once with code -1 and leaves mDevId unchanged.
        if (TextUtils.isEmpty(devId)) {
            if (mConnectListener != null) {
                mConnectListener.failure("deviceId can not empty", -1);
            }
            return;
        }
        // Stored before connecting because p2pConnect and later reconnects in sendFileByP2P read
        // this field.
        mDevId = devId;
        // The subscription is kept so destroy can dispose it.
        mConnectDisposable = p2pConnect(devId)
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                 L.i(TAG, "connect p2p success : code = " + integer);
                                 if (mConnectListener != null) {
                                     mConnectListener.success();
                                 }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Every connection error reaches the callback with code -3.
                                L.i(TAG, throwable.getMessage());
                                if (mConnectListener != null) {
                                    mConnectListener.failure("deviceId can not empty", -3);
                                }
                            }
                        });

    }

    /**
     * 销毁P2P连接
     */
    public boolean disConnect() {
        // Returns false without calling disConnect when no connection is active; otherwise true
        // only when the SDK returns a non-negative code.
        boolean flag = P2PSdkManager.getInstance().activeCheck();
        if (!flag) {
            return flag;
        }
        int code = P2PSdkManager.getInstance().disConnect();
        if (code < 0) {
            return false;
        }
        return true;
    }


    /**
     * 发送
     *
     * @param file    本地文件
     * @param titleId 上传到云端的相册名
     */
    public void sendFile(File file, String titleId) {
        // Resets retry state and the cancel flag left by any earlier send, and stores file and
        // title in shared fields before sending.
        mIsRetry = false;
        mRetryCount = 0;
        mSendFile = file;
        mTitleId = titleId;
        mIsCancel = false;// 重置取消状态
        sendFileByP2P(mSendFile, mTitleId);
    }

    /**
     * 通过P2P发送文件
     */
    public void sendFileByP2P(File file, String titleId) {
        // Sleeps on the calling thread, up to 2000 ms, so this should not run on the main thread.
        // mWaitTime is only cleared by initSDK or a failure with code -10008, so a 2000 ms delay
        // applies to each following send until then.
        if (mWaitTime > 0) sleepMoment(mWaitTime);
        // Checked after the sleep so a cancel issued during the wait stops the send.
        if (mIsCancel) return;
        // 判断P2P 是否已经连接好了
        boolean isConnected = P2PSdkManager.getInstance().activeCheck();
        L.i(TAG, "sendFile start file = " + getAbsolutePath(file)
                + " isConnected = "
                + isConnected
                + " waitTime="
                + mWaitTime);
        // A null or missing file reports -27401 instead of uploading.
        if (file != null && file.exists()) {
            setSendingFileFlag(true);
            // Album name is the init uid and the title joined by ";", e.g. uid "u1" and title
            // "trip" give "u1;trip".
            String albumName = mUid + ";" + titleId;
            if (isConnected) {
                P2PSdkManager.getInstance().upload(albumName, file, "");
            } else {
                // When not connected, reconnects first and uploads from the success consumer;
                // keeping the disposable lets cancelUpDownFile and destroy stop a pending
                // reconnect.
                mSendFileDisposable = p2pConnect(mDevId)
                        .doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                setSendingFileFlag(false);
                            }
                        })
                        .subscribe(new Consumer<Integer>() {
                                       @Override
                                       public void accept(Integer integer) throws Exception {
                                           L.i(TAG, "connect p2p success : code = " + integer);
                                           P2PSdkManager.getInstance().upload(albumName, file, "");
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        L.i(TAG, throwable.getMessage());
                                        // Every reconnect error is reported as -27402, which also
                                        // sets the 2000 ms wait for the next send.
                                        onSendFileFail(new Exception("p2p is not connect"), -27402);
                                    }
                                });
            }
        } else {
            onSendFileFail(new Exception("file is not exists"), -27401);
        }
    }


    /**
     * 取消上传下载
     */
    public void cancelUpDownFile() {
        L.i(TAG, "cancelUpDownFile");
        // Set first so a send still sleeping in sendFileByP2P returns instead of starting.
        mIsCancel = true;
        if (mSendFileDisposable != null && !mSendFileDisposable.isDisposed()) {
            mSendFileDisposable.dispose();
        }
        // Also asks the SDK to stop an upload already in progress.
        P2PSdkManager.getInstance().cancelUpDownloadFile();
    }

    /**
     * 销毁
     */
    public void destroy() {
        L.i(TAG, "destroy");
        // Callbacks are cleared first so SDK events arriving during teardown are not forwarded.
        mConnectListener = null;
        mSendFileListener = null;

        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
        }

        if (mSendFileDisposable != null && !mSendFileDisposable.isDisposed()) {
            mSendFileDisposable.dispose();
        }

        // Disconnects only when the SDK reports an active connection; the result is logged, not
        // returned.
        boolean result = disConnect();
        L.i(TAG, "disConnect result : " + result);
    }

    /**
     * destroy does not call this; it releases the SDK itself rather than just the connection.
     */
    public void deInit() {
        L.i(TAG, "deInit");
        P2PSdkManager.getInstance().deInit();
    }

    public boolean isSendingFile() {
        return mSendingFileFlag.get();
    }

    public void setSendingFileFlag(boolean flag) {
        mSendingFileFlag.set(flag);
    }

    public String getAbsolutePath(File file) {
        return file != null ? file.getAbsolutePath() : "null";
    }

    /**
     * An interrupt ends the sleep early and is ignored.
     */
    public void sleepMoment(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }
}
