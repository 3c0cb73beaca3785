/*
 * Carries the list a play list request returns; it stays null until set, as nothing here
 * initialises it.
 */
package com.calverex.smart.camera.audiomanager.show.bean;

import java.util.List;

/**
 * A door bell's play list of voices.
 */
public class AudioListBean {
    private List<AudioBean> audioInfoVOList;

    public List<AudioBean> getAudioInfoVOList() {
        return audioInfoVOList;
    }

    public void setAudioInfoVOList(List<AudioBean> audioInfoVOList) {
        this.audioInfoVOList = audioInfoVOList;
    }
}
