package com.calverex.smart.plugin.tuniinteractionmanager.bean;

import java.util.List;

/**
 * An action sheet: its alert text, items and their colours.
 */
public class ActionSheet {
    public String alertText;
    public List<String> itemList;
    public String itemColor;
    public List<String> itemColors;
}
