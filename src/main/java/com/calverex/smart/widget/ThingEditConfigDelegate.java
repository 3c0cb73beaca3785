/*
 * Applies an edit-text theme in two steps: setThemeId only stores the id, and loadConfig looks up
 * the ThingEditBean for it. It then sets hint color, text color, text size and typeface on the
 * wrapped ThingEditText. Nothing happens when the id is empty, the view is null or no config is
 * found.
 */
package com.calverex.smart.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calverex.smart.api.ConfigLoadDelegate;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

class ThingEditConfigDelegate implements ConfigLoadDelegate {

    String mThingThemeId;
    ThingEditBean mConfigBean;
    ThingEditText mEditText;

     ThingEditConfigDelegate(ThingEditText textView) {
        this.mEditText = textView;
    }

    @Override
    public void setThemeId(String themeId) {
        this.mThingThemeId = themeId;
    }

    @Override
    public void loadConfig() {
        if (!TextUtils.isEmpty(mThingThemeId) && mEditText != null) {
            mConfigBean = (ThingEditBean) UiConfigLoader.getConfig(mThingThemeId, ThingEditBean.class);
            if (mConfigBean != null) {
                // A color of 0 is treated as unset, so it never overrides the view's current
                // color.
                int hintColor = ThingColorUtils.getColor(mConfigBean.placeholderColor);
                if (hintColor != 0) {
                    mEditText.setHintTextColor(hintColor);
                }
                int textColor = ThingColorUtils.getColor(mConfigBean.inputFontColor);
                if (textColor != 0) {
                    mEditText.setTextColor(textColor);
                }
                // The first font value is used as a dp size only when positive, and the second as
                // a typeface style only when nonzero.
                int[] fonts = ThingFontUtils.getFont(mConfigBean.inputFont);
                if(fonts[0] > 0) {
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fonts[0]);
                }
                if(fonts[1] != 0) {
                    mEditText.setTypeface(Typeface.defaultFromStyle(fonts[1]), fonts[1]);
                }
            }
        }
    }
}
