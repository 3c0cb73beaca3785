package com.calverex.smart.jsbridge.data;

import java.util.List;

/**
 * A choice a page offers (plugin.ui): title, message, the actions to choose from and the cancel text.
 */
public class ItemsArgs {
    public String title;
    public String message;
    public List<String> actions;
    public String cancel;
}
