package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A pairing way's extra help for a device that is hard to reset: native guide pages (type 1,
 * guideList) or a web page (type 2, guideH5Url).
 */
public class SingleLeadBean implements Serializable {
    private int guideType;
    private String guideTitle;
    private String guideH5Url;
    private List<GuideListItemBean> guideList;

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public String getGuideH5Url() {
        return guideH5Url;
    }

    public void setGuideH5Url(String guideH5Url) {
        this.guideH5Url = guideH5Url;
    }

    public List<GuideListItemBean> getGuideList() {
        return guideList;
    }

    public void setGuideList(List<GuideListItemBean> guideList) {
        this.guideList = guideList;
    }
}
