/*
 * Represents a widget size as a name plus a float ratio, with shared constants for the tiny,
 * small, middle and large sizes and a factory for custom ones. Tiny and small names carry their
 * ratio as a suffix, so one size family holds several ratios. getStyleByName turns a stored or
 * configured name back into a style, returning a shared constant for the four plain names and a
 * new instance otherwise.
 */
package com.zenlanex.smart.gzlminiapp.widget.sdk;

import android.text.TextUtils;

public class GodzillaMiniWidgetStyle {

    public static class StyleName{
        public static final String TINY = "tiny";
        public static final String SMALL = "small";
        public static final String MIDDLE = "middle";
        public static final String LARGE = "large";
        public static final String CUSTOM = "custom";
    }

    private static GodzillaMiniWidgetStyle TINY(float ratio){
        return new GodzillaMiniWidgetStyle("tiny", ratio);
    }

    private static GodzillaMiniWidgetStyle SMALL(float ratio){
        return new GodzillaMiniWidgetStyle("small", ratio);
    }

    public static GodzillaMiniWidgetStyle CUSTOM(float ratio){
        return new GodzillaMiniWidgetStyle("custom", ratio);
    }

    /**
     * Names follow the constructor's rule: TINY(0.5f) is named "tiny_0.5" and TINY(1f) is named
     * "tiny_1".
     */
    public final static GodzillaMiniWidgetStyle TINY_2_1 = TINY(0.5f);

    public final static GodzillaMiniWidgetStyle TINY_4_3 = TINY(0.75f);
    public final static GodzillaMiniWidgetStyle TINY_2_2 = TINY(1f);
    public final static GodzillaMiniWidgetStyle TINY_2_3 = TINY(1.5f);

    public final static GodzillaMiniWidgetStyle SMALL_2_1 = SMALL(0.5f);
    public final static GodzillaMiniWidgetStyle SMALL_4_3 = SMALL(0.75f);
    public final static GodzillaMiniWidgetStyle SMALL_2_2 = SMALL(1f);
    public final static GodzillaMiniWidgetStyle SMALL_2_3 = SMALL(1.5f);

    // 2.1
    public final static GodzillaMiniWidgetStyle MIDDLE = new GodzillaMiniWidgetStyle("middle", 0.5f);
    // 2.2
    public final static GodzillaMiniWidgetStyle LARGE = new GodzillaMiniWidgetStyle("large", 1f);

    private final String name;
    private final float ratio;

    /**
     * A ratio of exactly 1 gets the suffix "_1", because plain float concatenation would give
     * "tiny_1.0"; other ratios append the float's text, e.g. 0.75 gives "small_0.75". Any other
     * name, including one that already carries a suffix, is kept verbatim.
     */
    protected GodzillaMiniWidgetStyle(String styleName, float ratio){
        if(TextUtils.equals(styleName, StyleName.TINY) || TextUtils.equals(styleName,StyleName.SMALL)){
            if (ratio == 1){
                this.name = styleName + "_1";
            }else {
                this.name = styleName + '_' + ratio;
            }
        }else {
            this.name = styleName;
        }
        this.ratio = ratio;
    }

    public String getName() {
        return this.name;
    }

    public float getRatio(){
        return this.ratio;
    }

    /**
     * Plain names map to shared constants, e.g. "tiny" gives TINY_2_2, whose name is "tiny_1", not
     * "tiny".
     */
    public static GodzillaMiniWidgetStyle getStyleByName(String code){
        GodzillaMiniWidgetStyle ret = null;
        // Any underscore means name plus ratio: the text after the first underscore is parsed,
        // e.g. "tiny_0.75" gives a new style named "tiny_0.75" with ratio 0.75. "small_x", or
        // "tiny_" (split drops the empty tail, so strs[1] throws), gives CUSTOM(0).
        if(code.contains("_")){
            String[] strs = code.split("_");
            float ratio = 0;
            try {
                ratio = Float.parseFloat(strs[1]);
            }catch (Exception e){
                e.printStackTrace();
                return CUSTOM(0);
            }
            return new GodzillaMiniWidgetStyle(code, ratio);
        }
        else if(TextUtils.equals(code, StyleName.TINY)){ ret = TINY_2_2; }
        else if(TextUtils.equals(code, StyleName.SMALL)){ ret = SMALL_2_2; }
        else if(TextUtils.equals(code, StyleName.MIDDLE)){ ret = MIDDLE; }
        else if(TextUtils.equals(code, StyleName.LARGE)){ ret = LARGE; }
        else {
            // A bare number becomes a style named "custom", e.g. "1.2" gives ratio 1.2; any other
            // text, including "custom" itself, gives CUSTOM(0).
            try {
                return CUSTOM(Float.parseFloat(code));
            }catch (Exception e){
                e.printStackTrace();
                return CUSTOM(0);
            }
        }
        return ret == null ? MIDDLE : ret;
    }


}
