/*
 * Parcelable description of a JS SDK framework package: download URL, version, random number,
 * signature, public key and an integer version status. The five strings and then the int move
 * through a Parcel in one fixed order. writeToParcel, readFromParcel and the Parcel constructor
 * all share that order, so CREATOR or readFromParcel can rebuild an instance from what
 * writeToParcel produced.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniAppFrameworkInfo implements Parcelable {

    private String jssdkUrl; //配置JS下载地址
    private String jssdkVersion; //框架版本
    private String randomNumber;//JSSDK 签名随机数
    private String sign;//签名文件
    private String publicKey;//公钥
    /**
     * 版本状态
     */
    private int versionStatus = -1;

    public MiniAppFrameworkInfo() {
    }

    protected MiniAppFrameworkInfo(Parcel in) {
        this.jssdkUrl = in.readString();
        this.jssdkVersion = in.readString();
        this.randomNumber = in.readString();
        this.sign = in.readString();
        this.publicKey = in.readString();
        // The int is read last, after the five strings, matching writeToParcel. Reading it earlier
        // would consume string data as the status.
        this.versionStatus = in.readInt();
    }

    public String getJssdkUrl() {
        return jssdkUrl;
    }

    public void setJssdkUrl(String jssdkUrl) {
        this.jssdkUrl = jssdkUrl;
    }

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jssdkUrl);
        dest.writeString(this.jssdkVersion);
        dest.writeString(this.randomNumber);
        dest.writeString(this.sign);
        dest.writeString(this.publicKey);
        // Written last. Any added field must be written and read at the same position in all three
        // methods.
        dest.writeInt(this.versionStatus);
    }

    public void readFromParcel(Parcel source) {
        this.jssdkUrl = source.readString();
        this.jssdkVersion = source.readString();
        this.randomNumber = source.readString();
        this.sign = source.readString();
        this.publicKey = source.readString();
        this.versionStatus = source.readInt();
    }

    public static final Creator<MiniAppFrameworkInfo> CREATOR = new Creator<MiniAppFrameworkInfo>() {
        @Override
        public MiniAppFrameworkInfo createFromParcel(Parcel source) {return new MiniAppFrameworkInfo(source);}

        @Override
        public MiniAppFrameworkInfo[] newArray(int size) {return new MiniAppFrameworkInfo[size];}
    };
}
