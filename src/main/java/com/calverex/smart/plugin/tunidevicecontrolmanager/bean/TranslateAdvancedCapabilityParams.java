package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Dps of a resource to translate by its extended rules. */
public class TranslateAdvancedCapabilityParams {
    public String resId;
    public String type;
    public long spaceId;
    public List<OriginalDps> dps;
}
