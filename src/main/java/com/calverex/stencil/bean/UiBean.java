package com.calverex.stencil.bean;

/**
 * A gateway panel's newest UI package (s.m.ui.upgrade): its id, type, phase and where to get it.
 */
public class UiBean {

    private String uiId;
    private String uiType;
    private String uiPhase;
    private String url;

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
