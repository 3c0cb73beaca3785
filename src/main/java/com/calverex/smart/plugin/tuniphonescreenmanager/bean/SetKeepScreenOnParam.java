package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

/**
 * Whether the screen stays on while the page shows.
 */
public class SetKeepScreenOnParam {
    public boolean keepScreenOn;
}
