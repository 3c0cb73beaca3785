package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * The signal strength bounds the cloud gives for a device (the callers read none of its fields yet).
 */
public class RssiExtremityBean {
}
