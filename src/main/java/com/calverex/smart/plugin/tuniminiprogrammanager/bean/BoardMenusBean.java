package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

import java.util.List;

/**
 * The board's menu items, for the current page only (effectPage "current") or every page.
 */
public class BoardMenusBean {
    public List<BoardItemBean> menus;
    public String effectPage;
}
