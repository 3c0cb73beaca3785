/*
 * Builds a one-tap scene card with an icon, a top-right iconfont button, a title and an action
 * count, styled from a feature bean looked up under the component name. The constructor loads that
 * bean, registers the view as its own pre-draw listener and sets the default top-right icon. Each
 * pre-draw pass can widen the view to the bean's minimum width, apply the bean's margins and, in
 * dark mode, dim the background. The margin getters report the bean's margins once any instance
 * has applied them, because the flag they check is static; until then they read the current layout
 * params.
 */
package com.calverex.smart.uibizcomponents.oneClickGo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView;
import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean;
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

public class ThingOneClickGoItemView extends UIBizCmpBaseContainer implements IOneClickGoItemView {
  public static final String COMPONENT_NAME = "sceneOneClick";
  private static final int MARGIN_LEFT = 0;
  private static final int MARGIN_TOP = 1;
  private static final int MARGIN_RIGHT = 2;
  private static final int MARGIN_BOTTOM = 3;
  /**
   * Static, so it is shared by every instance: once any item applies feature margins in onPreDraw,
   * getMarginSpace answers from the feature bean for all items, and nothing here sets it back to
   * false.
   */
  private static boolean isSetMargin = false;

  private final Context mContext;

  @SubComponent(key = "A")
  public ThingSimpleDraweeView sdvIcon;

  @SubComponent(key = "B")
  public ThingTextView mTvRightTopIcon;

  @SubComponent(key = "C")
  public ThingTextView tvTitle;

  @SubComponent(key = "D")
  public ThingTextView tvActionNum;

  private OneClickGoItemViewFeatureBean mFeature;

  public ThingOneClickGoItemView(Context context) {
    this(context, null);
  }

