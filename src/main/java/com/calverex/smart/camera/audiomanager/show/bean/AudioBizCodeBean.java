package com.calverex.smart.camera.audiomanager.show.bean;

/**
 * The business code under which a product keeps its play lists.
 */
public class AudioBizCodeBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
