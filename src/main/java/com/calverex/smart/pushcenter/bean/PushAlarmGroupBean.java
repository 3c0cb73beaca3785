package com.calverex.smart.pushcenter.bean;

/** The event that another security alarm arrived; it carries nothing but itself. */
public class PushAlarmGroupBean {
}
