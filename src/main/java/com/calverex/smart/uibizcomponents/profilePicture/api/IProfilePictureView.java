/*
 * Lets the personal centre drive its profile header without knowing the view behind it. Callers
 * push the head picture, nickname, phone number, arrow, red badge and medal data through setters.
 * They hang click listeners on the arrow and the medals. They read back the feature settings and
 * the nickname and phone text views for further styling.
 */
package com.calverex.smart.uibizcomponents.profilePicture.api;

import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean;
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean;

/**
 * The personal centre's profile header: head picture (address, resource, circle and border),
 * nickname, phone number, arrow, red badge and medals.
 */
public interface IProfilePictureView {

    void setArrowIcon(String icon);

    void setShowArrowIcon(boolean isShow);

    void setArrowIconClickListener(View.OnClickListener onClickListener);

    void setHeadPictureIcon(String iconUrl);

    void setHeadPictureIcon(int imageRes);

    void setHeadPictureIcon(String iconUrl, int placeHolder);

    void setCircleHeadPicture();

    /**
     * The border colour is a colour int, not a theme expression.
     */
    void setCircleHeadPicture(int borderColor, int width);

    void setNickName(String nickName);

    void setPhoneNo(String phoneNo);

    void shouldShowHeadPictureRedBadge(boolean isShouldShow);

    void setMedalInfo(MedalInfoBean medalInfo);

    void setMedalListener(View.OnClickListener listener);

    ProfilePictureFeatureBean getFeature();

    TextView getTvNickname();

    TextView getTvTel();
}
