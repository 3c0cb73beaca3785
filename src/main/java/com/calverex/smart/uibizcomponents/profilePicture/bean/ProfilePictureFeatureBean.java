package com.calverex.smart.uibizcomponents.profilePicture.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

/**
 * Feature settings of the profile header: icon font style and the navigation background colour
 * (a theme colour expression such as "@Color(B1)", read as a colour int; 0 when unset).
 */
public class ProfilePictureFeatureBean extends FeatureBaseBean {
    private String iconfontStyle;
    private String navBackgroundColor;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }

    public int getNavBackgroundColor() {
        return ThingColorUtils.getColor(navBackgroundColor);
    }

    public void setNavBackgroundColor(String navBackgroundColor) {
        this.navBackgroundColor = navBackgroundColor;
    }
}
