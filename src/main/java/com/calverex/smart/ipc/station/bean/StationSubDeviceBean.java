package com.calverex.smart.ipc.station.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.SoftReference;

/**
 * A row of the base station page: the sub camera, its local snapshot path with the decrypted
 * picture kept softly, and its battery value, power mode and report capability (-1: none).
 */
public class StationSubDeviceBean {
    private DeviceBean deviceBean;
    private String snapshot;
    private SoftReference<?> coverSoftRef;
    private int electricValue = -1;
    private int electricMode = -1;
    private int electricReportCap = -1;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public SoftReference<?> getCoverSoftRef() {
        return coverSoftRef;
    }

    public void setCoverSoftRef(SoftReference<?> coverSoftRef) {
        this.coverSoftRef = coverSoftRef;
    }

    public int getElectricValue() {
        return electricValue;
    }

    public void setElectricValue(int electricValue) {
        this.electricValue = electricValue;
    }

    public int getElectricMode() {
        return electricMode;
    }

    public void setElectricMode(int electricMode) {
        this.electricMode = electricMode;
    }

    public int getElectricReportCap() {
        return electricReportCap;
    }

    public void setElectricReportCap(int electricReportCap) {
        this.electricReportCap = electricReportCap;
    }
}
