// Stand-in for the device SDK's timer bean: one timer of a device or group as the cloud keeps it
// (its id as groupId, HH:mm time, seven day flags Sunday first or "0000000" for once, the dps to
// set as JSON, a remark, on/off status and whether the app is told when it runs).
package com.calverex.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmTimerBean implements Parcelable {
    private String groupId;
    private String time;
    private String loops;
    private String value;
    private String aliasName;
    private int status = 1;
    private boolean isAppPush;

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(Parcel in) {
        groupId = in.readString();
        time = in.readString();
        loops = in.readString();
        value = in.readString();
        aliasName = in.readString();
        status = in.readInt();
        isAppPush = in.readInt() != 0;
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(time);
        dest.writeString(loops);
        dest.writeString(value);
        dest.writeString(aliasName);
        dest.writeInt(status);
        dest.writeInt(isAppPush ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIsAppPush() {
        return isAppPush;
    }

    public void setIsAppPush(boolean isAppPush) {
        this.isAppPush = isAppPush;
    }

    public boolean isAppPush() {
        return isAppPush;
    }

    public void setAppPush(boolean appPush) {
        isAppPush = appPush;
    }
}
