package com.calverex.smart.personal.core.bean;

/** The account's DIY home settings, as the cloud keeps them. */
public class DiyHomeDataBean {
}
