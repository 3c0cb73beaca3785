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
}
