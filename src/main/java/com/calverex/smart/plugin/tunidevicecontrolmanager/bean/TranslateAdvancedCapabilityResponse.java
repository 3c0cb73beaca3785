/*
 * Lists the translated dps, each with its code, translated value and unit.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The translated dps. */
public class TranslateAdvancedCapabilityResponse {
    public List<TranslateAdvancedCapability> advancedCapability;
}
