/*
 * A text view that delegates every label setting to a TextViewProxy: radius, border, fill and
 * theme id pass straight through, and the proxy owns the resulting state. The proxy is built in
 * every constructor before anything else can call into it; when the view is inflated from XML, the
 * theme id named in its attributes is applied at once.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.widget.api.IThingLabelConfig;
import com.calverex.smart.widget.base.TextViewProxy;

/**
 * The app's text view: rounded, bordered and filled background from its attributes, and the text
 * and background of its theme id's UI config.
 */
public class ThingTextView extends AppCompatTextView implements IThingLabelConfig {

    private TextViewProxy mProxy;

    public ThingTextView(Context context) {
        super(context);
        init(null);
    }

    public ThingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, no theme id is read; one applies only
     * after setThemeId.
     */
    private void init(AttributeSet attrs) {
        mProxy = new TextViewProxy(this, attrs);
        if (attrs != null) {
            mProxy.setThemeId(ThingThemeUtil.getThingThemeID(getContext(), attrs));
        }
    }

    @Override
    public void setThemeId(String themeId) {
        mProxy.setThemeId(themeId);
    }

    /**
     * Read back from the proxy; this view keeps no copy.
     */
    public String getThemeId() {
        return mProxy.getThemeId();
    }

    @Override
    public void setCornerRadiusInPx(float cornerRadius) {
        mProxy.setCornerRadiusInPx(cornerRadius);
    }

    @Override
    public void setBorderWidthInPx(float borderWidth) {
        mProxy.setBorderWidthInPx(borderWidth);
    }

    @Override
    public void setBorderColor(int borderColor) {
        mProxy.setBorderColor(borderColor);
    }

    @Override
    public void setBorderColor(ColorStateList borderColor) {
        mProxy.setBorderColor(borderColor);
    }

    @Override
    public void setFillColor(int fillColor) {
        mProxy.setFillColor(fillColor);
    }

    @Override
    public void setFillColor(ColorStateList fillColor) {
        mProxy.setFillColor(fillColor);
    }
}
