package com.calverex.smart.commonbiz.api.iconfont;

import android.graphics.Typeface;

import com.calverex.smart.api.service.MicroService;

/**
 * The app's icon font for other bundles: its glyph name map (JSON) and its typeface.
 */
public abstract class AbsIconFontService extends MicroService {

    public abstract String getIconFontMap();

    public abstract Typeface loadIconFont();
}
