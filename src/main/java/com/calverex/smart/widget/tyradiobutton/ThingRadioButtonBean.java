package com.calverex.smart.widget.tyradiobutton;

import com.calverex.smart.bean.UIBaseBean;

/**
 * Radio button theme values: font ("size,style"), text colour (colour expression) and the size of
 * its button image in dp.
 */
public class ThingRadioButtonBean extends UIBaseBean {
    public String font;
    public String color;
    public int imageWidth;
    public int imageHeight;
}
