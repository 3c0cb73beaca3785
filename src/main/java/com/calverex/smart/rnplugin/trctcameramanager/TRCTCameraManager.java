/*
 * Exposes camera control to React Native JavaScript by handing nearly every bridged call to an
 * ICameraManager built by TRCTFactory when the module is constructed. The constructor creates that
 * delegate and initialize() then registers it for host lifecycle events. After that, each
 * @ReactMethod passes its arguments and JS callbacks through unchanged, so connection, preview,
 * playback, recording, PTZ, float-window and navigation behaviour all sit in the delegate. The
 * only shared state is the impl field. Each forwarding method tests it for null first, and when it
 * is null the call is dropped and no callback fires, so the JS side never gets a reply. Beyond
 * plain forwarding, enableAudioEffect and enableVoiceEffect both map onto the delegate's
 * setAudioEffect, and enableVoiceEffect also answers its success callback itself.
 */
package com.calverex.smart.rnplugin.trctcameramanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.ipc.camera.rnpanel.TRCTFactory;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraManager;

/**
 * Adds no state of its own beyond the delegate; every JS-visible method here returns void, so any
 * result must come back through a Callback argument.
 */
public class TRCTCameraManager  extends ReactContextBaseJavaModule implements ITRCTCameraManagerSpec {
    /**
     * Assigned once in the constructor and not reassigned in this class; the factory result is
     * stored without a check, which is why each bridged method guards against null before use.
     */
    private ICameraManager impl;

    /**
     * Builds the delegate from the same ReactApplicationContext the base module keeps, so module
     * and delegate share one context; initialize() depends on this field already being set.
     */
    public TRCTCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.impl = TRCTFactory.createCameraManager(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registration happens after construction, once the module is initialized; the call
        // compiles only because ICameraManager is a LifecycleEventListener, and from here on the
        // delegate receives host resume, pause and destroy events.
        getReactApplicationContext().addLifecycleEventListener(impl);
    }

    @Override
    public String getName() {
        // JS looks the module up in NativeModules by this exact string; ThingRCTCameraManager
        // overrides it so the same bridge is reachable under a second name.
        return "TYRCTCameraManager";
    }

    @ReactMethod
    @Override
    public void connect(Callback responseSenderBlock, Callback errorSenderBlock) {
        // Null guard repeated in every forwarding method: with no delegate the call returns
        // silently, and neither callback runs, so a JS caller waiting on a reply waits
        // indefinitely.
        if (this.impl != null) {
            this.impl.connect(responseSenderBlock, errorSenderBlock) ;
        }
    }

    @ReactMethod
    @Override
    public void getStatusBarHeight(Callback callback) {
        if (this.impl != null) {
            this.impl.getStatusBarHeight(callback);
        }
    }

    @ReactMethod
    @Override
    public void alarm() {
        if (this.impl != null) {
            this.impl.alarm();
        }
    }

