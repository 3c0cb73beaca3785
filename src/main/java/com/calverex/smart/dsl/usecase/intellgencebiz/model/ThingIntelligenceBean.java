package com.calverex.smart.dsl.usecase.intellgencebiz.model;

/**
 * An intelligence card as the cloud lists it; detail is a JSON string of the card's own data.
 */
public class ThingIntelligenceBean {
    public String cardId;
    public String title;
    public String content;
    public String showType;
    public String typeStyle;
    public String iconUrl;
    public String jumpUrl;
    public String detail;
}
