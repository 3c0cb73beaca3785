package com.calverex.sensor.charts.core;

/**
 * Default chart colours (hex without '#') used when the panel's theme does not give one.
 */
public class ThemeConstant {
    public static final String DEFAULT_BASE_BG_COLOR = "FFFFFF";
    public static final String DEFAULT_BASE_LIMIT_LINE = "FFB3B3B3";
    public static final String DEFAULT_BASE_LIMIT_TEXT = "FF8A8A8A";
    public static final String DEFAULT_BASE_TIME_LINE_TEXT = "FF8A8A8A";
    public static final String DEFAULT_BASE_VISIBLE_TIME_TEXT = "FF4A4A4A";
    public static final String DEFAULT_CURVE_UPPER_LIMIT = "FFE5493A";
    public static final String DEFAULT_CURVE_LOWER_LIMIT = "FF3A7BE5";
    public static final String DEFAULT_MARKER_BG = "FF2F3542";
    public static final String DEFAULT_MARKER_TEXT = "FFFFFFFF";
    public static final String DEFAULT_MARKER_DESC_TEXT = "FFC8CCD4";
    public static final String DEFAULT_MARKER_LINES_COLOR = "FF7A7F8A";
}
