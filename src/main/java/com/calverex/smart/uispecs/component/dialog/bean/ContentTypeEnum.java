package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * The kinds of page a shortcut dialog shows: a slider, a single-choice list, a countdown, and the
 * colour and white-light pickers of a lamp.
 */
public enum ContentTypeEnum {
    TYPE_SEEKBAR,
    TYPE_SINGLECHOOSE,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_LIGHT_COLOR_OLD,
    TYPE_LIGHT_COLOR_NEW,
    TYPE_LIGHT_BEACON_COLOR,
    TYPE_LIGHT_MATTER_COLOR,
    TYPE_LIGHT_WHITE_B,
    TYPE_LIGHT_WHITE_T,
    TYPE_LIGHT_WHITE_BAT
}
