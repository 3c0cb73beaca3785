/*
 * Drives one camera tile in a multi-camera view: setMultiCameraBean decides whether the device is
 * supported and, if so, creates MQTT device managers and a P2P object. connect, startPreview,
 * release and destroy queue their P2P work through MultiCameraRequest operations, and P2P
 * callbacks update a shared CameraStatus and notify OnMultiP2PListener. A CounterP2p per connect
 * attempt gates each step through canConnect, canStartPreview, canStopPreview and canDisconnect.
 * release(true) can defer teardown: it stops the preview, caches the helper in CameraCacheManager
 * and posts a 30-second main-thread disconnect that a later connect can cancel and reuse.
 * setMultiCameraBean must run before connect.
 */
package com.calverex.smart.ipc.camera.multi.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calverex.smart.camera.base.utils.CameraMultiLifeCycleUtils;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsConnectCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiP2PListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

public class MultiCameraHelper {
    private static final String TAG = "MultiCameraHelper";

    /**
     * Rebuilt on each setMultiCameraBean call; its executor runs the queued P2P work and the
     * delayed disconnect, and it is also handed to the P2P object as its sync executor.
     */
    private MultiCameraRequest mMultiCameraRequest;
    /**
     * Derived from the device bean; connect branches on the values 3 and 2, and isUnSupport
     * rejects 1 and 9.
     */
    private int cameraSdkProvider;
    private MqttIPCCameraDeviceManager mMQTTCamera;
    /**
     * Only created for sub-devices, keyed by the parent device id.
     */
    private MqttIPCCameraDeviceManager mMQTTGWCamera;
    private MultiCameraBean mMultiCameraBean;
    /**
     * Created once in register and kept across later setMultiCameraBean calls, because register
     * only builds it while it is null.
     */
    protected IThingSmartCameraP2P mCameraP2P;
    private String devId;
    /**
     * Counter of the most recent connect attempt; queued work and callbacks capture their own
     * instance, so an older attempt keeps updating its own counter.
     */
    private CounterP2p mCounterP2p;
    private Handler handler;
    private OnMultiP2PListener mMultiP2PListener;
    private boolean isSupportWirelessAwake;

    /**
     * -1 in curWidth, curHeight or codecId means no frame has been seen yet.
     */
    private int curWidth = -1;
    private int curHeight = -1;
    private int codecId = -1;
    /**
     * Loaded from the P2P shared preferences in register's init operation; startPreview uses
     * videoClarity only when videoNum is 1.
     */
    private int videoNum;
    private int videoClarity;

