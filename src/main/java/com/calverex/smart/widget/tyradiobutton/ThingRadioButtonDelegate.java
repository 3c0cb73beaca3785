/*
 * Applies a theme config to a ThingRadioButton: it holds the theme id, and when loadConfig runs
 * (the button calls it once before its first draw) it looks the config up and sets text size,
 * typeface, text color and drawable size on the view.
 */
package com.calverex.smart.widget.tyradiobutton;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.api.ConfigLoadDelegate;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

class ThingRadioButtonDelegate implements ConfigLoadDelegate {
    ThingRadioButton mView;
    String mThingThemeId;
    ThingRadioButtonBean mConfigBean;

    ThingRadioButtonDelegate(ThingRadioButton checkBox) {
        this.mView = checkBox;
    }

    @Override
    public void setThemeId(String themeId) {
        this.mThingThemeId = themeId;
    }

    @Override
    public void loadConfig() {
        // Without a theme id there is nothing to look up, so the view keeps its XML styling.
        if (TextUtils.isEmpty(mThingThemeId) || mView == null) {
            return;
        }
        mConfigBean = (ThingRadioButtonBean) UiConfigLoader.getConfig(mThingThemeId, ThingRadioButtonBean.class);
        if (mConfigBean != null) {
            int[] fonts = ThingFontUtils.getFont(mConfigBean.font);
            // fonts[0] is the size in dp and is used only when positive; fonts[1] is the style,
            // used only when nonzero.
            if (fonts[0] > 0) {
                mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fonts[0]);
            }
            if (fonts[1] != 0) {
                mView.setTypeface(Typeface.defaultFromStyle(fonts[1]), fonts[1]);
            }
            int textColor = ThingColorUtils.getColor(mConfigBean.color);
            // A color of 0 counts as unset, so the view keeps its current text color.
            if (textColor != 0) {
                mView.setTextColor(textColor);
            }

            // Only the width is checked; a height of 0 dp gives a pixel height of 0 and
            // setDrawable then changes no bounds.
            if (mConfigBean.imageWidth > 0) {
                int width = ThingThemeUtil.dp2px(mView.getContext(), mConfigBean.imageWidth);
                int height = ThingThemeUtil.dp2px(mView.getContext(), mConfigBean.imageHeight);
                mView.setDrawableSize(width, height);
                mView.setDrawable();
            }
        }
    }
}
