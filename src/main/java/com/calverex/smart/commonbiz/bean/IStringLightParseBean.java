package com.calverex.smart.commonbiz.bean;

/** A light's colour dp (a string dp holding HSV): its channel ranges and current colour. */
public interface IStringLightParseBean extends IStringDpParseBean {
    int[] getColorMin();

    int[] getColorMax();

    float[] getColorCurrent();

    boolean isNewColorData();

    String getStringColorHSV(float[] hsvPoint, int[] hsvValue);
}
