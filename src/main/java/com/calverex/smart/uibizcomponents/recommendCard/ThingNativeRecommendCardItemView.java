/*
 * Builds a recommended-scene card on a native container: a full-size background image sits under
 * an inflated layout that holds a title, a top-right icon and a hot-count line. The constructor
 * runs initView, which fixes a default feature bean and adds the background before inflating, so
 * the background draws beneath the text views. It then looks up the three text views, registers a
 * theme config for each under an id built from the component name and a key, and styles the
 * container before placing the add icon. Later setters fill in text, icons, colours and the
 * background URI, and dark mode dims the background once a URI is set.
 */
package com.calverex.smart.uibizcomponents.recommendCard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.native_uibizcomponents.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.type.DimenType;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer;
import com.calverex.smart.uibizcomponents.external.ReflectUtils;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager;
import com.calverex.smart.uibizcomponents.recommendCard.api.IRecommendCardItemView;
import com.calverex.smart.uibizcomponents.recommendCard.bean.RecommendCardItemFeatureBean;
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

/**
 * 推荐卡片/创建推荐场景卡片
 */
public class ThingNativeRecommendCardItemView extends NativeCmpBaseContainer implements IRecommendCardItemView {
    /**
     * bindSubView asks ReflectUtils for a key by this field's name, and only when one comes back
     * does it register the icon's style and set a theme id on this view.
     */
    @SubComponent(key = "B")
    public ThingTextView tvSceneAdd;
    @SubComponent(key = "C")
    public ThingTextView tvSceneLook;
    public static final String COMPONENT_NAME = "sceneRecommend";
    public ThingSimpleDraweeView mIvBackground;
    @SubComponent(key = "A")
    public ThingTextView tvSceneTitle;
    /**
     * Application context of the one passed in; only setTypeFace uses it, while the other typeface
     * lookups go through getContext().
     */
    private final Context mContext;
    /**
     * Assigned only in initView, from getFeature, which never returns null while this field is
     * unset, so the field is non-null after construction.
     */
    private RecommendCardItemFeatureBean mFeature;

    public ThingNativeRecommendCardItemView(Context context) {
        this(context, null);
    }

    public ThingNativeRecommendCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingNativeRecommendCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context.getApplicationContext();
        initView();
    }

    private void initView() {
        // mFeature is still null here, so getFeature hands back a fresh default bean (style
        // default_iconfont, min width 300, pad min width 343), which is kept. It must be set
        // before the setRightTopIcon call at the end, which returns early on a null feature.
        mFeature = getFeature();
        // Adding the background before the layout is inflated makes it the first child, so it
        // draws under every inflated view.
        if (mIvBackground == null) {
            mIvBackground = new ThingSimpleDraweeView(getContext());
            mIvBackground.setCornerRadius(getRadius());
            addView(mIvBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With attachToRoot true, inflate returns this container itself, so the findViewById calls
        // below search the whole card, background included.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.thing_ui_biz_scene_recommend_card, this, true);
        tvSceneTitle = view.findViewById(R.id.tv_title);
        tvSceneAdd = view.findViewById(R.id.tv_add_scene);
        tvSceneLook = view.findViewById(R.id.tv_lock);
        // bindSubView creates a ThingTextView for any of the three that the layout lacked, so all
        // three fields are non-null once it returns.
        bindSubView();
        applyContainer();
        applyLayout();
        // The icon name is resolved against the feature's iconfont style, which the default bean
        // has already set.
        setRightTopIcon("smart_card_add_IC4_N1");
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    private void applyLayout() {

    }

    private void bindSubView() {
        String cmpName = getComponentName();
        if (tvSceneTitle == null) {
            tvSceneTitle = new ThingTextView(getContext());
        }
        // When no key comes back, no config is registered and no theme id is set on the title.
        String tag = ReflectUtils.INSTANCE.getSubComponentKey(this, "tvSceneTitle");
        if (tag != null) {
            // The defaults are registered under this id before setThemeId is called on the view;
            // the title's entry allows up to three lines.
            String sId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, tag);
            JSONObject origin = new JSONObject();
            origin.put("color", "#FFFFFF");
            origin.put("font", "T7-S");
            origin.put("textOverflow", 0);
            origin.put("numberOfLines", 3);
            origin.put("lineSpace", "T7.p");
            UiConfigLoader.addConfig(sId, origin);
            tvSceneTitle.setThemeId(sId);
        }
        if (tvSceneAdd == null) {
            tvSceneAdd = new ThingTextView(getContext());
        }
        tag = ReflectUtils.INSTANCE.getSubComponentKey(this, "tvSceneAdd");
        if (tag != null) {
            String sId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, tag);
            JSONObject origin = new JSONObject();
            origin.put("color", "#FFFFFF");
            origin.put("font", "IC4");
            UiConfigLoader.addConfig(sId, origin);
            tvSceneAdd.setThemeId(sId);
        }
        if (tvSceneLook == null) {
            tvSceneLook = new ThingTextView(getContext());
        }
        tag = ReflectUtils.INSTANCE.getSubComponentKey(this, "tvSceneLook");
        if (tag != null) {
            String sId = BaseUiComponentExtraUtils.getAssemableThemeId(cmpName, tag);
            JSONObject origin = new JSONObject();
            // In #AARRGGBB form, alpha B2 is 178 of 255, about 70% white, the same 178 that
            // setAlphaFeature uses.
            origin.put("color", "#B2FFFFFF");
            origin.put("font", "T4-R");
            UiConfigLoader.addConfig(sId, origin);
            tvSceneLook.setThemeId(sId);
        }
    }


    private void applyContainer() {
        // Whatever drawable getBackground returns after this call is the one setAlphaFeature dims
        // in dark mode.
        setBackgroundColor(ThingColorUtils.getColor("#1A1A1A"));
        setCornerRadius(DimenType.C3_1);
        setCardElevation(0f);
    }

    /**
     * 设置卡片右上角的 iconfont
     *
     * @param iconFontValue iconfont 名称
     */
    @Override
    public void setRightTopIcon(String iconFontValue) {
        // After construction, mFeature and tvSceneAdd are both non-null, so in practice only a
        // null or empty name skips the call.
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
        // A null listener is ignored, so this method cannot clear a listener that is already set.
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
        // The guards match setRightTopIcon; the value itself becomes the text, shown under the
        // feature's iconfont typeface.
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
        // Both lookups use the feature's style, which is default_iconfont unless a caller changed
        // it on the bean returned by getFeature.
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
            // Dimming happens only in dark mode and only when a URI is set; in light mode the
            // current alpha is left as it is.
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
        // This branch runs only while the field is unset. The new bean is returned, not stored
        // here; initView stores it.
        if (mFeature == null) {
            RecommendCardItemFeatureBean recommendCardItemFeatureBean = new RecommendCardItemFeatureBean();
            // iconfont style 为 default_iconfont
            recommendCardItemFeatureBean.setIconfontStyle("default_iconfont");
            recommendCardItemFeatureBean.setMinWidth(300);
            recommendCardItemFeatureBean.setPadMinWidth(343);
            return recommendCardItemFeatureBean;
        }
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
            // Alpha runs from 0 to 255, so 178 leaves the image, and the container background
            // below, at 178/255, about 70% opaque.
            mIvBackground.setImageAlpha(178);

            // 深色模式下同时降低容器背景的透明度
            if (null != getBackground())
                getBackground().setAlpha(178);
        }
    }

    private boolean isDarkMode() {
        // Mode 1 yields true, 2 yields false, 3 defers to NightModeUtil's system night check, and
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
