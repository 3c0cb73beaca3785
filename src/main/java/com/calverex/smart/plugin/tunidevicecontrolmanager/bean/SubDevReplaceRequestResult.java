package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The replacement job started. */
public class SubDevReplaceRequestResult {
    public long jobId;
}
