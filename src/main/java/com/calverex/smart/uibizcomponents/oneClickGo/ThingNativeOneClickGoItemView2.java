/*
 * A card item view with an icon, a top-right iconfont button, a title and an action-count line.
 * Construction inflates the layout, looks up the four children, registers a default theme config
 * for each under an id built from the component name and its SubComponent key, then styles the
 * card, sets a computed height, shows the default top-right icon and, in dark mode, lowers the
 * background alpha. Afterwards callers fill it through the IOneClickGoItemView setters, which
 * return early when their target view is null. The margin getters read either the feature bean or
 * the layout params, chosen by a static flag.
 */
package com.calverex.smart.uibizcomponents.oneClickGo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.native_uibizcomponents.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.type.DimenType;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer;
import com.calverex.smart.uibizcomponents.external.ReflectUtils;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView;
import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean;
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

public class ThingNativeOneClickGoItemView2 extends NativeCmpBaseContainer implements IOneClickGoItemView {
    /**
     * Returned by getComponentName, and bindSubView uses it as the first part of every theme id.
     */
    public static final String COMPONENT_NAME = "sceneOneClick";

    /**
     * Selector values for getMarginSpace; any other value makes it return 0.
     */
    private static final int MARGIN_LEFT = 0;
    private static final int MARGIN_TOP = 1;
    private static final int MARGIN_RIGHT = 2;
    private static final int MARGIN_BOTTOM = 3;

    /**
     * Assigned in initView; setRightTopIcon returns without effect while it is null.
     */
    private OneClickGoItemViewFeatureBean mFeature;
    private final Context mContext;
    /**
     * Static, so one value is shared by every instance; while false, the margins come from the
     * view's layout params instead of the feature bean.
     */
    private static boolean isSetMargin = false;

    /**
     * bindSubView looks up these keys by passing the field names as strings, so renaming a field
     * also means changing those strings.
     */
    @SubComponent(key = "A")
    public ThingSimpleDraweeView sdvIcon;
    @SubComponent(key = "B")
    public ThingTextView mTvRightTopIcon;
    @SubComponent(key = "C")
    public ThingTextView tvTitle;
    @SubComponent(key = "D")
    public ThingTextView tvActionNum;

    public ThingNativeOneClickGoItemView2(Context ctx) {
        this(ctx, null);
    }

    public ThingNativeOneClickGoItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingNativeOneClickGoItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // mFeature is still null here, so getFeature builds its default bean and that bean becomes
        // the stored feature.
        mFeature = this.getFeature();

        // With attachToRoot true the returned view is this container, so the lookups below search
        // its children.
        View nativeView = LayoutInflater.from(getContext()).inflate(R.layout.thing_ui_biz_one_click_go, this, true);
        sdvIcon = nativeView.findViewById(R.id.img_sdv_icon);
        mTvRightTopIcon = nativeView.findViewById(R.id.tv_right_top_icon);
        tvTitle = nativeView.findViewById(R.id.tv_title);
        tvActionNum = nativeView.findViewById(R.id.tv_action_num);

        // Runs after the lookups; a child missing from the layout is replaced by a new view that
        // gets themed but is not added to this container.
        bindSubView();

        // Both steps must follow inflation, since applyLayout finds root_content and tv_title by
        // id.
        this.applyContainer();
        this.applyLayout();

        // Needs mFeature, set above, or it returns without setting an icon.
        setRightTopIcon();

