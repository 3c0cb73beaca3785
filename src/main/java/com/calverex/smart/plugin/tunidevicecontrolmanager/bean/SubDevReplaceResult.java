/*
 * Reports a replacement outcome, with errorCode and errorMsg giving detail beside the result flag.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A replacement's outcome. */
public class SubDevReplaceResult {
    public boolean replaceResult;
    public String errorCode;
    public String errorMsg;
}
