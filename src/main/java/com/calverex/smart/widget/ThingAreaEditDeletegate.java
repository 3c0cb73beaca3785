/*
 * Applies a theme's UI config to one ThingAreaEditText. The view stores a theme id here and later
 * calls loadConfig, which fetches the ThingAreaEditBean for that id from UiConfigLoader and
 * overrides the view's input, hint and counter colors, text sizes and typefaces.
 */
package com.calverex.smart.widget;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.api.ConfigLoadDelegate;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

class ThingAreaEditDeletegate implements ConfigLoadDelegate {

    ThingAreaEditText mView;
    String mThingThemeId;

    ThingAreaEditDeletegate(ThingAreaEditText view) {
        mView = view;
    }

    @Override
    public void setThemeId(String id) {
        mThingThemeId = id;
    }

    @Override
    public void loadConfig() {
        // Without a theme id or a view there is nothing to look up or style, so the call does
        // nothing.
        if (TextUtils.isEmpty(mThingThemeId) || mView == null) {
            return;
        }
        ThingAreaEditBean bean = (ThingAreaEditBean) UiConfigLoader.getConfig(mThingThemeId, ThingAreaEditBean.class);
        if (bean != null) {
            int placeHolder = ThingColorUtils.getColor(bean.placeholderColor);
            // A result of 0 is treated as unset and leaves the view's current color in place; the
            // same check guards the other two colors.
            if (placeHolder != 0) {
                mView.setHintTextColor(placeHolder);
            }
            int textColor = ThingColorUtils.getColor(bean.inputFontColor);
            if (textColor != 0) {
                mView.setTextColor(textColor);
            }
            int tipsColor = ThingColorUtils.getColor(bean.tipsColor);
            if (tipsColor != 0) {
                mView.setNumberAreaColor(tipsColor);
            }

            int[] font = ThingFontUtils.getFont(bean.inputFont);
            // font[0] is a size in dp, converted to pixels because the view's size setters take
            // pixels; font[1] is passed to Typeface.defaultFromStyle as a style, and 0 skips it.
            if (font[0] > 0) {
                mView.setTextSize(ThingThemeUtil.dp2px(mView.getContext(), font[0]));
            }
            if (font[1] != 0) {
                mView.setTypeface(Typeface.defaultFromStyle(font[1]));
            }

            int[] numberfont = ThingFontUtils.getFont(bean.tipsFont);
            if (numberfont[0] > 0) {
                mView.setNumberTextSize(ThingThemeUtil.dp2px(mView.getContext(), numberfont[0]));
            }
            if (numberfont[1] != 0) {
                mView.setNumberTypeface(Typeface.defaultFromStyle(numberfont[1]));
            }
        }
    }
}
