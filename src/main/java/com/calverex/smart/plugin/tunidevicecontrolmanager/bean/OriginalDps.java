package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A dp of a device to translate. */
public class OriginalDps {
    public String dpId;
    public String dpCode;
    public Object dpValue;
}
