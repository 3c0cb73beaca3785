package com.calverex.smart.plugin.tunicallmanager.bean;

/** A yes/no answer of the call plugin. */
public class Result {
    public Boolean result;
}
