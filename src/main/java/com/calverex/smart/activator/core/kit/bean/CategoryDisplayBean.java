package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** The texts and pictures of a product kind's pairing pages. */
public class CategoryDisplayBean implements Serializable {
    private String hotspotName;
    private String radioViewDetail;
    private String singleStepHelpTip;
    private String guideNextStep;
    private String guideTopTitle;
    private String guideConfirm;
    private String guidePreStep;
    private String wifiIconUrl;
    private String ezTipIconUrl;
    private String apTipIconUrl;
    private String zigsubTipIconUrl;
    private String qcTipIconUrl;

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getRadioViewDetail() {
        return radioViewDetail;
    }

    public void setRadioViewDetail(String radioViewDetail) {
        this.radioViewDetail = radioViewDetail;
    }

    public String getSingleStepHelpTip() {
        return singleStepHelpTip;
    }

    public void setSingleStepHelpTip(String singleStepHelpTip) {
        this.singleStepHelpTip = singleStepHelpTip;
    }

    public String getGuideNextStep() {
        return guideNextStep;
    }

    public void setGuideNextStep(String guideNextStep) {
        this.guideNextStep = guideNextStep;
    }

    public String getGuideTopTitle() {
        return guideTopTitle;
    }

    public void setGuideTopTitle(String guideTopTitle) {
        this.guideTopTitle = guideTopTitle;
    }

    public String getGuideConfirm() {
        return guideConfirm;
    }

    public void setGuideConfirm(String guideConfirm) {
        this.guideConfirm = guideConfirm;
    }

    public String getGuidePreStep() {
        return guidePreStep;
    }

    public void setGuidePreStep(String guidePreStep) {
        this.guidePreStep = guidePreStep;
    }

    public String getWifiIconUrl() {
        return wifiIconUrl;
    }

    public void setWifiIconUrl(String wifiIconUrl) {
        this.wifiIconUrl = wifiIconUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }

    public String getZigsubTipIconUrl() {
        return zigsubTipIconUrl;
    }

    public void setZigsubTipIconUrl(String zigsubTipIconUrl) {
        this.zigsubTipIconUrl = zigsubTipIconUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }
}
