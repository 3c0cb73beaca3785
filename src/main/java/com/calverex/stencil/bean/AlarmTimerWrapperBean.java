/*
 * A Parcelable bundle that carries the timer page's input between components. writeToParcel and
 * the Parcel constructor must handle the fields in the same order: devId, groupId, mode, the
 * timer, then the dp list. The dp list goes through Java serialization because AlarmDpBean is
 * Serializable, not Parcelable.
 */
package com.calverex.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calverex.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the timer list hands to the timer page: the device or group, whether the timer is new
 * (mode 0) or edited (mode 1), the timer, and the dps the page may set.
 */
public class AlarmTimerWrapperBean implements Parcelable {
    private String devId;
    private long groupId;
    private int mode;
    private AlarmTimerBean alarmTimerBean;
    /**
     * Starts as an empty list, and the setter turns null into an empty list, so the field is
     * always set for writeSerializable.
     */
    private ArrayList<AlarmDpBean> alarmDpBeanList = new ArrayList<>();

    public AlarmTimerWrapperBean() {
    }

    @SuppressWarnings("unchecked")
    protected AlarmTimerWrapperBean(Parcel in) {
        // Reads must follow writeToParcel's order exactly; swapping any two would misread every
        // later field.
        devId = in.readString();
        groupId = in.readLong();
        mode = in.readInt();
        // AlarmTimerBean's class loader is passed so the nested parcelable can be rebuilt.
        alarmTimerBean = in.readParcelable(AlarmTimerBean.class.getClassLoader());
        // The cast holds because writeToParcel writes this same ArrayList field.
        alarmDpBeanList = (ArrayList<AlarmDpBean>) in.readSerializable();
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devId);
        dest.writeLong(groupId);
        dest.writeInt(mode);
        dest.writeParcelable(alarmTimerBean, flags);
        // ArrayList and its AlarmDpBean entries are Serializable, which lets the whole list go
        // through one writeSerializable call.
        dest.writeSerializable(alarmDpBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    /**
     * Returns the live list, so changes made through it change what is written to the parcel.
     */
    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // bean and the field keeps its ArrayList type; null becomes an empty list.
        this.alarmDpBeanList = alarmDpBeanList == null ? new ArrayList<>() : new ArrayList<>(alarmDpBeanList);
    }
}
