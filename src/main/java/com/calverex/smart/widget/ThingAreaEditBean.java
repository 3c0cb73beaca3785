package com.calverex.smart.widget;

import com.calverex.smart.bean.UIBaseBean;

/**
 * A ThingAreaEditText's theme config: hint colour, text colour, the input counter's colour, and the fonts of the input and the counter.
 */
public class ThingAreaEditBean extends UIBaseBean {
    public String placeholderColor;
    public String inputFontColor;
    public String tipsColor;
    public String inputFont;
    public String tipsFont;
}
