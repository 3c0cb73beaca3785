package com.calverex.smart.personal.core.bean;

/** The account's privacy data, as the cloud answers it. */
public class PrivacyBean {
}
