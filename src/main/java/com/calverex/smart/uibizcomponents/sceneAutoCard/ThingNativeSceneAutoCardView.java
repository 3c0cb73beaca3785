/*
 * Renders a scene automation card with a title, a subtitle, a top-right arrow, a warning icon, a
 * row of device icons and an on/off switch icon, styled from the theme. Construction inflates the
 * layout, binds the child views to fields, registers a theme config for the annotated
 * sub-components, then sizes the card and draws the first icons. Callers then push data through
 * the ISceneAutoCardView methods. setDeviceIcons rebuilds the icon row and recycles earlier icon
 * views through a pool. setSwitchState stores the state and redraws the switch, with the feature
 * bean in mFeature giving the iconfont style and switch colors.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.native_uibizcomponents.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.type.DimenType;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer;
import com.calverex.smart.uibizcomponents.external.ReflectUtils;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean;
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.widget.ThingTextView;

import java.util.ArrayList;
import java.util.List;

public class ThingNativeSceneAutoCardView extends NativeCmpBaseContainer implements ISceneAutoCardView {
    /**
     * Application context rather than the constructor's context; used to create device icon views
     * and to convert dp to pixels.
     */
    private final Context mContext;

    private String iconfontStyle;

    /**
     * bindSubView looks up the keys of the title, arrow, invalid-icon and switch fields to build
     * their theme ids. The subtitle's key B and the container's key D are not looked up there.
     */
    @SubComponent(key = "A")
    public ThingTextView mTvTitle;
    @SubComponent(key = "B")
    public ThingTextView mTvSubTitle;
    @SubComponent(key = "C")
    public ThingTextView mTvArrowIcon;
    @SubComponent(key = "C-invalid")
    public ThingTextView invalidIconView;
    @SubComponent(key = "D")
    public HorizontalViewGroup mVgDevContainer;
    @SubComponent(key = "E")
    public ThingTextView mTvSwitchIcon;

    /**
     * Changed only through setSwitchState; it starts false, so initView draws the off glyph.
     */
    private boolean switchState = false;

    /**
     * Pool of device-row views that are detached from the row. setDeviceIcons fills it, and
     * getDeviceImageView and getDeviceArrowView drain it.
     */
    private List<View> deviceIconViews;

    private SceneAutoCardViewFeatureBean mFeature;

    /**
     * Passed to getAssemableThemeId in bindSubView, so it is part of each theme id registered
     * here.
     */
    public static final String COMPONENT_NAME = "sceneAuto";

    public ThingNativeSceneAutoCardView(Context context){
        this(context, null);
    }

    public ThingNativeSceneAutoCardView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ThingNativeSceneAutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructor's context is still used for inflation through getContext().
        mContext = context.getApplicationContext();
        initView();
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * init views
     */
    private void initView() {
        // mFeature is still null here, so unless getFeature is overridden it returns a fresh
        // default bean, which is kept from now on; the null check covers overrides that return
        // null.
        mFeature = getFeature();
        if (mFeature != null) {
            iconfontStyle = mFeature.getIconfontStyle();
        }
        // Inflated with attachToRoot true, so the layout's views become children of this card and
        // the lookups below search them.
        View nativeView = LayoutInflater.from(getContext()).inflate(R.layout.thing_ui_biz_scene_auto_card, this, true);
        mTvTitle = nativeView.findViewById(R.id.tv_title);
        mTvSubTitle = nativeView.findViewById(R.id.tv_action_num);
        mTvArrowIcon = nativeView.findViewById(R.id.tv_arrow);
        invalidIconView = nativeView.findViewById(R.id.tv_arrow_invalid);
        mVgDevContainer = nativeView.findViewById(R.id.horizontal_container);
        mTvSwitchIcon = nativeView.findViewById(R.id.tv_switch);
        // The views found above replace any earlier field values. bindSubView only creates new,
        // unattached views for ids missing from the layout, and registers and applies theme configs
        // keyed by each field's @SubComponent key.
        bindSubView();
        applyContainer();
        // applyLayout finds views by id and casts their params, so it must run after the inflation
        // above.
        applyLayout();
        // The pool must exist before any setDeviceIcons call, which reads it without a null check.
        deviceIconViews = new ArrayList<>(4);
        // Draws the starting icons: the arrow, the switch in its off state, and the warning glyph,
        // which setInvalidIcon also hides.
        setRightTopArrowIcon();
        updateSwitch();
        setInvalidIcon();
        AutoCardSizeHelper.checkFontSize(new ThingTextView[]{mTvTitle, mTvSubTitle, mTvArrowIcon, invalidIconView,
                mTvSwitchIcon});
    }

    /**
     * Fills any still-null view field with a new ThingTextView. For the title, arrow, invalid-icon
     * and switch views it then registers a theme config under an id built from the component name
     * and the field's sub-component key, and assigns that id to the view. The subtitle gets no
     * config here, and mVgDevContainer is neither created nor themed.
     */
    private void bindSubView() {
        String componentName = getComponentName();
        if (mTvTitle == null) {
            mTvTitle = new ThingTextView(getContext());
        }
        // When no key is found for the field, the title is left without a theme id from this
        // method.
        String eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "mTvTitle");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            themeIdConfig.put("color", "@Color(B3.N1)");
            themeIdConfig.put("font", "T7-S");
            themeIdConfig.put("textOverflow", 0);
            themeIdConfig.put("numberOfLines", 2);
            themeIdConfig.put("lineSpace", "T7.p");
            UiConfigLoader.addConfig(themeId, themeIdConfig);
            mTvTitle.setThemeId(themeId);
        }
        if (mTvSubTitle == null) {
            mTvSubTitle = new ThingTextView(getContext());
        }
        if (mTvArrowIcon == null) {
            mTvArrowIcon = new ThingTextView(getContext());
        }
        eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "mTvArrowIcon");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            themeIdConfig.put("color", "@Color(B3.N4)");
            themeIdConfig.put("font", "IC3");
            themeIdConfig.put("textAlign", 1);
            UiConfigLoader.addConfig(themeId, themeIdConfig);
            mTvArrowIcon.setThemeId(themeId);
        }
        if (invalidIconView == null) {
            invalidIconView = new ThingTextView(getContext());
        }
        eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "invalidIconView");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            // A fixed hex color rather than a theme color reference, so this glyph keeps the same
            // color across themes.
            themeIdConfig.put("color", "#FFA000");
            themeIdConfig.put("font", "IC3");
            themeIdConfig.put("textAlign", 1);
            UiConfigLoader.addConfig(themeId, themeIdConfig);
            invalidIconView.setThemeId(themeId);
        }
        if (mTvSwitchIcon == null) {
            mTvSwitchIcon = new ThingTextView(getContext());
        }
        eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "mTvSwitchIcon");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            themeIdConfig.put("font", "IC6");
            themeIdConfig.put("textAlign", 1);
            UiConfigLoader.addConfig(themeId, themeIdConfig);
            mTvSwitchIcon.setThemeId(themeId);
        }
    }

    /**
     * apply container
     */
    private void applyContainer() {
        // The card is drawn with the B3 theme background, C3_1 corner radius and no elevation
        // shadow.
        setBackgroundColor(ThingColorUtils.getColor("@Color(B3)"));
        setCornerRadius(DimenType.C3_1);
        setCardElevation(0.0f);
    }

    /**
     * apply layout params
     */
    private void applyLayout() {
        // The card height is fixed from theme dimensions and does not follow content: four P4
        // paddings, two T7 line heights (the title's two-line limit from bindSubView), one T3 line
        // height and I5, the device icon size used in setDeviceIcons.
        // calculateDimenExpressionPixel turns the sum into pixels.
        ViewGroup.LayoutParams c_LayoutParams = findViewById(R.id.root_content).getLayoutParams();
        c_LayoutParams.height = (int) UIBizComponentUtils.calculateDimenExpressionPixel("P4+T7.h+T7.h+T3.h+P4+P4+I5+P4");

        // These casts require both views to sit directly in a ConstraintLayout. goneEndMargin only
        // applies when the view their end is constrained to is GONE, and then keeps IC3 plus two
        // P4 clear at the end.
        ConstraintLayout.LayoutParams c_Title_LayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tv_title).getLayoutParams();
        c_Title_LayoutParams.goneEndMargin = (int) UIBizComponentUtils.calculateDimenExpressionPixel("IC3+P4+P4");

        ConstraintLayout.LayoutParams c_Action_LayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tv_action_num).getLayoutParams();
        // Places the subtitle half of P1 below its top anchor.
        c_Action_LayoutParams.topMargin = (int) UIBizComponentUtils.calculateDimenExpressionPixel("0.5P1");
        c_Action_LayoutParams.goneEndMargin = (int) UIBizComponentUtils.calculateDimenExpressionPixel("IC3+P4+P4");
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored and the previous text stays, so this method cannot
        // clear the title.
        if (TextUtils.isEmpty(title) || mTvTitle == null) {
            return;
        }
        mTvTitle.setText(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        // Same rule as setTitle: empty input leaves the old subtitle in place.
        if (TextUtils.isEmpty(subTitle) || mTvSubTitle == null) {
            return;
        }
        mTvSubTitle.setText(subTitle);
    }
    
    private void setRightTopArrowIcon() {
        if (mFeature == null || mTvArrowIcon == null) {
            return;
        }
        // Reads the style from mFeature directly, while setInvalidIcon uses the iconfontStyle copy
        // taken in initView; both match unless mFeature changes later.
        ThingIconfontTextViewUtils.setIconfont(mTvArrowIcon, mFeature.getIconfontStyle(), "smart_card_arrow_right_IC3_N4");
    }

    private void setInvalidIcon() {
        if (invalidIconView == null) {
            return;
        }
        ThingIconfontTextViewUtils.setIconfont(invalidIconView, iconfontStyle, "smart_card_attention_IC4_N3");
        // The warning icon starts hidden until a caller passes true to showInvalidIcon.
        showInvalidIcon(false);
    }

    @Override
    public void setRightTopArrowClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, so an existing listener cannot be removed through this
        // method.
        if (mTvArrowIcon == null || clickListener == null) {
            return;
        }
        mTvArrowIcon.setOnClickListener(clickListener);
    }

    @Override
    public void setDeviceIcons(List<AutoCardSceneIcon> sceneIcons) {
        if (mVgDevContainer == null) {
            return;
        }
        // Every current child, image or arrow, goes into the pool before the row is cleared. The
        // contains check keeps a view from being pooled twice.
        int count = mVgDevContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mVgDevContainer.getChildAt(i);
            if (!deviceIconViews.contains(childView)) {
                deviceIconViews.add(childView);
            }
        }
        mVgDevContainer.removeAllViews();
        // For a null or empty list the row stays empty, and the old views remain pooled for later
        // calls.
        if (sceneIcons == null || sceneIcons.isEmpty()) {
            return;
        }
        for (int i = 0; i < sceneIcons.size(); i++) {
            // Only indices 0 to 3 are shown, and arrow entries count toward the four. For example,
            // with six entries the loop adds four views and returns at index 4.
            if (i > 3) {
                return;
            }
            AutoCardSceneIcon sceneIcon = sceneIcons.get(i);
            if (sceneIcon.isArrow()) {
                mVgDevContainer.addView(getDeviceArrowView());
            } else {
                // Image views are added as an I5 square converted from dp to pixels. Arrow views
                // bring their own IC5-square layout params instead.
                ThingStatusImageView deviceImageView = getDeviceImageView();
                setDeviceImage(deviceImageView, sceneIcon);
                int size = ThingThemeUtil.dp2px(mContext, ThingTheme.INSTANCE.getDimen(DimenType.I5));
                mVgDevContainer.addView(deviceImageView, size, size);
            }
        }
    }

    /**
     * Removes and returns the first pooled ThingStatusImageView, or creates one when none is left.
     * Example: the previous call showed image, arrow, image and the new list is arrow, image. The
     * pooled arrow and the first pooled image are reused, and one image stays in the pool.
     */
    private ThingStatusImageView getDeviceImageView() {
        int targetViewIndex = -1;
        for (int i = 0; i < deviceIconViews.size(); i++) {
            View view = deviceIconViews.get(i);
            if (view instanceof ThingStatusImageView) {
                targetViewIndex = i;
                break;
            }
        }
        if (targetViewIndex >= 0) {
            return (ThingStatusImageView) deviceIconViews.remove(targetViewIndex);
        } else {
            return new ThingStatusImageView(mContext);
        }
    }

    /**
     * Same search for the first pooled ThingTextView, falling back to a newly built arrow. A
     * reused view keeps the styling and layout params it was created with.
     */
    private ThingTextView getDeviceArrowView() {
        int targetViewIndex = -1;
        for (int i = 0; i < deviceIconViews.size(); i++) {
            View view = deviceIconViews.get(i);
            if (view instanceof ThingTextView) {
                targetViewIndex = i;
                break;
            }
        }
        if (targetViewIndex >= 0) {
            return (ThingTextView) deviceIconViews.remove(targetViewIndex);
        } else {
            return createDeviceArrowView();
        }
    }

    /**
     * Builds a centered IC5-sized arrow glyph in the B3 N6 color. Its square layout params let
     * setDeviceIcons add it without passing a size.
     */
    private ThingTextView createDeviceArrowView() {
        ThingTextView mDeviceArrowView = new ThingTextView(mContext);
        mDeviceArrowView.setTextColor(ThingTheme.INSTANCE.B3().getN6());
        // This local shadows the iconfontStyle field and is read from mFeature again.
        String iconfontStyle = null;
        if (mFeature != null) {
            iconfontStyle = mFeature.getIconfontStyle();
        }
        mDeviceArrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingTheme.INSTANCE.getDimen(DimenType.IC5));
        mDeviceArrowView.setGravity(Gravity.CENTER);
        ThingIconfontTextViewUtils.setIconfont(mDeviceArrowView, iconfontStyle, "smart_card_arrow_IC5_N6");
        int size = ThingThemeUtil.dp2px(mContext, ThingTheme.INSTANCE.getDimen(DimenType.IC5));
        mDeviceArrowView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return mDeviceArrowView;
    }

    @Override
    public void setSwitchState(boolean on) {
        // Only stores the state and redraws; it does not call the switch click listener, so
        // callers set the state themselves.
        this.switchState = on;
        updateSwitch();
    }

    private void updateSwitch() {
        if (mTvSwitchIcon == null) {
            return;
        }
        String iconfontStyle = null;
        // -1 marks a color as unset, and the text color is then left as it is. Because -1 is also
        // opaque white as an ARGB int, a white feature color is treated as unset too.
        int onColor = -1;
        int offColor = -1;
        if (mFeature != null) {
            iconfontStyle = mFeature.getIconfontStyle();
            onColor = mFeature.getSwitchOpenColor();
            offColor = mFeature.getSwitchCloseColor();
        }
        String iconfontName;
        // The glyph name follows switchState, and only the matching color is applied when it is
        // set.
        if (switchState) {
            iconfontName = "smart_card_on_IC5_M3";
            if (onColor != -1) {
                mTvSwitchIcon.setTextColor(onColor);
            }
        } else {
            iconfontName = "smart_card_off_IC5_N6";
            if (offColor != -1) {
                mTvSwitchIcon.setTextColor(offColor);
            }
        }
        ThingIconfontTextViewUtils.setIconfont(mTvSwitchIcon, iconfontStyle, iconfontName);
    }

    @Override
    public boolean getSwitchState() {
        return switchState;
    }

    @Override
    public void setSwitchIconClickListener(View.OnClickListener clickListener) {
        // As with the arrow, a null listener is ignored, so this method cannot remove a listener.
        if (mTvSwitchIcon == null || clickListener == null) {
            return;
        }
        mTvSwitchIcon.setOnClickListener(clickListener);
    }

    /**
     * Before initView stores a feature, each call builds a new default bean, and changes made to
     * that bean are not kept. After that it returns the stored mFeature instance.
     */
    @Override
    public SceneAutoCardViewFeatureBean getFeature() {
        if (mFeature == null) {
            SceneAutoCardViewFeatureBean defaultFeature = new SceneAutoCardViewFeatureBean();
            defaultFeature.setIconfontStyle("default_iconfont");
            defaultFeature.setMinWidth(343);
            defaultFeature.setPadMinWidth(384);
            defaultFeature.setAutoArrowColor("@Color(B3.N6)");
            defaultFeature.setSwitchOpenColor("@Color(M3)");
            defaultFeature.setSwitchCloseColor("@Color(B3.N7)");
            return defaultFeature;
        } else {
            return mFeature;
        }
    }

    /**
     * Shows the main image, using the URL when it is non-empty and otherwise the drawable
     * resource. When isShowStatusIcon is set it shows the status badge with the same preference.
     * Null arguments and arrow entries are skipped.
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
        String mainImageUrl = sceneIcon.getMainImageUrl();
        if (!TextUtils.isEmpty(mainImageUrl)) {
            imageView.setMainImage(mainImageUrl);
        } else {
            imageView.setMainImage(sceneIcon.getMainImageDrawableRes());
        }
        if (sceneIcon.isShowStatusIcon()) {
            imageView.setStatusVisible(true);
            String statusImageUrl = sceneIcon.getStatusImageUrl();
            if (!TextUtils.isEmpty(statusImageUrl)) {
                imageView.setStatusIcon(statusImageUrl);
            } else {
                imageView.setStatusIcon(sceneIcon.getStatusImageDrawableRes());
            }
        } else {
            imageView.setStatusVisible(false);
        }
    }

    @Override
    public void showInvalidIcon(boolean show) {
        if (invalidIconView == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden warning icon takes no layout space.
        invalidIconView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * These getters hand out the live child views, so changes made through them act on the card
     * directly.
     */
    @Override
    public ThingTextView obtainTvSubTitle() {
        return mTvSubTitle;
    }

    @Override
    public ThingTextView obtainTvArrowIcon() {
        return mTvArrowIcon;
    }

    @Override
    public HorizontalViewGroup obtainVgDevContainer() {
        return mVgDevContainer;
    }

    @Override
    public ThingTextView obtainTvSwitchIcon() {
        return mTvSwitchIcon;
    }
}
