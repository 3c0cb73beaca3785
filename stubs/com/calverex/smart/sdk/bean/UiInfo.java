// Stand-in for the device SDK's panel UI info of a product: which panel (RN, H5, mini app) it opens,
// the panel's id and phase, and the app RN version it needs.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class UiInfo implements Serializable {
    private String ui;
    private String type;
    private String phase;
    private String name;
    private String bizClientId;
    private String appRnVersion;
    private boolean rnFind;
    private java.util.Map<String, Object> uiConfig;
    private String content;
    private long fileSize;
    private String fileMd5;
    /** 0: one full bundle; 1: base components (uiComponentList) then a business bundle. */
    private int rnBizPack;
    private java.util.List<UiComponent> uiComponentList;

    public String getUi() { return ui; }
    public void setUi(String ui) { this.ui = ui; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPhase() { return phase; }
    public void setPhase(String phase) { this.phase = phase; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBizClientId() { return bizClientId; }
    public void setBizClientId(String bizClientId) { this.bizClientId = bizClientId; }
    public String getAppRnVersion() { return appRnVersion; }
    public void setAppRnVersion(String appRnVersion) { this.appRnVersion = appRnVersion; }
    public boolean getRnFind() { return rnFind; }
    public void setRnFind(boolean rnFind) { this.rnFind = rnFind; }
    public java.util.Map<String, Object> getUiConfig() { return uiConfig; }
    public void setUiConfig(java.util.Map<String, Object> uiConfig) { this.uiConfig = uiConfig; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getFileMd5() { return fileMd5; }
    public void setFileMd5(String fileMd5) { this.fileMd5 = fileMd5; }
    public int getRnBizPack() { return rnBizPack; }
    public void setRnBizPack(int rnBizPack) { this.rnBizPack = rnBizPack; }
    public java.util.List<UiComponent> getUiComponentList() { return uiComponentList; }
    public void setUiComponentList(java.util.List<UiComponent> uiComponentList) { this.uiComponentList = uiComponentList; }

    /** A base component bundle of a split panel, loaded in ascending sort order. */
    public static class UiComponent implements Serializable {
        public String code;
        public String version;
        public String content;
        public String fileMd5;
        public int sort;
    }
}
