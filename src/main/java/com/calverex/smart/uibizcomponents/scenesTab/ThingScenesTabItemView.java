/*
 * Custom view for one scenes tab item, made of an icon and a title that the base container binds
 * through the @SubComponent keys A and B. Each constructor calls super and then initView. initView
 * dereferences mSceneTitle without a null check, so the field must already be bound when super
 * returns. Background setters are gated on a feature bean that is read lazily from the component
 * config under COMPONENT_NAME and cached in mFeatureBean. The other methods pass text, an image
 * URI and a color filter to the two subviews, or return those subviews.
 */
package com.calverex.smart.uibizcomponents.scenesTab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer;
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.calverex.smart.uibizcomponents.scenesTab.bean.ScenesTabItemFeatureBean;
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

public class ThingScenesTabItemView extends UIBizCmpBaseContainer implements IScenesTabItemView {
    /**
     * Key for the feature config lookup; getComponentName also returns it.
     */
    public static final String COMPONENT_NAME = "homeSceneTab";

    @SubComponent(key = "A")
    private ThingSimpleDraweeView mIvSceneIcon;

    @SubComponent(key = "B")
    private ThingTextView mSceneTitle;

    /**
     * Filled on the first getFeature call that finds config. It stays null while no config exists.
     */
    private ScenesTabItemFeatureBean mFeatureBean;

    public ThingScenesTabItemView(Context context) {
        super(context);
        initView();
    }

    public ThingScenesTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThingScenesTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Forces the title to wrap its content width, overriding the width from the layout. The
        // cast requires the title's parent to give it ConstraintLayout params.
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) mSceneTitle.getLayoutParams();
        if (contentLp != null) {
            contentLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mSceneTitle.setLayoutParams(contentLp);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Background changes are dropped unless the feature config enables showBgColor. Without
        // a config entry for COMPONENT_NAME, getFeature() returns null and changes are dropped too.
        if (getFeature() == null || !getFeature().isShowBgColor()) {
            return;
        }
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackground(Drawable background) {
        // Uses the same gate as setBackgroundColor, so Drawable backgrounds are also ignored
        // unless showBgColor is on.
        if (getFeature() == null || !getFeature().isShowBgColor()) {
            return;
        }
        super.setBackground(background);
    }

    @Override
    public void setContent(String content) {
        mSceneTitle.setText(content);
    }

    @Override
    public void setIconImageURI(Uri imageURI) {
        mIvSceneIcon.setImageURI(imageURI);
    }

    @Override
    public void setSceneIconColorFilter(int colorResId) {
        mIvSceneIcon.setColorFilter(colorResId);
    }

    @Override
    public ThingTextView getSceneTextView() {
        return mSceneTitle;
    }

    @Override
    public ThingSimpleDraweeView getSceneIcon() {
        return mIvSceneIcon;
    }

    @Override
    public ScenesTabItemFeatureBean getFeature() {
        // Only a non-null result is cached, so a missing config is looked up again on every call.
        if (null == mFeatureBean) {
            mFeatureBean = UIConfigUtil.getFeatureBean(getComponentName(), ScenesTabItemFeatureBean.class);
        }
        return mFeatureBean;
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

}
