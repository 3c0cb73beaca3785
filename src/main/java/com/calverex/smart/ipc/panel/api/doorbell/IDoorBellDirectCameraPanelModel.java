/*
 * Declares the data side of the video door bell's call page, which the call presenter holds as its
 * model. Asynchronous steps such as connect, play, talk, sound, unlock and reply take Kotlin
 * function objects with Unit results. Most of them take a separate success and fail callback, so
 * Kotlin lambdas can be passed straight in. Queries such as isPlaying, isTalking, isMuting and
 * isConnect answer at once. Lock state goes through CameraLockBean, voice effects through
 * VoiceTypeBean, and replies through AudioBean.
 */
package com.calverex.smart.ipc.panel.api.doorbell;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The video door bell's call model: the bell's P2P camera (connect, play, talk, sound, voice
 * changer, mute), its voice replies, and the locks it opens (its own lock dps and a bound lock).
 */
public interface IDoorBellDirectCameraPanelModel extends IBaseModel {
    /**
     * The monitor comes in as a plain Object, so this interface names no view type.
     */
    void generateMonitor(Object param);

    void connect(Function0<Unit> success, Function0<Unit> fail);

    void disconnect();

    String getUUID();

    String getDeviceName();

    void startPlay(Function0<Unit> success, Function0<Unit> fail);

    void stopPlay(Function0<Unit> success, Function0<Unit> fail);

    void startTalk(Function0<Unit> success, Function0<Unit> fail);

    void stopTalk(Function0<Unit> success, Function0<Unit> fail);

    boolean isTalking();

    boolean isPlaying();

    void startPlaySound(Function0<Unit> success, Function0<Unit> fail);

    void stopPlaySound(Function0<Unit> success, Function0<Unit> fail);

    boolean isSupportRemoteUnlockRequest();

    void sendRemoteUnlockCloseRequest();

    void getBindList(Function1<String, Unit> success, Function0<Unit> fail);

    /**
     * Success carries a Boolean, so a request that went through can still report its own outcome.
     */
    void openDoorRequest(String lockId, Function1<Boolean, Unit> success, Function0<Unit> failure);

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    List<CameraLockBean> getLockModel();

    /**
     * dpId picks the lock and unLock is the state asked for, the same pair that CameraLockBean
     * holds.
     */
    void changeLockStatus(String dpId, boolean unLock, Function0<Unit> success, Function0<Unit> fail);

    void changeVoice(VoiceTypeBean voiceTypeBean);

    int selectLastChangeVoiceMode();

    boolean isOnlySingleTalk();

    int getCallMode();

    boolean isMuting();

    /**
     * Mute is set by an int type, while isMuting reads it back as a boolean.
     */
    void setMute(int muteType);

    void accessLockSupport(Function0<Unit> callback);

    boolean isSupportReply();

    void replyVoice(String voiceMsg, Function0<Unit> success, Function0<Unit> fail);

    /**
     * One callback receives both a Boolean and the AudioBean list, so the outcome and the replies
     * arrive together.
     */
    void getReplyData(Function2<Boolean, List<AudioBean>, Unit> callback);

    void getBizCodeByPid(Function1<String, Unit> callback);

    boolean isSupportHideVoiceChange();

    int getSdkProvider();

    boolean inOnline();

    boolean isConnect();
}
