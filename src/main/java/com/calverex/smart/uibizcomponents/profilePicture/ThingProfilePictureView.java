/*
 * Builds a profile header showing an avatar, a nickname, a phone number, an iconfont arrow and a
 * red badge on the avatar, styled from a feature bean looked up under the component name. The
 * constructor binds the theme, loads the bean, draws the arrow and shows or hides it, applies any
 * background color and resets the badge to hidden with empty text. The later setters each change
 * one sub-component, and the text setters ignore null or empty values, so the previous content
 * stays.
 */
package com.calverex.smart.uibizcomponents.profilePicture;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig;
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager;
import com.calverex.smart.uibizcomponents.profilePicture.api.IProfilePictureView;
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean;
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean;
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil;
import com.calverex.smart.widget.ThingBadge;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

public class ThingProfilePictureView extends UIBizCmpBaseContainer implements IProfilePictureView {

  public static final String COMPONENT_NAME = "profilePicture";

  private final Context mContext;

  @SubComponent(key = "A")
  public ThingSimpleDraweeView mIvHeadPicture;

  @SubComponent(key = "B")
  public ThingTextView mTvName;

  @SubComponent(key = "C")
  public ThingTextView mTvTel;

  @SubComponent(key = "D")
  public ThingTextView mTvArrowIcon;

  @SubComponent(key = "E")
  public ThingBadge mHeadPictureRedBadge;

  private ProfilePictureFeatureBean mFeature;

  public ThingProfilePictureView(Context context) {
    this(context, null);
  }

  public ThingProfilePictureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThingProfilePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView();
  }

  private void initView() {
    // The theme is bound before the feature bean is read. The rest of initView uses mTvArrowIcon
    // without a null check, so that sub-component must already be set when the constructor runs.
    ThingUiBizThemeConfig.themeBind(this);
    mFeature = UIConfigUtil.getFeatureBean(getComponentName(),
        ProfilePictureFeatureBean.class);
    if (mFeature != null) {
      ThingIconfontTextViewUtils.setIconfont(mTvArrowIcon, mFeature.getIconfontStyle(), "mine_cell_arrow_right_IC3_N4");
      mTvArrowIcon.setGravity(Gravity.CENTER);
    }
    // Without a feature bean the arrow is hidden; with an iconfont style it is shown
    if (mFeature != null) {
      // A color of 0 is treated as unset, so a fully transparent background cannot be applied this
      // way and the existing background stays.
      if (mFeature.getNavBackgroundColor() != 0) {
        this.setBackgroundColor(mFeature.getNavBackgroundColor());
      }
      if (!TextUtils.isEmpty(mFeature.getIconfontStyle())) {
        mTvArrowIcon.setVisibility(View.VISIBLE);
      }
    } else {
      mTvArrowIcon.setVisibility(View.GONE);
    }
    // The badge starts hidden with empty text. Only shouldShowHeadPictureRedBadge makes it visible
    // later.
    if (mHeadPictureRedBadge != null) {
      mHeadPictureRedBadge.setVisibility(View.GONE);
      mHeadPictureRedBadge.setText("");
      mHeadPictureRedBadge.setFullDisplay(true);
    }
  }

  @Override
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  @Override
  public void setArrowIcon(String icon) {
    if (mFeature == null || mTvArrowIcon == null || TextUtils.isEmpty(icon)) {
      return;
    }

    // The icon changes only when the feature has an iconfont style. If the typeface manager
    // returns no typeface for that style, the text is still set and drawn in the current typeface.
    if (!TextUtils.isEmpty(mFeature.getIconfontStyle())) {
      Typeface typeface = TypefaceManager.Companion.instance(mContext)
          .getTypeface(mFeature.getIconfontStyle());
      if (typeface != null) {
        mTvArrowIcon.setTypeface(typeface);
      }
      mTvArrowIcon.setText(icon);
      mTvArrowIcon.setGravity(Gravity.CENTER);
    }
  }

  @Override
  public void setShowArrowIcon(boolean isShow) {
    if (mTvArrowIcon == null) {
      return;
    }
    if (isShow) {
      mTvArrowIcon.setVisibility(View.VISIBLE);
    } else {
      mTvArrowIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public void setArrowIconClickListener(View.OnClickListener onClickListener) {
    if (onClickListener == null || mTvArrowIcon == null) {
      return;
    }
    mTvArrowIcon.setOnClickListener(onClickListener);
  }

  @Override
  public void setHeadPictureIcon(String iconUrl) {
    if (mIvHeadPicture != null && !TextUtils.isEmpty(iconUrl)) {
      mIvHeadPicture.setImageURI(iconUrl);
    }
  }

  @Override
  public void setHeadPictureIcon(int imageRes) {
     // Unlike the URL overload, this has no null check, so mIvHeadPicture must be set.
     mIvHeadPicture.setActualImageResource(imageRes);
  }

  @Override
  public void setCircleHeadPicture() {
    if (mIvHeadPicture == null) {
      return;
    }
    mIvHeadPicture.setCircle();
  }

  @Override
  public void setCircleHeadPicture(int borderColor, int width) {
    if (mIvHeadPicture == null) {
      return;
    }
    // Applies the border first, then the same circle step as the overload without arguments.
    mIvHeadPicture.setBorder(borderColor, width);
    mIvHeadPicture.setCircle();
  }

  @Override
  public void setHeadPictureIcon(String iconUrl, int placeHolder) {
    // A placeholder is installed only when there is a URL to load. With an empty URL, neither the
    // placeholder nor the image changes.
    if (mIvHeadPicture != null && !TextUtils.isEmpty(iconUrl)) {
      GenericDraweeHierarchy hierarchy = mIvHeadPicture.getHierarchy();
      if(hierarchy != null){
        hierarchy.setPlaceholderImage(placeHolder);
      }
      mIvHeadPicture.setImageURI(iconUrl);
    }
  }

  @Override
  public void setNickName(String nickName) {
    if (mTvName != null && !TextUtils.isEmpty(nickName)) {
      mTvName.setText(nickName);
    }
  }

  @Override
  public void setPhoneNo(String phoneNo) {
    if (mTvTel != null && !TextUtils.isEmpty(phoneNo)) {
      mTvTel.setText(phoneNo);
    }
  }

  @Override
  public void shouldShowHeadPictureRedBadge(boolean isShouldShow) {
    if (mHeadPictureRedBadge == null) {
      return;
    }
    if (isShouldShow) {
      mHeadPictureRedBadge.setVisibility(View.VISIBLE);
    } else {
      mHeadPictureRedBadge.setVisibility(View.GONE);
    }
  }

  @Override
  public void setMedalInfo(MedalInfoBean medalInfo) {

  }

  @Override
  public void setMedalListener(View.OnClickListener listener) {
  }

  @Override
  public ProfilePictureFeatureBean getFeature() {
    return mFeature;
  }

  /**
   * Exposes the sub-component directly, so callers can style it beyond setNickName, which only
   * sets non-empty text.
   */
  @Override
  public TextView getTvNickname() {
    return mTvName;
  }

  @Override
  public TextView getTvTel() {
    return mTvTel;
  }
}
