/*
 * Holds, as plain Serializable data, three step strings (guidePreStep, guideNextStep and
 * guideConfirm) and the two guides the cloud sends for a paired product. assistGuide starts as an
 * empty GuideInfo, so it stays non-null unless something replaces it with null; moreConfigGuide
 * starts as null, so a reader must check it before use. Each GuideInfo keeps every kind of content
 * side by side, and guideType and guideCloseType choose which of its fields a reader uses; nothing
 * here checks that the chosen field is filled.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the cloud tells about a product once a device of it is paired: the assist guide shown on its
 * row (a native guide, an H5 page) and the "more use" guide (native, H5, mini app) with what its
 * close button opens.
 */
public class SuccessDeviceMoreInfoBean implements Serializable {

    private String guidePreStep;
    private String guideNextStep;
    private String guideConfirm;
    /**
     * Built empty here, so its guideType is 0, which matches none of the guide types, and its list
     * is empty but non-null.
     */
    private GuideInfo assistGuide = new GuideInfo();
    /**
     * It has no default, so it is null until set, and callers must check it.
     */
    private GuideInfo moreConfigGuide;

    public String getGuidePreStep() {
        return guidePreStep;
    }

    public void setGuidePreStep(String guidePreStep) {
        this.guidePreStep = guidePreStep;
    }

    public String getGuideNextStep() {
        return guideNextStep;
    }

    public void setGuideNextStep(String guideNextStep) {
        this.guideNextStep = guideNextStep;
    }

    public String getGuideConfirm() {
        return guideConfirm;
    }

    public void setGuideConfirm(String guideConfirm) {
        this.guideConfirm = guideConfirm;
    }

    public GuideInfo getAssistGuide() {
        return assistGuide;
    }

    public void setAssistGuide(GuideInfo assistGuide) {
        this.assistGuide = assistGuide;
    }

    public GuideInfo getMoreConfigGuide() {
        return moreConfigGuide;
    }

    public void setMoreConfigGuide(GuideInfo moreConfigGuide) {
        this.moreConfigGuide = moreConfigGuide;
    }

    /** One guide: 1 native steps, 2 H5 page, 3 mini app; its close type 2 H5, 3 mini app, 5 panel. */
    public static class GuideInfo implements Serializable {
        private int guideType;
        private String guideTitle;
        private String guideEntranceText;
        /**
         * The string fields and the list start empty, so an unfilled field reads as empty rather
         * than null unless a setter puts null in.
         */
        private String guideH5Url = "";
        /**
         * Used with guide type 3, just as guideH5Url is used with 2 and guideList with 1.
         */
        private String appletsPath = "";
        private List<GuideListItemBean> guideList = new ArrayList<>();
        /**
         * It is zero when unset, which is none of the close types, just as a zero guideType is
         * none of the guide types.
         */
        private int guideCloseType;
        private String closeGuideH5Url = "";
        private String closeAppletsPath = "";
        /**
         * Used with close type 5; closeGuideH5Url goes with type 2 and closeAppletsPath with type
         * 3.
         */
        private String closePanelPath = "";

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

        public String getGuideEntranceText() {
            return guideEntranceText;
        }

        public void setGuideEntranceText(String guideEntranceText) {
            this.guideEntranceText = guideEntranceText;
        }

        public String getGuideH5Url() {
            return guideH5Url;
        }

        public void setGuideH5Url(String guideH5Url) {
            this.guideH5Url = guideH5Url;
        }

        public String getAppletsPath() {
            return appletsPath;
        }

        public void setAppletsPath(String appletsPath) {
            this.appletsPath = appletsPath;
        }

        public List<GuideListItemBean> getGuideList() {
            return guideList;
        }

        public void setGuideList(List<GuideListItemBean> guideList) {
            this.guideList = guideList;
        }

        public int getGuideCloseType() {
            return guideCloseType;
        }

        public void setGuideCloseType(int guideCloseType) {
            this.guideCloseType = guideCloseType;
        }

        public String getCloseGuideH5Url() {
            return closeGuideH5Url;
        }

        public void setCloseGuideH5Url(String closeGuideH5Url) {
            this.closeGuideH5Url = closeGuideH5Url;
        }

        public String getCloseAppletsPath() {
            return closeAppletsPath;
        }

        public void setCloseAppletsPath(String closeAppletsPath) {
            this.closeAppletsPath = closeAppletsPath;
        }

        public String getClosePanelPath() {
            return closePanelPath;
        }

        public void setClosePanelPath(String closePanelPath) {
            this.closePanelPath = closePanelPath;
        }
    }
}
