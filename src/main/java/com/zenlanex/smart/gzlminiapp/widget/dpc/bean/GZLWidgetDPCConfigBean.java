/*
 * Parcelable holder for a widget card configuration made of a list of entry codes and a card style
 * string. writeToParcel writes the list and then the style. The Parcel constructor and
 * readFromParcel both read them back in that same order, and CREATOR uses the constructor to
 * rebuild instances.
 */
package com.zenlanex.smart.gzlminiapp.widget.dpc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GZLWidgetDPCConfigBean implements Parcelable {
    private List<String> entryCodes;// entryCode集合

    private String cardStyle;//卡片风格

    public List<String> getEntryCodes() {
        return entryCodes;
    }

    public void setEntryCodes(List<String> entryCodes) {
        this.entryCodes = entryCodes;
    }

    public String getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(String cardStyle) {
        this.cardStyle = cardStyle;
    }

    @Override
    public String toString() {
        return "GZLWidgetDPCConfigBean{" +
                "entryCodes=" + entryCodes +
                ", cardStyle=" + cardStyle +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Field order here must stay in step with the Parcel constructor and readFromParcel; swapping
     * it would make readers treat the style data as the list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.entryCodes);
        dest.writeString(this.cardStyle);
    }

    public void readFromParcel(Parcel source) {
        this.entryCodes = source.createStringArrayList();
        this.cardStyle = source.readString();
    }

    public GZLWidgetDPCConfigBean() {
    }

    protected GZLWidgetDPCConfigBean(Parcel in) {
        this.entryCodes = in.createStringArrayList();
        this.cardStyle = in.readString();
    }

    public static final Parcelable.Creator<GZLWidgetDPCConfigBean> CREATOR = new Parcelable.Creator<GZLWidgetDPCConfigBean>() {
        @Override
        public GZLWidgetDPCConfigBean createFromParcel(Parcel source) {
            return new GZLWidgetDPCConfigBean(source);
        }

        @Override
        public GZLWidgetDPCConfigBean[] newArray(int size) {
            return new GZLWidgetDPCConfigBean[size];
        }
    };
}
