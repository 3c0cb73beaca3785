package com.calverex.smart.appshell.model;

import com.calverex.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * The tab config file (assets/tab_config.json): the tabs and the one selected first.
 */
public class TabModule {
    public List<TabConfig> tabList;
    public String defaultSelect;
}
