/*
 * Carries one guide step as plain data, with an unchecked getter and setter for each of three
 * strings, so any of them may be null; it is Serializable, as are SingleLeadBean and
 * SuccessDeviceMoreInfoBean.GuideInfo, which hold lists of it.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/** One step of a product's assisted pairing guide: its title, text and picture or video. */
public class GuideListItemBean implements Serializable {
    private String guideStepTitle;
    private String guideStepDesc;
    /**
     * One field holds either a picture address or a video address, and nothing here marks which
     * kind it is.
     */
    private String guideStepIconVideoUrl;

    public String getGuideStepTitle() {
        return guideStepTitle;
    }

    public void setGuideStepTitle(String guideStepTitle) {
        this.guideStepTitle = guideStepTitle;
    }

    public String getGuideStepDesc() {
        return guideStepDesc;
    }

    public void setGuideStepDesc(String guideStepDesc) {
        this.guideStepDesc = guideStepDesc;
    }

    public String getGuideStepIconVideoUrl() {
        return guideStepIconVideoUrl;
    }

    public void setGuideStepIconVideoUrl(String guideStepIconVideoUrl) {
        this.guideStepIconVideoUrl = guideStepIconVideoUrl;
    }
}
