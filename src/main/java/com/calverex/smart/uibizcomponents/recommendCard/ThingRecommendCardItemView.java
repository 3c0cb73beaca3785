/*
 * Builds a recommended-scene card on UIBizCmpBaseContainer without inflating any layout: the class
 * never assigns its three text fields itself, so every text setter depends on them being set from
 * outside. The constructor runs initView, which loads the feature bean for "sceneRecommend"
 * through UIConfigUtil, calls ThingUiBizThemeConfig.themeBind on this card, and then places the
 * add icon. The background image is created in beforeSubcomponentAdd, and dark mode dims it after
 * a URI is set. getFeature returns the loaded bean as it is, which may be null.
 */
package com.calverex.smart.uibizcomponents.recommendCard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig;
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager;
import com.calverex.smart.uibizcomponents.recommendCard.api.IRecommendCardItemView;
import com.calverex.smart.uibizcomponents.recommendCard.bean.RecommendCardItemFeatureBean;
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

/**
 * 推荐卡片/创建推荐场景卡片
 */
public class ThingRecommendCardItemView extends UIBizCmpBaseContainer implements IRecommendCardItemView {
    @SubComponent(key = "B")
    public ThingTextView tvSceneAdd;
    @SubComponent(key = "C")
    public ThingTextView tvSceneLook;
    public static final String COMPONENT_NAME = "sceneRecommend";
    public ThingSimpleDraweeView mIvBackground;
    @SubComponent(key = "A")
    public ThingTextView tvSceneTitle;
    private final Context mContext;
    /**
     * Holds whatever getFeatureBean returned, possibly null. When it is null, setRightTopIcon and
     * setSceneLookIconFont do nothing and getFeature returns null.
     */
    private RecommendCardItemFeatureBean mFeature;

    public ThingRecommendCardItemView(Context context) {
        this(context, null);
    }

    public ThingRecommendCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingRecommendCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context.getApplicationContext();
        initView();
    }

    private void initView() {
        // Loaded before themeBind and setRightTopIcon, so the iconfont style is known by the time
        // the add icon is placed.
        mFeature = UIConfigUtil.getFeatureBean(getComponentName(), RecommendCardItemFeatureBean.class);
        ThingUiBizThemeConfig.themeBind(this);
        setRightTopIcon("smart_card_add_IC4_N1");
    }

    @Override
    public void beforeSubcomponentAdd(String key, View subView) {
        // The first run adds a single full-size background; later runs find it set and skip, and
        // key and subView are not used. If the hook runs before a subview is added, the background
        // becomes the earlier child and draws beneath it.
        if (mIvBackground == null) {
            mIvBackground = new ThingSimpleDraweeView(getContext());
            mIvBackground.setCornerRadius(getRadius());
            addView(mIvBackground, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * 设置卡片右上角的 iconfont
     *
     * @param iconFontValue iconfont 名称
     */
    @Override
    public void setRightTopIcon(String iconFontValue) {
        // A null mFeature or an unset tvSceneAdd makes this a no-op, including the call from
        // initView.
        if (mFeature == null || tvSceneAdd == null || TextUtils.isEmpty(iconFontValue)) {
            return;
        }
        tvSceneAdd.setGravity(Gravity.CENTER);
        ThingIconfontTextViewUtils.setIconfont(tvSceneAdd, getIconfontStyle(), iconFontValue);
    }

    @Override
    public void setRightTopIconColor(int color) {
        if (tvSceneAdd != null) {
            tvSceneAdd.setTextColor(color);
        }
    }

    @Override
    public void setRightTopIconClickListener(OnClickListener clickListener) {
        // A null listener is ignored, so an existing listener cannot be cleared here.
        if (clickListener != null
                && tvSceneAdd != null) {
            tvSceneAdd.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title empties the text.
        if (tvSceneTitle != null) {
            tvSceneTitle.setText(title);
        }
    }

    @Override
    @Deprecated
    public void setSceneLookIconFont(String iconFontValue) {
        // The guards match setRightTopIcon; the value itself becomes the text, under the feature's
        // iconfont typeface.
        if (mFeature == null || tvSceneLook == null || TextUtils.isEmpty(iconFontValue)) {
            return;
        }
        setTypeFace(tvSceneLook, iconFontValue);
    }

    /**
     * 设置场景关注热度值
     *
     * @param hotCount 热度值
     */
    @Override
    public void setHotCount(String hotCount) {
        // The text is the fire glyph, a space, then the count, e.g. glyph + " " + "12"; an empty
        // count empties it. The iconfont typeface is applied only when one is found for the style.
        String iconfontStyle = getIconfontStyle();
        // Requires tvSceneLook to be set, since it is used below without a null check. A null
        // mFeature passes a null style to both lookups.
        String hotIconFontValue = TypefaceManager.instance(getContext()).getIconfontValue(iconfontStyle, "smart_card_fire_IC1_N3");
        Typeface typeface = TypefaceManager.instance(getContext()).getTypeface(iconfontStyle);
        if (null != typeface)
            tvSceneLook.setTypeface(typeface);
        tvSceneLook.setText(TextUtils.isEmpty(hotCount) ? "" : hotIconFontValue + " " + hotCount);
    }

    @Override
    public void setSceneLookIconFontColor(int color) {
        if (tvSceneLook != null) {
            tvSceneLook.setTextColor(color);
        }
    }

    @Override
    public void setBackgroundImageURI(String uri) {
        if (mIvBackground != null) {
            mIvBackground.setImageURI(uri);
            // Dims only in dark mode; otherwise the existing alpha stays.
            if (isDarkMode()) {
                setAlphaFeature();
            }
        }
    }

    @Override
    public ThingSimpleDraweeView obtainBackground() {
        return mIvBackground;
    }

    @Override
    public RecommendCardItemFeatureBean getFeature() {
        // No default is built here, so callers must handle null.
        return mFeature;
    }

    private void setTypeFace(ThingTextView view, String value) {
        // mFeature is non-null here because the only caller checks it first.
        Typeface typeface = TypefaceManager.Companion.instance(mContext).getTypeface(mFeature.getIconfontStyle());
        if (null != typeface)
            view.setTypeface(typeface);
        view.setText(value);
    }

    private String getIconfontStyle() {
        if (mFeature != null) {
            return mFeature.getIconfontStyle();
        }
        return null;
    }

    private void setAlphaFeature() {
        if (mIvBackground != null) {
            // 178 of the 0–255 alpha range leaves the image and the container background about 70%
            // opaque.
            mIvBackground.setImageAlpha(178);

            // 深色模式下同时降低容器背景的透明度
            if (null != getBackground())
                getBackground().setAlpha(178);
        }
    }

    private boolean isDarkMode() {
        // Mode 1 yields true, 2 yields false, 3 follows NightModeUtil's system night check, and
        // any other value yields false.
        switch (ThingTheme.INSTANCE.getAppUiMode()) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            default:
                return false;
        }
    }
}
