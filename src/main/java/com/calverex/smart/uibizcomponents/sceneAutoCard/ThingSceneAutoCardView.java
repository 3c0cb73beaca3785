/*
 * Shows a scene automation card with a title, a subtitle, a top-right arrow, a row of at most four
 * device icons, an enable/disable switch icon and an invalid-state icon. Construction reads an
 * optional feature bean for the iconfont style and switch colours, then draws the arrow, switch
 * and invalid icons from it. Callers then fill the card through the ISceneAutoCardView setters.
 * setSwitchState redraws the switch, and setDeviceIcons rebuilds the icon row, reusing earlier
 * child views through the shared deviceIconViews pool. Each sub-view reference is null-checked
 * before use, so a missing part is skipped silently.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.type.DimenType;
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig;
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon;
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean;
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil;
import com.calverex.smart.widget.ThingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景自动化卡片组件
 */
public class ThingSceneAutoCardView extends UIBizCmpBaseContainer implements ISceneAutoCardView {

    public static final String COMPONENT_NAME = "sceneAuto";

    /**
     * Holds the application context rather than the one passed in; every device image and arrow
     * view this card creates is built from it.
     */
    private final Context mContext;

    /**
     * 标题
     */
    @SubComponent(key = "A")
    public ThingTextView mTvTitle;
    /**
     * 副标题
     */
    @SubComponent(key = "B")
    public ThingTextView mTvSubTitle;
    /**
     * 右上角箭头图标
     */
    @SubComponent(key = "C")
    public ThingTextView mTvArrowIcon;
    /**
     * 设备容器
     */
    @SubComponent(key = "D")
    public HorizontalViewGroup mVgDevContainer;
    /**
     * 启用、禁用状态图标
     */
    @SubComponent(key = "E")
    public ThingTextView mTvSwitchIcon;

    /**
     * Warning icon toggled by showInvalidIcon; setInvalidIcon gives it its glyph and hides it
     * during construction.
     */
    @SubComponent(key = "C-invalid")
    public ThingTextView invalidIconView;

    /**
     * 启用状态
     */
    private boolean switchState = false;
    /**
     * 场景配置
     */
    private SceneAutoCardViewFeatureBean mFeature;
    /**
     * 设置图标的style
     */
    private String iconfontStyle;
    /**
     * 设备图标的控件
     */
    private List<View> deviceIconViews;

    public ThingSceneAutoCardView(Context context) {
        this(context, null);
    }

