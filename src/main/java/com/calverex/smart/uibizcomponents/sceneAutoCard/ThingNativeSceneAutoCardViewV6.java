/*
 * Inflates a scene-automation card layout into this container, styles the card, and fills its
 * title, subtitle, a row of up to four icons, a switch image and a selection checkbox. The switch
 * drawable and tint follow switchState and the colors of the feature bean, which initView stores
 * before it first draws the switch. setItemType picks the mode: list mode shows arrow and switch,
 * manage mode shows only the checkbox. Icon views leaving the row are kept in deviceIconViews, and
 * the next setDeviceIcons call reuses them by type instead of creating new ones.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.calverex.smart.native_uibizcomponents.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.type.DimenType;
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer;
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingTextView;

import java.util.ArrayList;
import java.util.List;

public class ThingNativeSceneAutoCardViewV6 extends NativeCmpBaseContainer implements ISceneAutoCardViewV6 {

    public static final String COMPONENT_NAME = "sceneAuto";

    /**
     * Set once in initView from getFeature, so it is the default bean unless a subclass supplies
     * one; updateSwitch reads its switch colors.
     */
    private SceneAutoCardViewFeatureBean mFeature;

    //标题
    public ThingTextView mTvTitle;
    //标题下的文本
    public ThingTextView mTvSubTitle;
    //自动化列表的右上角箭头
    public ThingImageView mIvArrowIcon;
    //自动化列表开关
    public ThingImageView mIvSwitchIcon;
    //自动化列表右侧容器
    public HorizontalViewGroup mVgDevContainer;
    //选择框
    public CheckBoxWithAnim mCbLinkage;

    /**
     * 开关启动状态
     */
    private boolean switchState = false;
    /**
     * 自动化列表或自动化管理
     */
    private int itemType;

    /**
     * Pool of icon views detached from mVgDevContainer, waiting for reuse; capacity 4 matches the
     * most icons one call can show.
     */
    private List<View> deviceIconViews;

    public ThingNativeSceneAutoCardViewV6(Context context) {
        this(context, null);
    }

    public ThingNativeSceneAutoCardViewV6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingNativeSceneAutoCardViewV6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Must run before updateSwitch below, which reads the switch colors from mFeature.
        mFeature = getFeature();
        // With attach set to true, inflate returns this container itself, so each lookup below
        // searches the inflated children.
        View nativeView = LayoutInflater.from(getContext()).inflate(R.layout.thing_ui_biz_scene_auto_card_v6, this, true);
        //标题
        mTvTitle = nativeView.findViewById(R.id.tv_title);
        //标题下的文本
        mTvSubTitle = nativeView.findViewById(R.id.tv_action_num);
        //自动化列表的右上角箭头
        mIvArrowIcon = nativeView.findViewById(R.id.iv_arrow);
        // 选择框
        mCbLinkage = nativeView.findViewById(R.id.cb_linkage);
        //自动化列表右侧容器
        mVgDevContainer = nativeView.findViewById(R.id.horizontal_container);
        //控制是否启动场景的开关
        mIvSwitchIcon = nativeView.findViewById(R.id.iv_switch);

        applyContainer();
        deviceIconViews = new ArrayList<>(4);
        setRightTopArrowIcon();
        // switchState is still false here, so a new card starts with the off drawable.
        updateSwitch();
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * Fills the card with the B3 theme color, rounds it with the C3_1 radius and removes its
     * shadow.
     */
    private final void applyContainer() {
        setBackgroundColor(ThingColorUtils.getColor("@Color(B3)"));
        setCornerRadius(DimenType.C3_1);
        setCardElevation(0);
    }

    /**
     * Null or empty titles are ignored, so the previous text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Restores the normal color and clears the warning icon and padding that setExceptionSubtitle
     * may have set; an empty value changes nothing, so the previous text and style remain.
     */
    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle) && mTvSubTitle != null) {
            mTvSubTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.thing_theme_color_b3_n3));
            mTvSubTitle.setCompoundDrawablePadding(0);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mTvSubTitle, null, null, null, null);
            mTvSubTitle.setText(subTitle);
        }
    }

    private void setRightTopArrowIcon() {
    }

    public void setRightTopArrowClickListener(View.OnClickListener clickListener) {
        if (mIvArrowIcon != null && clickListener != null) {
            mIvArrowIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * Replaces the icon row; icons past the fourth are dropped, and a null or empty list leaves
     * the row empty.
     */
    public void setDeviceIcons(List<AutoCardSceneIcon> sceneIcons) {
        if (mVgDevContainer == null) {
            return;
        }
        // remove and cache the views in HorizontalViewGroup
        for (int i = 0; i < mVgDevContainer.getChildCount(); i++) {
            View childView = mVgDevContainer.getChildAt(i);
            if (!deviceIconViews.contains(childView)) {
                deviceIconViews.add(childView);
            }
        }
        mVgDevContainer.removeAllViews();

        if (sceneIcons == null || sceneIcons.isEmpty()) {
            return;
        }
        for (int i = 0; i < sceneIcons.size(); i++) {
            // Index 4 and above stops the loop; with six icons only indices 0 to 3 are shown.
            if (i > 3) {
                break;
            }
            AutoCardSceneIcon sceneIcon = sceneIcons.get(i);
            if (sceneIcon.isArrow()) {
                // Added without explicit size, so the view keeps its own layout params, 36dp
                // square for a newly created arrow.
                ThingImageView deviceArrowView = getDeviceArrowView();
                mVgDevContainer.addView(deviceArrowView);
            } else {
                ThingStatusImageView deviceImageView = getDeviceImageView();
                setDeviceImage(deviceImageView, sceneIcon);
                // Image views are added at a fixed 36dp width and height, whether new or pooled.
                int deviceSize = getResources().getDimensionPixelSize(R.dimen.thing_dp_36);
                mVgDevContainer.addView(deviceImageView, deviceSize, deviceSize);
            }
        }
    }

    /**
     * Takes the first pooled ThingStatusImageView out of the pool so it can't be handed out again;
     * only when none is pooled does it build a new one, fit-centred with background style 0.
     */
    private ThingStatusImageView getDeviceImageView() {
        int index = -1;
        for (int i = 0; i < deviceIconViews.size(); i++) {
            View view = deviceIconViews.get(i);
            if (view instanceof ThingStatusImageView) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            return (ThingStatusImageView) deviceIconViews.remove(index);
        }

        ThingStatusImageView deviceImageView = new ThingStatusImageView(getContext());
        deviceImageView.setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        deviceImageView.setBackgroundStyle(0);

        return deviceImageView;
    }

    /**
     * Same pooling as getDeviceImageView, but matching any ThingImageView in the pool; with none
     * pooled a new arrow view is created.
     */
    private ThingImageView getDeviceArrowView() {
        int index = -1;
        for (int i = 0; i < deviceIconViews.size(); i++) {
            View view = deviceIconViews.get(i);
            if (view instanceof ThingImageView) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            return (ThingImageView) deviceIconViews.remove(index);
        }

        return createDeviceArrowView();
    }

    /**
     * Builds the arrow icon: the right-triangle drawable tinted with the B3 N6 theme color,
     * fit-centred, with 36dp square layout params so addView can use them as they are.
     */
    private ThingImageView createDeviceArrowView() {
        ThingImageView imageView = new ThingImageView(getContext());
        imageView.setImageResource(R.drawable.thing_ui_biz_right_triangle_bag, ThingTheme.INSTANCE.B3().getN6());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int deviceSize = getResources().getDimensionPixelSize(R.dimen.thing_dp_36);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(deviceSize, deviceSize);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Stores the state first, because updateSwitch picks the drawable from the field.
     */
    public void setSwitchState(boolean start) {
        this.switchState = start;
        updateSwitch();
    }

    /**
     * Shows the on or off drawable, tinted with the matching feature color; if the switch view is
     * missing, nothing happens.
     */
    private void updateSwitch() {
        if (mIvSwitchIcon == null) {
            return;
        }
        // -1 means no color is set (no feature, or a feature without one); it becomes 0, no tint.
        int openColor = -1, closeColor = -1;
        if (mFeature != null) {
            openColor = mFeature.getSwitchOpenColor();
            closeColor = mFeature.getSwitchCloseColor();
        }
        if (switchState) {
            mIvSwitchIcon.setImageResource(R.drawable.thing_ui_biz_switch_on, openColor == -1 ? 0 : openColor);
        } else {
            mIvSwitchIcon.setImageResource(R.drawable.thing_ui_biz_switch_off, closeColor == -1 ? 0 : closeColor);
        }
    }

    /**
     * Returns the last value from setSwitchState, false if it was never called; clicks on the
     * switch view don't change it here.
     */
    public boolean getSwitchState() {
        return switchState;
    }

    public void setSwitchIconClickListener(View.OnClickListener clickListener) {
        if (mIvSwitchIcon != null && clickListener != null) {
            mIvSwitchIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * Returns mFeature when set; otherwise builds a fresh bean with default iconfont style,
     * minimum widths 343 and 478, and theme color tokens for the arrow and both switch states. The
     * fresh bean is not stored here; initView stores it.
     */
    public SceneAutoCardViewFeatureBean getFeature() {
        SceneAutoCardViewFeatureBean feature = mFeature;
        if (feature == null) {
            SceneAutoCardViewFeatureBean newFeature = new SceneAutoCardViewFeatureBean();
            newFeature.setIconfontStyle("default_iconfont");
            newFeature.setMinWidth(343);
            newFeature.setPadMinWidth(478);
            newFeature.setAutoArrowColor("@Color(B3.N6)");
            newFeature.setSwitchOpenColor("@Color(M3)");
            newFeature.setSwitchCloseColor("@Color(B3.N6)");
            feature = newFeature;
        }
        return feature;
    }

    /**
     * Skips null views, null icons and arrow entries, since those have no images to set.
     */
    private void setDeviceImage(ThingStatusImageView imageView, AutoCardSceneIcon sceneIcon) {
        if (imageView == null) {
            return;
        }
        if (sceneIcon == null) {
            return;
        }

        if (sceneIcon.isArrow()) {
            return;
        }

        String mainImgUrl = sceneIcon.getMainImageUrl();
        // A non-empty URL wins over the drawable resource; the status icon below follows the same
        // rule.
        if (!TextUtils.isEmpty(mainImgUrl)) {
            imageView.setMainImage(mainImgUrl);
        } else {
            imageView.setMainImage(sceneIcon.getMainImageDrawableRes());
        }

        // A pooled view may still show the status badge from its last use, so visibility is set in
        // both branches.
        if (sceneIcon.isShowStatusIcon()) {
            imageView.setStatusVisible(true);
            String statusUrl = sceneIcon.getStatusImageUrl();
            if (!TextUtils.isEmpty(statusUrl)) {
                imageView.setStatusIcon(statusUrl);
            } else {
                imageView.setStatusIcon(sceneIcon.getStatusImageDrawableRes());
            }
        } else {
            imageView.setStatusVisible(false);
        }
    }

    public ThingTextView obtainTvSubTitle() {
        return mTvSubTitle;
    }

    public HorizontalViewGroup obtainVgDevContainer() {
        return mVgDevContainer;
    }

    /**
     * The text-view accessors for the switch and arrow come from the interface's default
     * implementations; the image-view accessors below return this class's own views.
     */
    @Override
    public ThingTextView obtainTvSwitchIcon() {
        return ISceneAutoCardViewV6.DefaultImpls.obtainTvSwitchIcon(this);
    }

    public ThingTextView obtainTvArrowIcon() {
        return ISceneAutoCardViewV6.DefaultImpls.obtainTvArrowIcon(this);
    }

    /**
     * Changes only the switch; a later setItemType call resets its visibility.
     */
    public void setSwitchVisibility(int visibility) {
        if (mIvSwitchIcon != null) {
            mIvSwitchIcon.setVisibility(visibility);
        }
    }
    
    @Override
    public void showInvalidIcon(boolean isShow) {
        ISceneAutoCardViewV6.DefaultImpls.showInvalidIcon(this, isShow);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int type) {
        itemType = type;
        // Each mode compares against an integer resource; a type matching neither is stored, but
        // no visibility changes.
        if (type == getResources().getInteger(R.integer.ui_biz_auto_list)) {
            if (mIvArrowIcon != null) mIvArrowIcon.setVisibility(VISIBLE); // 箭头
            if (mIvSwitchIcon != null) mIvSwitchIcon.setVisibility(VISIBLE); // 开关
            if (mCbLinkage != null) mCbLinkage.setVisibility(GONE); // 选择框
        } else if (type == getResources().getInteger(R.integer.ui_biz_auto_manage)) {
            if (mIvArrowIcon != null) mIvArrowIcon.setVisibility(GONE);
            if (mIvSwitchIcon != null) mIvSwitchIcon.setVisibility(GONE);
            if (mCbLinkage != null) mCbLinkage.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the checked state from the caller and marks the box non-clickable, so its state comes
     * from this call rather than from clicks on the box.
     */
    @Override
    public void setCbLinkageStatus(boolean isChecked) {
        if (mCbLinkage != null) {
            mCbLinkage.setChecked(isChecked);
            mCbLinkage.setClickable(false);
        }
    }

    /**
     * Warning style for the subtitle: the warning drawable at the start with 4dp padding and an
     * amber text color; setSubTitle reverses all three. Empty text is ignored.
     */
    @Override
    public void setExceptionSubtitle(String subtitle) {
        if (!TextUtils.isEmpty(subtitle) && mTvSubTitle != null) {
            mTvSubTitle.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.thing_dp_4));
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mTvSubTitle,
                    ContextCompat.getDrawable(getContext(), R.drawable.thing_ui_biz_scene_exception_warning),
                    null, null, null);
            mTvSubTitle.setTextColor(Color.parseColor("#FFA000"));
            mTvSubTitle.setText(subtitle);
        }
    }

    @Override
    public ThingImageView obtainIvSwitchIcon() {
        return mIvSwitchIcon;
    }

    @Override
    public ThingImageView obtainIvArrowIcon() {
        return mIvArrowIcon;
    }

    @Override
    public ThingTextView obtainTvTitle() {
        return mTvTitle;
    }
}
