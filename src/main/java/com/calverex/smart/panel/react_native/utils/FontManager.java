/*
 * Keeps one lazily created instance that looks up the icon font service when it is constructed.
 * initFonts registers that service's typeface with React Native's font manager as the "iconfont"
 * family in normal style (0), and does nothing when no service was found.
 */
package com.calverex.smart.panel.react_native.utils;

import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;

public class FontManager {

    public static FontManager getInstance() {
        return FontManager.Holder.INSTANCE;
    }

    private AbsIconFontService iconFontService;

    private FontManager() {
        iconFontService = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
    }

    /**
     * The JVM loads Holder, and so runs the service lookup, only on the first getInstance call.
     */
    static class Holder {
        static final FontManager INSTANCE = new FontManager();
    }

    public void initFonts() {
        if (iconFontService != null) {
            Typeface typeface = iconFontService.loadIconFont();
            ReactFontManager.getInstance().setTypeface("iconfont", 0, typeface);
        }
    }

}
