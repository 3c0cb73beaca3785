package com.calverex.smart.widget.bean;

/**
 * One button of a ThingDialog: its label and whether it is the confirming ("define") one, which
 * takes the accent colour.
 */
public class DialogBtnBean {
    public String name;
    public boolean isDefine;
}
