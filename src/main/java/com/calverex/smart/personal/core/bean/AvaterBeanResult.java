package com.calverex.smart.personal.core.bean;

/** The avatar pictures the cloud offers to choose from. */
public class AvaterBeanResult {
}
