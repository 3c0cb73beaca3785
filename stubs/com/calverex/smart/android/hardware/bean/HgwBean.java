// Stand-in for the hardware SDK's gateway bean of a device found in the LAN (its firmware version, address).
package com.calverex.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {
    private String version;
    /** the gateway's protocol abilities (bit 0: Thread border router for Matter devices) */
    public int proAbility;
    /** the device id (uuid) the gateway answers with */
    private String gwId;
    /** the device's address in the LAN */
    private String ip;

    public HgwBean() {
    }

    protected HgwBean(Parcel in) {
        version = in.readString();
        proAbility = in.readInt();
        gwId = in.readString();
    }

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getProAbility() { return proAbility; }
    public void setProAbility(int proAbility) { this.proAbility = proAbility; }
    public String getGwId() { return gwId; }
    public void setGwId(String gwId) { this.gwId = gwId; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeInt(proAbility);
        dest.writeString(gwId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
