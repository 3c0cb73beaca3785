/*
 * Wraps a list of sub-device ids under the field name result.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Sub-device ids. */
public class SubDeviceIdList {
    public List<String> result;
}
