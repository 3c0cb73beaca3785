package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** One pairing way of a product kind (ConfigModeEnum number) and its guide steps. */
public class LinkModeBean implements Serializable {
    private int linkMode;
    private List<LinkModeStepBean> leadList;
    /** the way's guide data is the new kind (reset pages instead of the old scan page) */
    private Boolean updatedTag;
    /** the way's name and description in the switch-way list */
    private String title;
    private String desText;
    private SingleLeadBean singleLead;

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

    public Boolean getUpdatedTag() {
        return updatedTag;
    }

    public void setUpdatedTag(Boolean updatedTag) {
        this.updatedTag = updatedTag;
    }

    public SingleLeadBean getSingleLead() {
        return singleLead;
    }

    public void setSingleLead(SingleLeadBean singleLead) {
        this.singleLead = singleLead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }
}
