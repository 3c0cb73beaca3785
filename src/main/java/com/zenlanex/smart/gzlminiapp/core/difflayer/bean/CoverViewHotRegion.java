package com.zenlanex.smart.gzlminiapp.core.difflayer.bean;

/**
 * The area of a cover view (web content drawn over native views) that stays the web page's;
 * disabled drops it.
 */
public class CoverViewHotRegion {
    public String id;
    public boolean disabled;
    public ElementArea data;
}
