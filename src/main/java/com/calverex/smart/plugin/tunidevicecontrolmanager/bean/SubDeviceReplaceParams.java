/*
 * Describes replacing one sub-device by another, whether to delete the original, and a timeout.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Replacing a gateway's sub-device by another. */
public class SubDeviceReplaceParams {
    public String defaultSubDeviceId;
    public String replaceSubDevId;
    /**
     * Primitive, so the original is kept unless this is set.
     */
    public boolean deleteOriginal;
    public long timeout;
}
