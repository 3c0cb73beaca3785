package com.calverex.smart.widget.bean;

import java.io.Serializable;

/**
 * The theme ids a dialog's config names for its parts: title, body and the two buttons.
 */
public class DialogConfigSubBean implements Serializable {
    public String titleThemeID;
    public String bodyThemeID;
    public String btnDefineThemeID;
    public String btnCancelThemeID;
}
