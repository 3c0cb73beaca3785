package com.calverex.smart.personal.core.bean;

/** A time zone the cloud offers for the account. */
public class TimezoneBean {
}
