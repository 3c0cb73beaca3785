package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * A device's record as the cloud's device query answers it (the callers read none of its fields yet).
 */
public class DevInfoBean {
}
