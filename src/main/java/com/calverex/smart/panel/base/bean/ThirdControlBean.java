package com.calverex.smart.panel.base.bean;

/**
 * The panels' name for a device's third-party control entry, the tiny business plug's
 * {@link com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean}.
 */
public class ThirdControlBean extends com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean {
}
