/*
 * Parcelable carrier for a code download URL and the signature and random number strings that go
 * with it. All three strings move through a Parcel in one fixed order: URL, sign, random number.
 * writeToParcel, readFromParcel and the Parcel constructor all share that order. toString prints
 * all three.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FunctionalInfoBean implements Parcelable {

    private String codeDownloadUrl; //配置JS下载地址
    private String sign;//签名文件
    private String randomNumber;//签名随机数

    public String getCodeDownloadUrl() {
        return codeDownloadUrl;
    }

    public void setCodeDownloadUrl(String codeDownloadUrl) {
        this.codeDownloadUrl = codeDownloadUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation converts them that way.
        return "FunctionalInfoBean{" +
                "codeDownloadUrl='" + codeDownloadUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", randomNumber='" + randomNumber + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this order changes, both readers must change with it. Otherwise the values land in
        // the wrong fields and no error is raised.
        dest.writeString(this.codeDownloadUrl);
        dest.writeString(this.sign);
        dest.writeString(this.randomNumber);
    }

    public void readFromParcel(Parcel source) {
        this.codeDownloadUrl = source.readString();
        this.sign = source.readString();
        this.randomNumber = source.readString();
    }

    public FunctionalInfoBean() {
    }

    protected FunctionalInfoBean(Parcel in) {
        this.codeDownloadUrl = in.readString();
        this.sign = in.readString();
        this.randomNumber = in.readString();
    }

    /**
     * CREATOR delegates to the protected Parcel constructor, which reads the same order as
     * readFromParcel.
     */
    public static final Parcelable.Creator<FunctionalInfoBean> CREATOR = new Parcelable.Creator<FunctionalInfoBean>() {
        @Override
        public FunctionalInfoBean createFromParcel(Parcel source) {
            return new FunctionalInfoBean(source);
        }

        @Override
        public FunctionalInfoBean[] newArray(int size) {
            return new FunctionalInfoBean[size];
        }
    };
}
