package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A dp translated by its rule. */
public class TranslateAdvancedCapability {
    public String dpCode;
    public String translatedValue;
    public String unit;
}
