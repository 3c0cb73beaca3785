package com.calverex.smart.plugin.tunideviceactivationmanager.bean;

/** The gateway a sub-device search runs on. */
public class Gateway {
    public String gwId;
}
