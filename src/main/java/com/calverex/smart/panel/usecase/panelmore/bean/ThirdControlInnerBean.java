package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * The panel "more" page's name for the device detail's {@link com.calverex.smart.device.detail.bean.ThirdControlInnerBean}.
 */
public class ThirdControlInnerBean extends com.calverex.smart.device.detail.bean.ThirdControlInnerBean {
}
