package com.calverex.smart.personal.core.bean;

/** The account's Home Assistant link, as the cloud answers it. */
public class HomeAssistantBean {
}