        if (isDarkMode()) {
            setAlphaFeature();
        }

    }

    /**
     * For each child: fetch its SubComponent key by field name, build a theme id from the
     * component name and that key, register a default config under the id, then give the id to the
     * view. A null key skips theming for that child.
     */
    private void bindSubView() {
        String cmpName = this.getComponentName();
        if (sdvIcon == null) {
            sdvIcon = new ThingSimpleDraweeView(getContext());
        }
        String eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "sdvIcon");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            themeIdConfig.put("resize", 2);
            UiConfigLoader.addConfig(themeId, themeIdConfig);

            sdvIcon.setThingThemeID(themeId);
        }

        if (mTvRightTopIcon == null) {
            mTvRightTopIcon = new ThingTextView(getContext());
        }
        eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "mTvRightTopIcon");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            // Colours are ARGB hex strings; this one is white with partial alpha, dimmer than the
            // title's opaque white.
            themeIdConfig.put("color", "#B2FFFFFF");
            themeIdConfig.put("font", "IC3");
            UiConfigLoader.addConfig(themeId, themeIdConfig);

            mTvRightTopIcon.setThemeId(themeId);
        }

        if (tvTitle == null) {
            tvTitle = new ThingTextView(getContext());
        }
        eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "tvTitle");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            themeIdConfig.put("color", "#FFFFFF");
            themeIdConfig.put("font", "T6-S");
            themeIdConfig.put("textOverflow", 0);
            // The title config allows two lines, while the action count below is limited to one.
            themeIdConfig.put("numberOfLines", 2);
            UiConfigLoader.addConfig(themeId, themeIdConfig);

            tvTitle.setThemeId(themeId);
        }

        if (tvActionNum == null) {
            tvActionNum = new ThingTextView(getContext());
        }
        eleName = ReflectUtils.INSTANCE.getSubComponentKey(this, "tvActionNum");
        if (eleName != null) {
            String themeId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, eleName);
            JSONObject themeIdConfig = new JSONObject();
            themeIdConfig.put("color", "#B2FFFFFF");
            themeIdConfig.put("font", "T3-R");
            themeIdConfig.put("textOverflow", 0);
            themeIdConfig.put("numberOfLines", 1);
            UiConfigLoader.addConfig(themeId, themeIdConfig);

            tvActionNum.setThemeId(themeId);
        }
    }

    private void applyContainer() {
        // Opaque dark background; setAlphaFeature may later lower the alpha of this same drawable.
        this.setBackgroundColor(ThingColorUtils.getColor("#1A1A1A"));
        this.setCornerRadius(DimenType.C3_2);
        this.setCardElevation(0);
    }

    private void applyLayout() {
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.root_content).getLayoutParams();
        // The card height is the sum of the dimension tokens in the expression, including T6 and
        // T3 heights that match the title and action-count fonts; the pixel result is truncated to
        // int.
        int height = (int) UIBizComponentUtils.calculateDimenExpressionPixel("P3+IC4+P4+P4+T6.h+P1+T3.h+P3");
        layoutParams.height = height;

        ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tv_title).getLayoutParams();
        // The title's bottom margin is half of token P1, in pixels.
        int bottomMargin = (int) UIBizComponentUtils.calculateDimenExpressionPixel("0.5P1");
        cLayoutParams.bottomMargin = bottomMargin;
    }

    /**
     * Returns the declared width, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than
     * a measured size; the layout params must be set and be LinearLayout.LayoutParams, or this
     * throws.
     */
    public int getComponentViewWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return ((LinearLayout.LayoutParams) params).width;
    }

    /**
     * Each of the four margin getters only picks the selector passed to getMarginSpace.
     */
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
    public void setSdvIcon(String imageUrl) {
        // A null or empty URL leaves the current image in place.
        if (sdvIcon == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        sdvIcon.setImageURI(imageUrl);
    }

    @Override
    public void setSdvIcon(String imageUrl, int defaultImageDrawableRes) {
        if (sdvIcon == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        GenericDraweeHierarchy hierarchy = sdvIcon.getHierarchy();
        if (hierarchy != null) {
            // The placeholder is set before loading starts so it shows while the image loads.
            hierarchy.setPlaceholderImage(defaultImageDrawableRes);
        }

        sdvIcon.setImageURI(imageUrl);
    }

    @Override
    public void setRightTopIcon() {
        // Default key, used at construction and whenever setRightTopIcon(false) is called.
        setRightTopIcon("card_edit_IC3_N3");
    }

    @Override
    public void setRightTopIcon(String iconFontKey) {
        OneClickGoItemViewFeatureBean mFeature = this.mFeature;
        if (mFeature == null || mTvRightTopIcon == null) {
            return;
        }
        // The glyph comes from the key together with the feature's iconfont style, which is
        // default_iconfont in the default bean.
        ThingIconfontTextViewUtils.setIconfont(this.mTvRightTopIcon, mFeature.getIconfontStyle(), iconFontKey);
        this.mTvRightTopIcon.setGravity(Gravity.CENTER);
    }

    @Override
    public void setRightTopIcon(boolean isRecommended) {
        // true selects the smart_card_add key; false falls back to the default key.
        if (isRecommended) {
            setRightTopIcon("smart_card_add_IC3_N1");
        } else {
            setRightTopIcon();
        }
    }

    @Override
    public void setRightTopIconOnClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so this method cannot clear a listener set earlier.
        if (onClickListener == null || mTvRightTopIcon == null) {
            return;
        }
        this.mTvRightTopIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitle(String titleContent) {
        // Null or empty text is ignored and the old title stays; the resource overload below has
        // no such check.
        if (tvTitle == null || TextUtils.isEmpty(titleContent)) {
            return;
        }
        this.tvTitle.setText(titleContent);
    }

    @Override
    public void setTitle(int titleContentRes) {
        if (this.tvTitle == null) {
            return;
        }
        this.tvTitle.setText(titleContentRes);
    }

    @Override
    public void setActionNum(String actionNum) {
        // Same rule as setTitle: empty text keeps the previous count shown.
        if (tvActionNum == null || TextUtils.isEmpty(actionNum)) {
            return;
        }
        this.tvActionNum.setText(actionNum);
    }

    @Override
    public void setActionNum(int actionNumRes) {
        if (this.tvActionNum == null) {
            return;
        }
        this.tvActionNum.setText(actionNumRes);
    }

    @Override
    public OneClickGoItemViewFeatureBean getFeature() {
        // Until initView stores a feature, each call builds a new default bean that is not kept:
        // minimum width 160, pad minimum width 220 and the default_iconfont style.
        if (mFeature == null) {
            OneClickGoItemViewFeatureBean bean = new OneClickGoItemViewFeatureBean();
            bean.setIconfontStyle("default_iconfont");
            bean.setMinWidth(160);
            bean.setPadMinWidth(220);
            bean.setMarginLeft("");
            bean.setMarginTop("");
            bean.setMarginRight("");
            bean.setMarginBottom("");
            return bean;
        }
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
     * With the flag set, values come from the feature bean and are 0 while it is null; otherwise
     * they are read from the layout params, which must be non-null MarginLayoutParams or the cast
     * or field read throws. An unknown marginType returns 0.
     */
    private int getMarginSpace(int marginType) {
        int space = 0;
        if (isSetMargin) {
            if (mFeature != null) {
                switch (marginType) {
                    case MARGIN_LEFT:
                        space = (int) mFeature.getMarginLeft();
                        break;
                    case MARGIN_TOP:
                        space = (int) mFeature.getMarginTop();
                        break;
                    case MARGIN_RIGHT:
                        space = (int) mFeature.getMarginRight();
                        break;
                    case MARGIN_BOTTOM:
                        space = (int) mFeature.getMarginBottom();
                        break;
                }
            }

        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            switch (marginType) {
                case MARGIN_LEFT:
                    space = marginParams.leftMargin;
                    break;
                case MARGIN_TOP:
                    space = marginParams.topMargin;
                    break;
                case MARGIN_RIGHT:
                    space = marginParams.rightMargin;
                    break;
                case MARGIN_BOTTOM:
                    space = marginParams.bottomMargin;
                    break;
            }
        }
        return space;
    }

    private void setAlphaFeature() {
        OneClickGoItemViewFeatureBean bean = this.getFeature();
        // Any icon colour style other than 1 sets the background alpha to 178 of 255, about 70
        // percent opacity.
        if (bean.getIconColorStyle() != 1) {
            getBackground().setAlpha(178);
        }
    }

    private boolean isDarkMode() {
        // Stays false for any mode value other than the three cases below, so the view is then
        // treated as light.
        boolean isNightMode = false;
        // 1: forced dark, 2: forced light, 3: follow the system setting
        switch (ThingTheme.INSTANCE.getAppUiMode()) {
            case 1:
                isNightMode = true;
                break;
            case 2:
                isNightMode = false;
                break;
            case 3:
                isNightMode = NightModeUtil.INSTANCE.isSystemNightYesMode();
                break;
        }
        return isNightMode;
    }

}