  public ThingOneClickGoItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThingOneClickGoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView();
  }

  private void initView() {
    mFeature = UIConfigUtil.getFeatureBean(getComponentName(),
        OneClickGoItemViewFeatureBean.class);
    // Registering here runs the styling in onPreDraw before every draw, not just once, so that
    // method only calls setLayoutParams when something actually changed.
    getViewTreeObserver().addOnPreDrawListener(this);
    // Sets the default edit icon, which takes effect only if the feature bean and mTvRightTopIcon
    // are already non-null at this point.
    setRightTopIcon();
  }

  @Override
  public boolean onPreDraw() {
    if (mFeature != null) {
      boolean isChange = false;
      if (isDarkMode()) {
        setAlphaFeature();
      }
      int minWidth = mFeature.getMinWidth(mContext);
      ViewGroup.LayoutParams lp = getLayoutParams();
      // This step only widens the view. With minWidth 300 and a measured width of 250, lp.width
      // becomes 300. Once the view measures 300 or more, this branch no longer fires.
      if (minWidth > getMeasuredWidth()) {
        lp.width = minWidth;
        isChange = true;
      }
      // The casts truncate toward zero, so 7.9 becomes 7. If all four margins are zero or below,
      // the existing margins stay untouched.
      int marginLeft = (int) mFeature.getMarginLeft();
      int marginTop = (int) mFeature.getMarginTop();
      int marginRight = (int) mFeature.getMarginRight();
      int marginBottom = (int) mFeature.getMarginBottom();
      if ((marginLeft > 0 || marginTop > 0 || marginRight > 0 || marginBottom > 0) && lp instanceof ViewGroup.MarginLayoutParams) {
        isSetMargin = true;
        isChange = true;
        ((ViewGroup.MarginLayoutParams) lp).setMargins(marginLeft, marginTop, marginRight, marginBottom);
      }
      // setLayoutParams requests a new layout, so skipping it when nothing changed avoids a
      // relayout on every frame.
      if (isChange) {
        setLayoutParams(lp);
      }
    }
    return super.onPreDraw();
  }

  /**
   * The parent must be a LinearLayout, or this cast throws ClassCastException. The result is the
   * requested width, which can be a negative MATCH_PARENT or WRAP_CONTENT constant rather than
   * pixels.
   */
  public int getComponentViewWidth() {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
    return layoutParams.width;
  }

  public int getMarginLeft() {
    return getMarginSpace(MARGIN_LEFT);
  }

  public int getMarginTop() {
    return getMarginSpace(MARGIN_TOP);

  }

  public int getMarginRight() {
    return getMarginSpace(MARGIN_RIGHT);
  }

  public int getMarginBottom() {
    return getMarginSpace(MARGIN_BOTTOM);
  }

  @Override
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  @Override
  public void setSdvIcon(String iconUrl) {
    // An empty or null URL leaves the previous image in place. The placeholder overload below
    // skips both the placeholder and the image in that case.
    if (sdvIcon != null && !TextUtils.isEmpty(iconUrl)) {
      sdvIcon.setImageURI(iconUrl);
    }
  }

  @Override
  public void setSdvIcon(String iconUrl, int placeHolder) {
    if (sdvIcon != null && !TextUtils.isEmpty(iconUrl)) {
      GenericDraweeHierarchy hierarchy = sdvIcon.getHierarchy();
      if(hierarchy != null) {
        hierarchy.setPlaceholderImage(placeHolder);
      }
      sdvIcon.setImageURI(iconUrl);
    }
  }

  @Override
  public void setRightTopIcon() {
    setRightTopIcon("card_edit_IC3_N3");
  }

  /**
   * The icon name is resolved against the feature's iconfont style. Without a feature bean the
   * call does nothing.
   */
  @Override
  public void setRightTopIcon(String icon) {
    if (mFeature != null && mTvRightTopIcon != null) {
      ThingIconfontTextViewUtils.setIconfont(mTvRightTopIcon, mFeature.getIconfontStyle(), icon);
      mTvRightTopIcon.setGravity(Gravity.CENTER);
    }
  }

  @Override
  public void setRightTopIcon(boolean isRecommended) {
    if (isRecommended) {
      setRightTopIcon("smart_card_add_IC3_N1");
    } else {
      setRightTopIcon("card_edit_IC3_N3");
    }
  }

  @Override
  public void setRightTopIconOnClickListener(View.OnClickListener onClickListener) {
    if (onClickListener != null && mTvRightTopIcon != null) {
      mTvRightTopIcon.setOnClickListener(onClickListener);
    }
  }

  @Override
  public void setTitle(String title) {
    if (tvTitle != null && !TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }
  }

  @Override
  public void setTitle(int titleRes) {
    if (tvTitle == null) {
      return;
    }
    tvTitle.setText(titleRes);
  }

  @Override
  public void setActionNum(String actionNum) {
    if (tvActionNum != null && !TextUtils.isEmpty(actionNum)) {
      tvActionNum.setText(actionNum);
    }
  }

  @Override
  public void setActionNum(int actionNumRes) {
    if (tvActionNum == null) {

      return;
    }
    tvActionNum.setText(actionNumRes);
  }

  @Override
  public OneClickGoItemViewFeatureBean getFeature() {
    return mFeature;
  }

  @Override
  public ThingSimpleDraweeView obtainSdvIcon() {
    return sdvIcon;
  }

  @Override
  public ThingTextView obtainRightTopIconTv() {
    return mTvRightTopIcon;
  }

  /**
   * Example: a feature with margins 8, 0, 8, 0 sets isSetMargin in onPreDraw, and MARGIN_LEFT then
   * returns 8 whatever the layout params hold. If the flag is set but this item has no feature,
   * the result is 0.
   */
  private int getMarginSpace(int side) {
    int marginSpace = 0;
    if (isSetMargin) {
      if (mFeature != null) {
        switch (side) {
          case MARGIN_LEFT:
            marginSpace = (int) mFeature.getMarginLeft();
            break;
          case MARGIN_RIGHT:
            marginSpace = (int) mFeature.getMarginRight();
            break;
          case MARGIN_TOP:
            marginSpace = (int) mFeature.getMarginTop();
            break;
          case MARGIN_BOTTOM:
            marginSpace = (int) mFeature.getMarginBottom();
            break;
          default:
            break;
        }
      }
    } else {
      // Until margins are applied, the params must be MarginLayoutParams, or this cast throws.
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
      switch (side) {
        case MARGIN_LEFT:
          marginSpace = lp.leftMargin;
          break;
        case MARGIN_RIGHT:
          marginSpace = lp.rightMargin;
          break;
        case MARGIN_TOP:
          marginSpace = lp.topMargin;
          break;
        case MARGIN_BOTTOM:
          marginSpace = lp.bottomMargin;
          break;
        default:
          break;
      }
    }
    return marginSpace;
  }

  /**
   * This is only reached from onPreDraw after the mFeature null check, so featureBean is non-null,
   * but the view must have a background drawable. An alpha of 178 out of 255 leaves about 70%
   * opacity; it is skipped when the icon color style is 1.
   */
  private void setAlphaFeature() {
    OneClickGoItemViewFeatureBean featureBean = getFeature();
    if (featureBean.getIconColorStyle() != 1) {
      getBackground().setAlpha(178);
    }
  }

  /**
   * Mode 1 counts as dark and mode 2 as light. Mode 3 defers to the system night-mode check, and
   * any other value counts as light.
   */
  private boolean isDarkMode() {
    int appUiMode = ThingTheme.INSTANCE.getAppUiMode();
    switch (appUiMode){
      case 1:
        return true;
      case 2:
        return false;
      case 3:
        return NightModeUtil.INSTANCE.isSystemNightYesMode();
        default:return false;
    }
  }
}
