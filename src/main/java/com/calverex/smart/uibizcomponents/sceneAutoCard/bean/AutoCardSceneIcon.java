/*
 * Mutable data holder for a scene card icon. It describes a main image and an optional status
 * image, each as a URL string plus an int drawable resource, and carries two boolean flags. Each
 * constructor fills only the fields it takes, and every other field keeps its Java default of
 * null, 0 or false.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard.bean;

public class AutoCardSceneIcon {
    private String mainImageUrl;
    private String statusImageUrl;
    private int mainImageDrawableRes;
    private int statusImageDrawableRes;
    private boolean isArrow;
    private boolean showStatusIcon;

    public AutoCardSceneIcon() {
    }

    /**
     * Sets only the arrow flag. Both URLs stay null, both resource ids stay 0 and showStatusIcon
     * stays false.
     */
    public AutoCardSceneIcon(boolean isArrow) {
        this.isArrow = isArrow;
    }

    /**
     * Describes only the main image. The status fields stay null and 0, and showStatusIcon stays
     * false.
     */
    public AutoCardSceneIcon(String mainImageUrl, int mainImageDrawableRes) {
        this.mainImageUrl = mainImageUrl;
        this.mainImageDrawableRes = mainImageDrawableRes;
    }

    /**
     * The only constructor that sets the status image fields. It leaves isArrow false.
     */
    public AutoCardSceneIcon(String mainImageUrl, int mainImageDrawableRes,
                             String statusImageUrl, int statusImageDrawableRes,
                             boolean showStatusIcon) {
        this.mainImageUrl = mainImageUrl;
        this.statusImageUrl = statusImageUrl;
        this.mainImageDrawableRes = mainImageDrawableRes;
        this.statusImageDrawableRes = statusImageDrawableRes;
        this.showStatusIcon = showStatusIcon;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getStatusImageUrl() {
        return statusImageUrl;
    }

    public void setStatusImageUrl(String statusImageUrl) {
        this.statusImageUrl = statusImageUrl;
    }

    public int getMainImageDrawableRes() {
        return mainImageDrawableRes;
    }

    public void setMainImageDrawableRes(int mainImageDrawableRes) {
        this.mainImageDrawableRes = mainImageDrawableRes;
    }

    public int getStatusImageDrawableRes() {
        return statusImageDrawableRes;
    }

    public void setStatusImageDrawableRes(int statusImageDrawableRes) {
        this.statusImageDrawableRes = statusImageDrawableRes;
    }

    public boolean isArrow() {
        return isArrow;
    }

    /**
     * The setter drops the "is" prefix so that it pairs with the isArrow() getter.
     */
    public void setArrow(boolean arrow) {
        isArrow = arrow;
    }

    public boolean isShowStatusIcon() {
        return showStatusIcon;
    }

    public void setShowStatusIcon(boolean showStatusIcon) {
        this.showStatusIcon = showStatusIcon;
    }
}
