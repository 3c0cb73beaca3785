// Stand-in for the device SDK's panel UI description bean (which panel a product opens).
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class UiInfo implements Serializable {
    private String type;
    private String ui;
    private String name;
    private String phase;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUi() { return ui; }
    public void setUi(String ui) { this.ui = ui; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhase() { return phase; }
    public void setPhase(String phase) { this.phase = phase; }
}
