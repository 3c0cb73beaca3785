package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The page's background image.
 */
public class BackgroundImageBean {
    public String imageUrl;
}
