package com.calverex.smart.device.bean;

import java.util.List;

// Stand-in for the device SDK's answer to a batch upgrade: the devices that started, that can't be
// upgraded, and that refused.
public class BatchFirmwareConfirmInfo {
    private List<String> confirmSuccessDevIds;
    private List<String> unSupportDevIds;
    private List<String> confirmFailureDevIds;

    public List<String> getConfirmSuccessDevIds() { return confirmSuccessDevIds; }
    public void setConfirmSuccessDevIds(List<String> ids) { this.confirmSuccessDevIds = ids; }
    public List<String> getUnSupportDevIds() { return unSupportDevIds; }
    public void setUnSupportDevIds(List<String> ids) { this.unSupportDevIds = ids; }
    public List<String> getConfirmFailureDevIds() { return confirmFailureDevIds; }
    public void setConfirmFailureDevIds(List<String> ids) { this.confirmFailureDevIds = ids; }
}
