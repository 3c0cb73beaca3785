/*
 * Carries a marketing booth response: three icon strings, the fatigue and countdown values and a
 * list of item beans. It moves between components through Android's Parcel. writeToParcel writes
 * the fields in a fixed order, and both the Parcel constructor used by CREATOR and readFromParcel
 * read them back in that same order. Any new field must be added at the same position in all
 * three, or every later field is read from the wrong bytes.
 */
package com.calverex.smart.marketing.booth.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销 母体页面数据结构
 *     "countdown": 36015, // 大促样式使用，当前时间到大促结束时间的倒计时，秒级
 *     "fatigue": 3600, // 用户操作疲劳度，在固定时间内操作过一次
 *     "activityTopIcon": 顶部图标
 *     "activityBottomIcon": 底部图标
 *     "activityFoldIcon": 折叠图标
 */
public class MarketingBoothRespBean implements Parcelable {

    /**
     * Parcel rebuilds instances through this hook, which delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MarketingBoothRespBean> CREATOR = new Parcelable.Creator<MarketingBoothRespBean>() {
        @Override
        public MarketingBoothRespBean createFromParcel(Parcel source) {
            return new MarketingBoothRespBean(source);
        }

        @Override
        public MarketingBoothRespBean[] newArray(int size) {
            return new MarketingBoothRespBean[size];
        }
    };
    private String activityTopIcon;
    private String activityBottomIcon;
    private String activityFoldIcon;
    private long fatigue;
    private long countdown;// 展示倒计时功能用
    /**
     * Written with writeList, so on read each element is recreated through the item class's class
     * loader.
     */
    private List<MarketingBoothItemRespBean> miniprograms;

    public long getFatigue() {
        return fatigue;
    }

    public void setFatigue(long fatigue) {
        this.fatigue = fatigue;
    }

    public String getActivityTopIcon() {
        return activityTopIcon;
    }

    public void setActivityTopIcon(String activityTopIcon) {
        this.activityTopIcon = activityTopIcon;
    }

    public String getActivityBottomIcon() {
        return activityBottomIcon;
    }

    public void setActivityBottomIcon(String activityBottomIcon) {
        this.activityBottomIcon = activityBottomIcon;
    }

    public String getActivityFoldIcon() {
        return activityFoldIcon;
    }

    public void setActivityFoldIcon(String activityFoldIcon) {
        this.activityFoldIcon = activityFoldIcon;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public List<MarketingBoothItemRespBean> getMiniprograms() {
        return miniprograms;
    }

    public void setMiniprograms(List<MarketingBoothItemRespBean> miniprograms) {
        this.miniprograms = miniprograms;
    }

    public MarketingBoothRespBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityTopIcon);
        dest.writeString(this.activityBottomIcon);
        dest.writeString(this.activityFoldIcon);
        dest.writeLong(this.fatigue);
        dest.writeLong(this.countdown);
        // Must stay last: both readers read the five scalar fields first, then fill a fresh
        // ArrayList from what remains.
        dest.writeList(this.miniprograms);
    }

    /**
     * Refills an existing instance rather than creating one. The item list is replaced by a new
     * ArrayList, so items held before the call are dropped, not merged.
     */
    public void readFromParcel(Parcel source) {
        this.activityTopIcon = source.readString();
        this.activityBottomIcon = source.readString();
        this.activityFoldIcon = source.readString();
        this.fatigue = source.readLong();
        this.countdown = source.readLong();
        this.miniprograms = new ArrayList<MarketingBoothItemRespBean>();
        source.readList(this.miniprograms, MarketingBoothItemRespBean.class.getClassLoader());
    }

    /**
     * Mirrors readFromParcel step for step; the two and writeToParcel must change together.
     */
    protected MarketingBoothRespBean(Parcel in) {
        this.activityTopIcon = in.readString();
        this.activityBottomIcon = in.readString();
        this.activityFoldIcon = in.readString();
        this.fatigue = in.readLong();
        this.countdown = in.readLong();
        this.miniprograms = new ArrayList<MarketingBoothItemRespBean>();
        in.readList(this.miniprograms, MarketingBoothItemRespBean.class.getClassLoader());
    }
}
