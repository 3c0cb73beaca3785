package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** One pairing way of a product kind (ConfigModeEnum number) and its guide steps. */
public class LinkModeBean implements Serializable {
    private int linkMode;
    private List<LinkModeStepBean> leadList;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public List<LinkModeStepBean> getLeadList() {
        return leadList;
    }

    public void setLeadList(List<LinkModeStepBean> leadList) {
        this.leadList = leadList;
    }
}
