/*
 * Holds one alarm shown in the device list: a severity level, the alarm timestamp and the id of
 * the related alarm message. It can be passed across Android components as a Parcelable or stored
 * through Java serialization. Identity, meaning equals and hashCode, rests on the timestamp and
 * message id only, so the level does not affect it.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 报警数据封装类
 */
public class MonitorUIBean implements Serializable, Parcelable {
    /**
     * Fixed so that data serialized earlier still deserializes after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    //告警等级  1：关注   2:轻微    3:严重
    public static final int LEVEL_MONITORING = -1;
    public static final int LEVEL_NOTIFY = 1;
    public static final int LEVEL_SLIGHT = 2;
    public static final int LEVEL_SERIOUS = 3;

    /**
     * A new bean starts at LEVEL_NOTIFY, with timestamp -1 and warnId 0, until the setters change
     * them.
     */
    private int level = LEVEL_NOTIFY;
    /**
     * 报警时间戳
     */
    private long timestamp = -1L;
    /**
     * 相关报警消息的id
     */
    private long warnId;

    public MonitorUIBean() {
    }

    /**
     * Reads in the same order writeToParcel writes (int, long, long); changing one side without
     * the other would mix up the fields.
     */
    protected MonitorUIBean(Parcel in) {
        level = in.readInt();
        timestamp = in.readLong();
        warnId = in.readLong();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getWarnId() {
        return warnId;
    }

    public void setWarnId(long warnId) {
        this.warnId = warnId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorUIBean)) return false;
        MonitorUIBean that = (MonitorUIBean) o;
        // Level is left out: two beans with the same timestamp and warnId but levels 1 and 3 are
        // equal. The warnId values are boxed to Long, so they are compared by value.
        return timestamp == that.timestamp
                && Objects.equals(warnId, that.warnId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so that equal beans always produce equal hashes.
        return Objects.hash(timestamp, warnId);
    }

    @Override
    public String toString() {
        return "MonitorUIBean{" +
                "level=" + level +
                ", timestamp=" + timestamp +
                ", wornId='" + warnId + '\'' +
                '}';
    }

    public static final Creator<MonitorUIBean> CREATOR = new Creator<MonitorUIBean>() {
        @Override
        public MonitorUIBean createFromParcel(Parcel in) {
            return new MonitorUIBean(in);
        }

        @Override
        public MonitorUIBean[] newArray(int size) {
            return new MonitorUIBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeLong(timestamp);
        dest.writeLong(warnId);
    }
}
