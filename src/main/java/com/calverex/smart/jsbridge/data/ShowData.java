package com.calverex.smart.jsbridge.data;

/**
 * How a created popup shows: its id, size as fractions of the screen (0: whole screen), position
 * (top, center, bottom), whether it dims the page behind, closes on a touch outside, and is transparent.
 */
public class ShowData {
    public String popupId;
    public double width;
    public double height;
    public String position = "center";
    public boolean mask = true;
    public boolean maskClosable = true;
    public boolean transparent;
}