    @ReactMethod
    @Override
    public void connectIPC(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.connectIPC(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void disconnect() {
        if (this.impl != null) {
            this.impl.disconnect();
        }
    }

    @ReactMethod
    @Override
    public void startPreview(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startPreview(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void startPreviewWithDefinition(int definition, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startPreviewWithDefinition(definition, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void stopPreview(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.stopPreview(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void destoryDevice() {
        if (this.impl != null) {
            this.impl.destoryDevice();
        }
    }

    @ReactMethod
    @Override
    public void createDevice(String did, String serverString) {
        if (this.impl != null) {
            this.impl.createDevice(did, serverString);
        }
    }

    @ReactMethod
    @Override
    public void configCloudData(String b64CloudKey) {
        if (this.impl != null) {
            this.impl.configCloudData(b64CloudKey);
        }
    }

    @ReactMethod
    @Override
    public void configCloudDataV2(String b64CloudKey, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.configCloudDataV2(b64CloudKey, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStart(String playTime, String endTime, boolean isEvent, String authData, String encryKey, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.cloudPlaybackStart(playTime, endTime, isEvent, authData, encryKey, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackPause(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.cloudPlaybackPause(responseSenderBlock, errorSenderBlock);
        }

    }

    @ReactMethod
    @Override
    public void cloudPlaybackResume(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.cloudPlaybackResume(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStop(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.cloudPlaybackStop(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void enableCloudMute(boolean mute, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.enableCloudMute(mute, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void thingSnapShoot(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.thingSnapShoot(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void thingStartRecord(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.thingStartRecord(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void thingStopRecord(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.thingStopRecord(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void thingIsRecording(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.thingIsRecording(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void updateName(String name, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.updateName(name, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isConnected(Callback isSenderBlock) {
        if (this.impl != null) {
            this.impl.isConnected(isSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isConnecting(Callback isSenderBlock) {
        if (this.impl != null) {
            this.impl.isConnecting(isSenderBlock);
        }
    }


    @ReactMethod
    @Override
    public void isPreviewOn(Callback isSenderBlock) {
        if (this.impl != null) {
            this.impl.isPreviewOn(isSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void enableMute(boolean value, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.enableMute(value, responseSenderBlock, errorSenderBlock);
        }
    }


    @ReactMethod
    @Override
    public void isMuting(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isMuting(responseSenderBlock);
        }
    }


    @ReactMethod
    @Override
    public void enableHd(boolean value, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.enableHd(value, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isHDOn(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isHDOn(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void startTalk(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startTalk(responseSenderBlock, errorSenderBlock);
        }
    }


    @ReactMethod
    @Override
    public void stopTalk(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.stopTalk(responseSenderBlock, errorSenderBlock);
        }
    }


    @ReactMethod
    @Override
    public void isTalkBacking(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isTalkBacking(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void startRecord(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startRecord(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void startRecordV1(ReadableMap params, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startRecordV1(params,responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void stopRecord(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.stopRecord(responseSenderBlock,errorSenderBlock);
        }
    }


    @ReactMethod
    @Override
    public void stopRecordAndFetchPath(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.stopRecordAndFetchPath(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isRecording(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isRecording(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void snapShoot(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.snapShoot(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void snapShootV1(ReadableMap params, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.snapShootV1(params,responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void snapShootAndFetchPath(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.snapShootAndFetchPath(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void playbackSeek(String startTime, String endTime, String playTime, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.playbackSeek(startTime,endTime,playTime,responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void playbackStop(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.playbackStop(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void playbackPause(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.playbackPause(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void playbackStart(String startTime, String endTime, String playTime, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.playbackStart(startTime,endTime,playTime,responseSenderBlock,errorSenderBlock);

        }
    }

    @ReactMethod
    @Override
    public void playbackResume(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.playbackResume(responseSenderBlock,errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isPlaybackStarting(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isPlaybackStarting(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void requestPlaybackTimeSliceDataByDay(int year, int month, int day, Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.requestPlaybackTimeSliceDataByDay(year, month, day, responseSenderBlock);

        }
    }

    @ReactMethod
    @Override
    public void setScreenOrientation(int orientation) {
        if (this.impl != null) {
            this.impl.setScreenOrientation(orientation);

        }
    }

    @ReactMethod
    @Override
    public void startPtzUp() {
        if (this.impl != null) {
            this.impl.startPtzUp();

        }
    }

    @ReactMethod
    @Override
    public void startPtzDown() {
        if (this.impl != null) {
            this.impl.startPtzDown();
        }
    }

    @ReactMethod
    @Override
    public void startPtzLeft() {
        if (this.impl != null) {
            this.impl.startPtzLeft();
        }
    }

    @ReactMethod
    @Override
    public void startPtzRight() {
        if (this.impl != null) {
            this.impl.startPtzRight();
        }
    }

    @ReactMethod
    @Override
    public void stopPtz() {
        if (this.impl != null) {
            this.impl.stopPtz();
        }
    }

    @ReactMethod
    @Override
    public void photos() {
        if (this.impl != null) {
            this.impl.photos();
        }
    }

    @ReactMethod
    @Override
    public void getBackDataByMonth(int year, int month, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.getBackDataByMonth(year, month, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void showTip(String msg) {
        if (this.impl != null) {
            this.impl.showTip(msg);
        }
    }

    @ReactMethod
    @Override
    public void gotoHybridContainer(String url) {
        if (this.impl != null) {
            this.impl.gotoHybridContainer(url);
        }
    }

    @ReactMethod
    @Override
    public void getCloudRequestInfo(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.getCloudRequestInfo(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraPanelMore() {
        if (this.impl != null) {
            this.impl.gotoCameraPanelMore();
        }
    }

    @ReactMethod
    @Override
    public void gotoMultiCameraPanel() {
        if (this.impl != null) {
            this.impl.gotoMultiCameraPanel();
        }
    }

    @ReactMethod
    @Override
    public void gotoPhotoLibrary() {
        if (this.impl != null) {
            this.impl.gotoPhotoLibrary();
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanel() {
        if (this.impl != null) {
            this.impl.gotoCameraNewPlaybackPanel();
        }
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanel() {
        if (this.impl != null) {
            this.impl.gotoCloudStoragePanel();
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanel() {
        if (this.impl != null) {
            this.impl.gotoCameraMessageCenterPanel();
        }
    }

    @ReactMethod
    @Override
    public void obtainWifiSignal(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.obtainWifiSignal(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isSupportedTalk(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isSupportedTalk(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isSupportedSound(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isSupportedSound(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isSupportedCloudStorage(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isSupportedCloudStorage(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void supportedAudioMode(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.supportedAudioMode(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void wakeUpDoorBell() {
        if (this.impl != null) {
            this.impl.wakeUpDoorBell();
        }
    }

    @ReactMethod
    @Override
    public void obtainCameraConfigInfo(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.obtainCameraConfigInfo(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isMobileDataNetworkType(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isMobileDataNetworkType(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void gotoMediaPlayer(ReadableMap params) {
        if (this.impl != null) {
            this.impl.gotoMediaPlayer(params);
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraApmodelPanel() {
        if (this.impl != null) {
            this.impl.gotoCameraApmodelPanel();

        }
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanelWithParams(ReadableMap params) {
        if (this.impl != null) {
            this.impl.gotoCloudStoragePanelWithParams(params);
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanelWithParams(ReadableMap params) {
        if (this.impl != null) {
            this.impl.gotoCameraNewPlaybackPanelWithParams(params);
        }
    }

    @ReactMethod
    @Override
    public void getVideoBitRateKBPS(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.getVideoBitRateKBPS(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void ipcRNOperatorLog(String ipcLogString) {
        if (this.impl != null) {
            this.impl.ipcRNOperatorLog(ipcLogString);
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanelWithParams(ReadableMap params) {
        if (this.impl != null) {
            this.impl.gotoCameraMessageCenterPanelWithParams(params);
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraAlbumPanelWithParams(ReadableMap params) {
        if (this.impl != null) {
            this.impl.gotoCameraAlbumPanelWithParams(params);
        }
    }

    @ReactMethod
    @Override
    public void getIpcTimeZoneId(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.getIpcTimeZoneId(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void setVideoClarity(int videoClarity, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.setVideoClarity(videoClarity, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void getVideoClarity(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.getVideoClarity(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void snapshootWithFilePath(String directory, String fileName, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.snapshootWithFilePath(directory, fileName, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void startRecordWithFilePath(String directory, String fileName, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startRecordWithFilePath(directory, fileName, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void switchChannelWithChannel(int targetChannel, Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.switchChannelWithChannel(targetChannel, responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraDevicePhotoLibraryWithParams(ReadableMap params) {
        if (this.impl != null) {
            this.impl.gotoCameraDevicePhotoLibraryWithParams(params);
        }
    }

    @ReactMethod
    @Override
    public void isPad(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isPad(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void startStitchingPTZPanorama(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.startStitchingPTZPanorama(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void cancelStitchingPTZPanorama(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.cancelStitchingPTZPanorama(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isSupportStitchingPanorama(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isSupportStitchingPanorama(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isSupportFloatWindow(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isSupportFloatWindow(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void openFloatWindow() {
        if (this.impl != null) {
            this.impl.openFloatWindow();
        }
    }

    @ReactMethod
    @Override
    public void openFloatWindowWithCallback(Callback responseSenderBlock, Callback errorSenderBlock) {
        if (this.impl != null) {
            this.impl.openFloatWindowWithCallback(responseSenderBlock, errorSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void closeFloatWindow(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.closeFloatWindow(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void isPlayingInFloatWindow(Callback responseSenderBlock) {
        if (this.impl != null) {
            this.impl.isPlayingInFloatWindow(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void enableAudioEffect(int type)
    {
        if(this.impl != null){
            this.impl.setAudioEffect(type);
        }
    }

    @ReactMethod
    @Override
    public void enableConnectOptimization(boolean open)
    {
        if(this.impl != null){
            this.impl.enableConnectOptimization(open);
        }
    }

    @ReactMethod
    @Override
    public void getLastAudioEffect(Callback responseSenderBlock)
    {
        if(this.impl != null){
            this.impl.getLastAudioEffect(responseSenderBlock);
        }
    }

    @ReactMethod
    @Override
    public void enableVoiceEffect(int type, Callback successCallback, Callback failCallback)
    {
        if(this.impl != null){
            this.impl.setAudioEffect(type);
            if(successCallback != null){
                successCallback.invoke(type);
            }
        }
    }

    @Override
    @ReactMethod
    public void allowAutoRotate(boolean allowAutoOrientation) {
        if (this.impl != null) this.impl.allowAutoRotate(allowAutoOrientation);
    }

    @Override
    @ReactMethod
    public void getMobileOrientation(Callback responseSenderBlock)
    {
        if (this.impl != null)
            this.impl.getMobileOrientation(responseSenderBlock);
    }

    @Override
    public void videoSeiRotationChange(ReadableMap params) {
        // Android do nothing
    }

    @Override
    @ReactMethod
    public void messageDeleteEvent() {
        if(this.impl != null) this.impl.messageDeleteEvent();
    }
    @Override
    @ReactMethod
    public void networkStatusDidChanged(ReadableMap map) {
        if (this.impl != null) this.impl.networkStatusDidChanged(map);
    }
}
