package com.calverex.smart.personal.core.bean;

/** A third-party platform the account is bound to. */
public class ThirdBindInfo {
}
