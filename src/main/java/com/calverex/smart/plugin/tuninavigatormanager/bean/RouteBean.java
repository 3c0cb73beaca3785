/*
 * Holds navigateTo arguments; type defaults to "full", topMargin to 100.
 */
package com.calverex.smart.plugin.tuninavigatormanager.bean;

public class RouteBean {
    public String url;
    public String type = "full";
    public Integer topMargin = 100;
    public Double topMarginPercent;
}
