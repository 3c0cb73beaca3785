package com.calverex.smart.device.interceptor.bean;

import java.util.Map;

/**
 * A device sub-function event (a touch or a data query of an extra function cell): the function's id
 * and the data the page sent with it.
 */
public class DeviceSubFunctionBean {
    public String id;
    public Map<String, Object> data;
}