    /**
     * Registered on the P2P object in connect's queued work and removed in release and
     * updateExceptStatus.
     */
    private final AbsP2pCameraListener mPCameraListener = new AbsP2pCameraListener() {

        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            super.onSessionStatusChanged(camera, sessionId, sessionStatus);
            L.d(TAG, "onSessionStatusChanged: sessionId: "+ sessionId+" sessionStatus: "+sessionStatus);
            // Refreshes the offline and sleep flags before judging the session.
            checkedDeviceStatus();
            // A negative id or status is treated as a lost session, e.g. sessionId 5 with status
            // -1 triggers updateExceptStatus, which clears the counter, cache entry and listener
            // and marks CONNECT_FAIL, before the listener is told.
            if (sessionId < 0 || sessionStatus < 0) {
                updateExceptStatus();
                if (mMultiP2PListener != null) {
                    mMultiP2PListener.onSessionStatusChanged();
                }
            }
        }

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoFrameInfo, Object camera) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo, camera);
            // A field still at -1 counts as matching. Every frame's values are recorded; only a
            // known value that differs from the incoming frame calls onFrameChanged.
            boolean unchanged = (curWidth == -1 || curWidth == videoFrameInfo.nWidth) &&
                    (curHeight == -1 || curHeight == videoFrameInfo.nHeight) &&
                    (codecId == -1 || codecId == videoFrameInfo.codecId);
            // Example: after a 1280x720 frame, a 640x360 frame makes unchanged false, the fields
            // become 640x360 and onFrameChanged fires once; later 640x360 frames return early.
            curWidth = videoFrameInfo.nWidth;
            curHeight = videoFrameInfo.nHeight;
            codecId = videoFrameInfo.codecId;
            if (unchanged) {
                return;
            }
            if (mMultiP2PListener != null){
                mMultiP2PListener.onFrameChanged();
            }
        }
    };

    private CameraStatus mCameraStatus;
    /**
     * Posted on the main handler by release(true); it drops the cache entry and runs the immediate
     * release on the request executor. connect, release(false), updateExceptStatus and destroy
     * remove it.
     */
    private final Runnable delayDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            mMultiCameraRequest.getExecutor().execute(() -> {
                CameraCacheManager.getInstance().removeDisconnectCache(mMultiCameraBean);
                release(false);
            });
        }
    };

    /**
     * Only stores listeners and builds the status holder; setMultiCameraBean must follow before
     * connect or release can do anything.
     */
    public MultiCameraHelper(CameraStatus.OnCameraStatusListener listener, OnMultiP2PListener multiP2PListener){
        mMultiP2PListener = multiP2PListener;
        mCameraStatus = new CameraStatus(listener);
    }

    /**
     * 设置相关参数，并让设备处于注册状态
     * @param multiCameraBean
     */
    public void setMultiCameraBean(MultiCameraBean multiCameraBean){
        mMultiCameraBean = multiCameraBean;
        cameraSdkProvider = CameraConstant.getSdkProvider(multiCameraBean.getDeviceBean());
        DeviceBean deviceBean = multiCameraBean.getDeviceBean();
        devId = deviceBean.getDevId();
        // A fresh request object replaces any earlier one, so operations queued on the old one are
        // not reached through this field any more.
        mMultiCameraRequest = new MultiCameraRequest(multiCameraBean);
        mMultiCameraRequest.setName(multiCameraBean.getDeviceBean().getName());
        // Cleared here; connect sets it again if it is called with no bean.
        mCameraStatus.setInfoError(false);
        // Unsupported devices skip register, so no MQTT managers or P2P object are created for
        // them here.
        if (isUnSupport(deviceBean)){
            mCameraStatus.setUnSupport(true);
        }else {
            register(deviceBean);
        }
        //这里需要检查状态，如果信息异常并不会注册到 SDK
        checkedDeviceStatus();
    }

    public boolean isUnSupport(){
        return mCameraStatus.isUnSupport();
    }

    public boolean isOffline(){
        return mCameraStatus.isOffline();
    }

    /**
     * Wakes wireless devices, then either resumes preview on a connection kept open by a pending
     * delayed release, or starts a fresh P2P connect through the request's connect operation.
     */
    public void connect(){
        L.i(TAG, "connect: 1 name: "+name());
        if (mMultiCameraBean == null){
            mCameraStatus.setInfoError(true);
            return;
        }

        // Provider 3 asks MQTT for the wake value; provider 2 enables wireless wake only when the
        // device reported support in initMqttCamera.
        if (cameraSdkProvider == 3) {
            mMQTTCamera.requestWirelessWakeValue();
        }else if (2 == cameraSdkProvider){
            if (isSupportWirelessAwake){
                mMQTTCamera.enableWirelessWake();
            }
        }
        checkedDeviceStatus();

        // Cancels a pending delayed disconnect; a non-null helper from the cache means
        // release(true) had left the connection open.
        getHandler().removeCallbacks(delayDisconnectRunnable);
        MultiCameraHelper preCacheHelper = CameraCacheManager.getInstance()
                .removeDisconnectCache(mMultiCameraBean);
        L.i(TAG, "connect: 2 name: "+name()+" status");
        // Reuse path: still connected without preview and a cached release existed, so the counter
        // is reset and preview restarts without reconnecting.
        if (mCameraStatus.isConnectNoPreview() && preCacheHelper != null &&
                mCounterP2p != null){
            mCounterP2p.resetToStartPreview();
            L.i(TAG, "connect: startPreview name: "+name());
            startPreview(mCounterP2p);
            return;
        }
        boolean isNormal = mCameraStatus.isDeviceNormal();
        // A new connect is allowed only when there is no counter yet or the current one permits
        // it.
        boolean canNewConnect = mCounterP2p == null || mCounterP2p.canNewConnect();
        L.i(TAG, "connect: "+" name: "+name()+" isDeviceNormal: "+isNormal+
                " canNewConnect: "+canNewConnect);
        if (!isNormal||
                !canNewConnect) {
            return;
        }
        mCameraStatus.setDestroyDoing(false);
        L.i(TAG, "connect: 3 name: "+name());
        mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_DOING);
        // The local copy is what the callbacks use, so a later connect replacing mCounterP2p does
        // not alter this attempt.
        CounterP2p counterP2p = CounterP2p.createCurCounterP2p(mMultiCameraBean.getDeviceBean());
        mCounterP2p = counterP2p;
        if (mMultiCameraRequest != null){
            L.i(TAG, "connect: 4 name: "+name());
            mMultiCameraRequest.connectOperate(new DealRunnable() {
                @Override
                public void run() {
                    L.i(TAG, "connect: run name: "+name());
                    DeviceBean deviceBean = mMultiCameraBean.getDeviceBean();
                    // Rechecked on the executor because release may have marked the counter over
                    // between queuing and running.
                    if (mCameraP2P != null && deviceBean != null && counterP2p.canConnect()){
                        // Registered before connecting so session changes during the connect reach
                        // the listener.
                        mCameraP2P.registerP2PCameraListener(mPCameraListener);
                        mCameraP2P.connect( deviceBean.getDevId() ,new AbsConnectCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                counterP2p.connect(true);
                                L.i(TAG, "connect onSuccess: name: "+deviceBean.getName()+
                                        " page: "+mMultiCameraBean.getPageIndex());
                                mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_SUCCESS);
                                if (mMultiP2PListener != null){
                                    mMultiP2PListener.onConnect(counterP2p,true);
                                }
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                // Failure records the result and marks the counter over, the same
                                // way release ends an attempt.
                                counterP2p.connect(false);
                                counterP2p.setOver(true);
                                L.i(TAG, "connect onFailure: name: "+deviceBean.getName()+
                                        " page: "+mMultiCameraBean.getPageIndex());
                                checkedDeviceStatus();
                                mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_FAIL);
                                if (mMultiP2PListener != null){
                                    mMultiP2PListener.onConnect(counterP2p,false);
                                }
                            }

                            @Override
                            public boolean isIntercept() {
                                return !counterP2p.canConnect();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Gated by the counter; the status moves to PREVIEW_DOING at once, while the actual P2P call
     * runs later in the request's preview operation.
     */
    public void startPreview(CounterP2p counterP2p) {
        L.i(TAG, "startPreview: counterP2p: "+ counterP2p);
        if (counterP2p == null ||
                !counterP2p.canStartPreview()){
            return;
        }
        mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_DOING);
        if (mMultiCameraRequest != null) {
            mMultiCameraRequest.startPreviewOperate(new DealRunnable(){
                @Override
                public void run() {
                    super.run();
                    // Marked as started before the call; onFailure reverts it and marks the
                    // counter over.
                    counterP2p.startPreview(true);
                    OperationDelegateCallBack localCallback = new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_UI);
                            L.i(TAG, "startPreview onSuccess: name: "
                                    +mMultiCameraBean.getDeviceBean().getName()
                                    +" page: "+ mMultiCameraBean.getPageIndex());
                            if (mMultiP2PListener != null) {
                                mMultiP2PListener.onPreview(true);
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            counterP2p.startPreview(false);
                            counterP2p.setOver(true);
                            mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_FAIL);
                            L.i(TAG, "startPreview onFailure: name: "
                                    +mMultiCameraBean.getDeviceBean().getName()+" page: "
                                    + mMultiCameraBean.getPageIndex());
                            if (mMultiP2PListener != null){
                                mMultiP2PListener.onPreview(false);
                            }
                        }
                    };
                    // With videoNum 1 the stored clarity is used (4 when the key is missing); any
                    // other videoNum, including the default -1, requests clarity 2.
                    if (videoNum == 1){
                        mCameraP2P.startPreview(videoClarity, localCallback);
                    }else {
                        mCameraP2P.startPreview(2, localCallback);
                    }
                }
            });
        }
    }

    /**
     * Runs on the request executor; the status goes to PREVIEW_DESTROY while stopping and back to
     * PREVIEW_NORMAL on either outcome.
     */
    private void realStopPreview(CounterP2p counterP2p){
        DeviceBean deviceBean = mMultiCameraBean.getDeviceBean();
        if (counterP2p.canStopPreview()) {
            counterP2p.setStopPreview(true);
            mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_DESTROY);
            mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_NORMAL);
                    L.i(TAG, "stopPreview onSuccess: name: "+deviceBean.getName()+" page: "+ mMultiCameraBean.getPageIndex());
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_NORMAL);
                    L.i(TAG, "stopPreview onSuccess: name: "+deviceBean.getName()+" page: "+ mMultiCameraBean.getPageIndex());
                }
            });
        }
    }

    /**
     * Same pattern as realStopPreview for the connection: CONNECT_DESTROY while disconnecting,
     * then CONNECT_NORMAL on success or failure.
     */
    private void realDisconnect(CounterP2p counterP2p){
        DeviceBean deviceBean = mMultiCameraBean.getDeviceBean();
        if (counterP2p.canDisconnect()) {
            counterP2p.disconnect();
            mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_DESTROY);
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_NORMAL);
                    L.i(TAG, "disconnect onSuccess: name: "+deviceBean.getName()+" page: "+ mMultiCameraBean.getPageIndex());
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_NORMAL);
                    L.i(TAG, "disconnect onSuccess: name: "+deviceBean.getName()+" page: "+ mMultiCameraBean.getPageIndex());
                }
            });
        }
    }

    /**
     * Used only in log lines; null after clearAll or before a bean is set.
     */
    private String name(){
        if (mMultiCameraBean != null){
            return mMultiCameraBean.getDeviceBean().getName();
        }
        return null;
    }

    /**
     * With canDelay and a stoppable preview, only the preview is stopped and the disconnect is
     * deferred 30 seconds; otherwise preview stop and disconnect are queued at once. A bean marked
     * exit-keep-connect only has its counter marked over and stays connected.
     */
    public void release(boolean canDelay){

        L.i(TAG, "release: 1 name: "+name());
        // Fields are copied so that clearAll or a new connect does not change what the queued work
        // acts on.
        CounterP2p counterP2p= mCounterP2p;
        MultiCameraBean multiCameraBean = mMultiCameraBean;
        if (mMultiCameraRequest == null ||
                counterP2p == null ||
                multiCameraBean == null ||
                multiCameraBean.noNeedRelease()){
            return;
        }

        L.i(TAG, "over: name: "+name());
        counterP2p.setOver(true);
        if (multiCameraBean.isExitKeepConnect()) {
            return ;
        }
        L.i(TAG, "release: name: "+name());
        Handler handler = getHandler();
        if (canDelay && counterP2p.canStopPreview()){
            mMultiCameraRequest.stopPreviewOperate(new DealRunnable(){
                @Override
                public void run() {
                    super.run();
                    realStopPreview(counterP2p);
                }
            });
            // Caching this helper is what lets a connect within the 30 seconds find it and skip
            // reconnecting.
            CameraCacheManager.getInstance().addDisconnectCache(mMultiCameraBean,this);
            handler.postDelayed(delayDisconnectRunnable, 30000L);
        }else {
            handler.removeCallbacks(delayDisconnectRunnable);
            CameraCacheManager.getInstance().removeDisconnectCache(mMultiCameraBean);
            L.i(TAG, "release: 2 name: "+name());
            // Stays true until the queued stop operation has run.
            mCameraStatus.setDestroyDoing(true);
            mMultiCameraRequest.stopOperate(new DealRunnable(){
                @Override
                public void run() {
                    L.i(TAG, "release: run name: "+name());
                    if (null == mCameraP2P) {
                        return;
                    }
                    mCameraP2P.removeOnP2PCameraListener(mPCameraListener);
                    // Preview is stopped before the session is disconnected.
                    realStopPreview(counterP2p);
                    realDisconnect(counterP2p);
                    mCameraStatus.setDestroyDoing(false);
                }
            });
        }
    }

    /**
     * Cleanup for a lost session: statuses are forced to PREVIEW_NORMAL and CONNECT_FAIL without
     * asking the P2P object to stop or disconnect.
     */
    private void updateExceptStatus(){
        if (mCounterP2p != null && mMultiCameraBean != null) {
            mCounterP2p.removeCurCounterP2p(mMultiCameraBean.getDeviceBean().getDevId());
        }
        getHandler().removeCallbacks(delayDisconnectRunnable);
        CameraCacheManager.getInstance().removeDisconnectCache(mMultiCameraBean);
        if (null != mCameraP2P) {
            mCameraP2P.removeOnP2PCameraListener(mPCameraListener);
        }
        mCameraStatus.setPreviewStatus(CameraStatus.PREVIEW.PREVIEW_NORMAL);
        mCameraStatus.setConnectStatus(CameraStatus.CONNECT.CONNECT_FAIL);
    }

    /**
     * 释放所有资源 连接 销毁
     */
    public void destroy(){
        release(false);
        Handler handler = getHandler();

        // Removed again here in case release returned early without clearing it.
        handler.removeCallbacks(delayDisconnectRunnable);

        if (mMultiCameraRequest != null){
            // Unregisters both MQTT listeners and destroys the P2P object, except when the bean is
            // marked exit-keep-connect.
            mMultiCameraRequest.destroyOperate(new DealRunnable(){
                @Override
                public void run() {
                    super.run();
                    if (mMQTTCamera != null) {
                        mMQTTCamera.unRegistorThingDeviceListener();
                    }

                    if (mMQTTGWCamera != null) {
                        mMQTTGWCamera.unRegistorThingDeviceListener();
                    }

                    if (null != mCameraP2P) {
                        if (!mMultiCameraBean.isExitKeepConnect()) {
                            mCameraP2P.destroyP2P();
                        }
                    }
                }
            });
        }
    }

    public int getStatus() {
       return mCameraStatus.getStatus();
    }

    public MqttIPCCameraDeviceManager getMQTTCamera() {
        return mMQTTCamera;
    }

    public void generateView(View liveSurface) {
        if (null != mCameraP2P) {
            mCameraP2P.generateCameraView(liveSurface);
        }
    }

    /**
     * Created lazily on the main looper; the delayed disconnect is always posted and removed
     * through this one handler.
     */
    public Handler getHandler(){
        if (handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * After the bean is dropped, name() returns null and connect sets the info-error flag and
     * returns.
     */
    public void clearAll() {
        mMultiCameraBean = null;
        if (mMultiCameraRequest != null){
            mMultiCameraRequest.clearAll();
        }
    }

    /**
     * Unsupported when the bean is null, its UI name is "TOSEECamera", or its SDK provider is 1 or
     * 9.
     */
    private boolean isUnSupport(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return true;
        }

        if ("TOSEECamera".equals(deviceBean.getUiName())) {
            return true;
        }

        int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
        if (sdkProvider == 1 || sdkProvider == 9) {
            return true;
        }
        return false;
    }

    /**
     * MQTT managers are rebuilt on every call, but the P2P object only on the first; if that new
     * P2P object already reports connecting, the bean is marked exit-keep-connect so release and
     * destroy leave the connection alone.
     */
    private void register(final DeviceBean deviceBean) {
        String devId = deviceBean.getDevId();
        initMqttCamera(deviceBean);

        if (null == mCameraP2P) {
            mCameraP2P = UICameraFactory.createCameraP2P(devId);
            mCameraP2P.setSync(mMultiCameraRequest.getExecutor());
            if (mCameraP2P.isConnecting()) {
                mMultiCameraBean.setExitKeepConnect(true);
            }
        }
        mMultiCameraRequest.initOperate(new DealRunnable(){
            @Override
            public void run() {
                if (mCameraP2P instanceof ThingSmartCameraP2P){
                    // The preferences are read only for ThingSmartCameraP2P instances; missing
                    // keys give videoNum -1 and clarity 4.
                    SDKSharePreferencesUtil sp = ((ThingSmartCameraP2P)mCameraP2P).getSpUtil();
                    videoNum = sp.getIntValue("video_num", -1);
                    videoClarity = sp.getIntValue("camera_video_clarity", 4);
                }
            }
        });

    }

    public boolean isTalking() {
        if (mCameraP2P != null){
            return mCameraP2P.isTalking();
        }
        return false;
    }

    /**
     * Refreshes status and then calls connect, which itself decides whether to reuse, skip or
     * start a connection.
     */
    public void checkToRefresh(){
        checkedDeviceStatus();
        int status = getStatus();
        L.d(TAG,"checkToRefresh: status: "+ status);
        connect();
    }

    public void startTalk(OperationDelegateCallBack callBack) {
        if (mCameraP2P != null){
            mCameraP2P.startAudioTalk(callBack);
        }
    }

    public void stopTalking(OperationDelegateCallBack callBack) {
        if (mCameraP2P != null){
            mCameraP2P.stopAudioTalk(callBack);
        }
    }

    public int getMute(ICameraP2P.PLAYMODE type) {
        if (mCameraP2P != null) {
            return mCameraP2P.getMute(type);
        }
        // Reports 1 when there is no P2P object.
        return 1;
    }

    public void setMute(ICameraP2P.PLAYMODE type, int mute, OperationDelegateCallBack callBack) {
        if (mCameraP2P != null){
            mCameraP2P.setMute(type, mute,callBack);
        }
    }

    /**
     * Returns without invoking the callback when the bean or P2P object is missing; the file path
     * comes from the device id and the capture uses live mode.
     */
    public void snapshot(Context context, OperationDelegateCallBack callBack){
        if (mMultiCameraBean == null || mCameraP2P == null){
            return;
        }
        DeviceBean mDeviceBean = mMultiCameraBean.getDeviceBean();
        String photoPath = IPCCameraUtils.recordSnapshotPath(mDeviceBean.getDevId());
        mCameraP2P.snapshot(photoPath, context, ICameraP2P.PLAYMODE.LIVE, callBack);
    }

    public boolean isRecording() {
        if (null != mCameraP2P) {
            return mCameraP2P.isRecording();
        }
        return false;
    }

    public void stopRecordLocalMp4(OperationDelegateCallBack callBack){
        if (mCameraP2P != null){
            mCameraP2P.stopRecordLocalMp4(callBack);
        }
    }

    public void startRecordLocalMp4(String s, Context context, OperationDelegateCallBack callBack){
        if (mCameraP2P != null){
            mCameraP2P.startRecordLocalMp4(s, context, callBack);
        }
    }

    /**
     * Creates and registers a new device manager each call, plus a gateway manager for
     * sub-devices; wireless-wake support is taken from the device's own manager.
     */
    public void initMqttCamera(DeviceBean deviceBean) {
        mMQTTCamera = new MqttIPCCameraDeviceManager(deviceBean.getDevId(), this);
        mMQTTCamera.registorThingDeviceListener();

        if (CameraConstant.isSubDevice(deviceBean)) {
            mMQTTGWCamera = new MqttIPCCameraDeviceManager(deviceBean.getParentDevId(), this, 1);
            mMQTTGWCamera.registorThingDeviceListener();
        }

        isSupportWirelessAwake = null == mMQTTCamera ? false : mMQTTCamera.isSupportWirelessAwake();
    }

    /**
     * Offline comes from the bean's online flag; sleep is set when MQTT reports sleep open or
     * isDeviceWakeup returns false.
     */
    private void checkedDeviceStatus(){
        if (mMultiCameraBean != null) {
            DeviceBean deviceBean = mMultiCameraBean.getDeviceBean();
            L.i(TAG, "checkedDeviceStatus: name: "+deviceBean.getName()+" getIsOnline: "+deviceBean.getIsOnline());
            mCameraStatus.setOffline(!deviceBean.getIsOnline());
        }
        if (null != mMQTTCamera) {
            mCameraStatus.setSleep(mMQTTCamera.isSleepOpen() || !isDeviceWakeup());
        }
    }

    /**
     * Returns false only when wireless wake is supported and the lifecycle utility needs a check
     * and reports the device as not awake; every other case returns true.
     */
    public boolean isDeviceWakeup() {
        if (isSupportWirelessAwake) {
            if (CameraMultiLifeCycleUtils.getInstance().isNeed()) {
                return CameraMultiLifeCycleUtils.getInstance().isWakeup();
            }
            return true;
        }
        return true;
    }
}
