package com.calverex.smart.widget;

import com.calverex.smart.bean.UIBaseBean;

/**
 * A ThingEditText's theme config: hint colour, text colour and font ("size style").
 */
public class ThingEditBean extends UIBaseBean {
    public String placeholderColor;
    public String inputFontColor;
    public String inputFont;
}
