package com.calverex.smart.ipc.panel.api.doorbell;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The video door bell's call page presenter: answer or hang up the call of a message, the live
 * picture and sound, talking, voice replies and the locks the bell opens.
 */
public interface IDoorBellDirectCameraPresenter extends IBasePresenter<IDoorBellDirectCameraPanelModel, IDoorBellDirectCameraView> {
    boolean isAccept();

    void initMedia();

    boolean isSupportReply();

    void reply(AudioBean audioBean);

    void getReplyData(Function2<? super Boolean, ? super List<? extends AudioBean>, Unit> function2);

    void stopMedia();

    int getSdkProvider();

    void generateMonitor(Object monitor);

    void doRetry();

    void startTalk();

    void stopTalk();

    void turnOnSound();

    void turnOffSound();

    void hangOff();

    void cancel();

    void finishDoorBellCall();

    boolean hasBindLock();

    void closeUnlock();

    void openDoor();

    void openDoorRequest();

    void setMessageId(String messageId);

    void changeLockStatus(String dpCode, boolean value);

    void changeVoice(VoiceTypeBean voiceType);

    int selectLastChangeVoiceMode();

    boolean startSingeSpeaking();

    void stopSingleSpeaking();

    boolean isOnlySingleTalk();

    boolean isSupportHideVoiceChange();

}
