package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** One step of a pairing way's guide. */
public class LinkModeStepBean implements Serializable {
    private String title;
    private String content;
    private String imageUrl;
    /** the page asks the user to tick that the device is ready */
    private boolean isRadioFlag;
    /** the tick has an explanation page */
    private boolean isRadioExplainFlag;
    private String addBtText;
    private String radioExplainTitle;
    private String radioExplainDesc;
    private String radioExplainIconVideoUrl;
    /** an entrance opens the guide */
    private boolean isGuideFlag;
    private String guideEntranceText;
    /** the step's animation (a GIF or picture) and its video */
    private String iconUrl;
    private String videoUrl;
    /** the step's help: 1 native guide pages, 2 a web page */
    private int guideType;
    private String guideTitle;
    private String guideH5Url;
    private java.util.List<GuideListItemBean> guideList;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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

    public java.util.List<GuideListItemBean> getGuideList() {
        return guideList;
    }

    public void setGuideList(java.util.List<GuideListItemBean> guideList) {
        this.guideList = guideList;
    }

    public boolean isRadioFlag() {
        return isRadioFlag;
    }

    public void setRadioFlag(boolean isRadioFlag) {
        this.isRadioFlag = isRadioFlag;
    }

    public boolean isRadioExplainFlag() {
        return isRadioExplainFlag;
    }

    public void setRadioExplainFlag(boolean isRadioExplainFlag) {
        this.isRadioExplainFlag = isRadioExplainFlag;
    }

    public String getAddBtText() {
        return addBtText;
    }

    public void setAddBtText(String addBtText) {
        this.addBtText = addBtText;
    }

    public String getRadioExplainTitle() {
        return radioExplainTitle;
    }

    public void setRadioExplainTitle(String radioExplainTitle) {
        this.radioExplainTitle = radioExplainTitle;
    }

    public String getRadioExplainDesc() {
        return radioExplainDesc;
    }

    public void setRadioExplainDesc(String radioExplainDesc) {
        this.radioExplainDesc = radioExplainDesc;
    }

    public String getRadioExplainIconVideoUrl() {
        return radioExplainIconVideoUrl;
    }

    public void setRadioExplainIconVideoUrl(String radioExplainIconVideoUrl) {
        this.radioExplainIconVideoUrl = radioExplainIconVideoUrl;
    }

    public boolean isGuideFlag() {
        return isGuideFlag;
    }

    public void setGuideFlag(boolean isGuideFlag) {
        this.isGuideFlag = isGuideFlag;
    }

    public String getGuideEntranceText() {
        return guideEntranceText;
    }

    public void setGuideEntranceText(String guideEntranceText) {
        this.guideEntranceText = guideEntranceText;
    }
}