    public ThingSceneAutoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingSceneAutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context.getApplicationContext();
        initView();
    }


    private void initView() {

        // The feature bean may be null. When it is, iconfontStyle stays null, the switch, invalid
        // and device-arrow icons are drawn with a null style, and the top-right arrow is skipped
        // entirely.
        this.mFeature = UIConfigUtil.getFeatureBean(getComponentName(), SceneAutoCardViewFeatureBean.class);
        if (this.mFeature != null) {
            this.iconfontStyle = mFeature.getIconfontStyle();
        }
        ThingUiBizThemeConfig.themeBind(this);

        // Pool of detached device icon views that setDeviceIcons refills and the two getters take
        // from; it must exist before the first setDeviceIcons call, and the 4 is only an initial
        // capacity.
        deviceIconViews = new ArrayList<>(4);

        // These run after mFeature and iconfontStyle are set because each reads them; updateSwitch
        // draws the off state here since switchState starts false.
        setRightTopArrowIcon();
        updateSwitch();
        setInvalidIcon();

    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty text is ignored, so the previous title stays on screen instead of being
        // cleared.
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void setSubTitle(String subTitle) {
        // Same rule as setTitle: empty input leaves the old subtitle in place.
        if (!TextUtils.isEmpty(subTitle) && mTvSubTitle != null) {
            mTvSubTitle.setText(subTitle);
        }
    }


    private void setRightTopArrowIcon() {
        if (mFeature == null || mTvArrowIcon == null) {
            return;
        }
        ThingIconfontTextViewUtils.setIconfont(mTvArrowIcon, mFeature.getIconfontStyle(),
                "smart_card_arrow_right_IC3_N4");
    }

    private void setInvalidIcon() {
        if (invalidIconView == null) {
            return;
        }
        ThingIconfontTextViewUtils.setIconfont(invalidIconView, iconfontStyle,
                "smart_card_attention_IC4_N3");
        // The glyph is set once up front, but the icon stays hidden until showInvalidIcon(true) is
        // called.
        showInvalidIcon(false);
    }

    @Override
    public void setRightTopArrowClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be removed through this
        // method.
        if (mTvArrowIcon != null && listener != null) {
            mTvArrowIcon.setOnClickListener(listener);
        }
    }

    @Override
    public void setDeviceIcons(List<AutoCardSceneIcon> sceneIcons) {
        if (mVgDevContainer == null) {
            return;
        }

        // 设备图标重用
        for (int i = 0; i < mVgDevContainer.getChildCount(); i++) {
            // Every current child goes into the pool before the container is emptied, and the
            // contains check keeps the pool free of duplicates.
            View view = mVgDevContainer.getChildAt(i);
            if (!deviceIconViews.contains(view)) {
                deviceIconViews.add(view);
            }
        }

        // 移除原有子View
        mVgDevContainer.removeAllViews();

        // Null or empty input still leaves the row empty, because the children were already
        // removed above.
        if (sceneIcons == null || sceneIcons.isEmpty()) {
            return;
        }

        // 只显示 4 个（包括箭头的情况下）
        for (int i = 0; i < sceneIcons.size(); i++) {
            // Only indices 0 to 3 are drawn, and an arrow entry counts toward the four: with six
            // entries, the fifth and sixth are dropped.
            if (i > 3) {
                break;
            }

            AutoCardSceneIcon sceneIcon = sceneIcons.get(i);
            // Arrow entries get a text-glyph view taken from the pool or created; all other
            // entries get a status image view.
            if (sceneIcon.isArrow()) {
                mVgDevContainer.addView(getDeviceArrowView());
            } else {
                // 获取ImageView并设置资源
                ThingStatusImageView imageView = getDeviceImageView();
                setDeviceImage(imageView, sceneIcon);

                // 设置宽高
                int size = ThingThemeUtil.dp2px(mContext, ThingTheme.INSTANCE.getDimen(DimenType.I5));
                mVgDevContainer.addView(imageView, size, size);
            }
        }
    }


    /**
     * Takes the first pooled status image view and removes it from the pool so it cannot be handed
     * out twice in one rebuild; builds a new view when none is pooled.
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

        return new ThingStatusImageView(mContext);
    }


    /**
     * Same lookup as getDeviceImageView but for ThingTextView, so a reused arrow keeps the glyph,
     * colour and size it was created with.
     */
    private ThingTextView getDeviceArrowView() {
        int index = -1;
        for (int i = 0; i < deviceIconViews.size(); i++) {
            View view = deviceIconViews.get(i);
            if (view instanceof ThingTextView) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            return (ThingTextView) deviceIconViews.remove(index);
        }

        return createDeviceArrowView();
    }


    /**
     * Builds the arrow glyph in N6 colour, with an IC5 text size in dp, centred inside a square
     * box whose side is IC5 dp converted to pixels, so the glyph fits its box.
     */
    private ThingTextView createDeviceArrowView() {
        ThingTextView tvArrow = new ThingTextView(mContext);
        tvArrow.setTextColor(ThingTheme.INSTANCE.B3().getN6());
        String iconfontName = null;
        if (mFeature != null) {
            iconfontName = mFeature.getIconfontStyle();
        }

        tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingTheme.INSTANCE.getDimen(DimenType.IC5));
        tvArrow.setGravity(Gravity.CENTER);
        ThingIconfontTextViewUtils.setIconfont(tvArrow,
                iconfontName, "smart_card_arrow_IC5_N6");

        int size = ThingThemeUtil.dp2px(mContext, ThingTheme.INSTANCE.getDimen(DimenType.IC5));
        tvArrow.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return tvArrow;
    }


    @Override
    public void setSwitchState(boolean switchState) {
        // The stored value is what getSwitchState reports, and updateSwitch redraws from it.
        this.switchState = switchState;

        updateSwitch();
    }

    private void updateSwitch() {
        if (mTvSwitchIcon == null) {
            return;
        }
        String iconfontName = null;
        // -1 marks a colour that is not configured. With no feature bean, or a bean returning -1,
        // the text colour is left as it was and only the glyph changes.
        int onColor = -1;
        int offColor = -1;
        if (mFeature != null) {
            iconfontName = mFeature.getIconfontStyle();
            onColor = mFeature.getSwitchOpenColor();
            offColor = mFeature.getSwitchCloseColor();
        }

        String ttfUrl;
        if (switchState) {
            ttfUrl = "smart_card_on_IC5_M3";
            if (onColor != -1) {
                mTvSwitchIcon.setTextColor(onColor);
            }
        } else {
            ttfUrl = "smart_card_off_IC5_N6";
            if (offColor != -1) {
                mTvSwitchIcon.setTextColor(offColor);
            }
        }

        ThingIconfontTextViewUtils.setIconfont(mTvSwitchIcon, iconfontName, ttfUrl);
    }

    @Override
    public boolean getSwitchState() {
        return switchState;
    }

    @Override
    public void setSwitchIconClickListener(View.OnClickListener listener) {
        if (mTvSwitchIcon != null && listener != null) {
            mTvSwitchIcon.setOnClickListener(listener);
        }
    }

    @Override
    public SceneAutoCardViewFeatureBean getFeature() {
        return mFeature;
    }

    /**
     * Prefers a URL over a drawable resource for both the main image and the status badge. When
     * showStatusIcon is false the badge is hidden, so a reused view does not keep a badge from an
     * earlier icon.
     */
    private void setDeviceImage(ThingStatusImageView imageView, AutoCardSceneIcon sceneIcon) {
        if (imageView == null) {
            return;
        }

        if (sceneIcon == null) {
            return;
        }

        // 箭头
        if (sceneIcon.isArrow()) {
            return;
        }


        String mainImageUrl = sceneIcon.getMainImageUrl();
        if (!TextUtils.isEmpty(mainImageUrl)) {
            imageView.setMainImage(mainImageUrl);
        } else {
            imageView.setMainImage(sceneIcon.getMainImageDrawableRes());
        }

        // 状态图标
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

        // Uses GONE rather than INVISIBLE, so the hidden icon takes no layout space.
        invalidIconView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * These getters expose the raw sub-views so callers can restyle them; each may be null when
     * that sub-component is absent.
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
