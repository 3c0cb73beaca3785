package com.calverex.smart.plugin.tunirecordingmanager.bean;

import android.media.MediaRecorder;

/**
 * <h2>AudioSourceEnum</h2>
 * <p> 系统音频源枚举 </p>
 * <p>
 *     AudioSource.
 *  自动          AUTO
 *  麦克风       MIC
 *  拍照录音       CAMCORDER
 *  语音识别       VOICE_RECOGNITION
 *  语音通话       VOICE_COMMUNICATION
 * </p>
 */
public enum AudioSourceEnum {

    /**
     * Each constant pairs a lowercase key with a MediaRecorder.AudioSource value. AUTO maps to the
     * platform DEFAULT source.
     */
    AUTO("auto", MediaRecorder.AudioSource.DEFAULT),
    MIC("mic", MediaRecorder.AudioSource.MIC),
    CAMCORDER("camcorder", MediaRecorder.AudioSource.CAMCORDER),
    VOICE_COMMUNICATION("voice_communication", MediaRecorder.AudioSource.VOICE_COMMUNICATION),
    VOICE_RECOGNITION("voice_recognition", MediaRecorder.AudioSource.VOICE_RECOGNITION)
    ;

    AudioSourceEnum(String data, int android) {

    }

}
