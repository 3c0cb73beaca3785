/*
 * Holds a sub-device replacement job's state as public fields, with no logic of its own.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A replacement job's state. */
public class JobModel {
    /**
     * Numeric here, while JobIdModel carries a job id as a String.
     */
    public long jobId;
    public String gwId;
    public long groupId;
    public int type;
    public int currentStatus;
    public int result;
    public String failReason;
    public String faultSubDevId;
    public String replaceSubDevId;
    public String existFaultSubDevGwId;
    public String operatorUid;
}
