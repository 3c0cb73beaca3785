/*
 * Carries a tag and a list of image URL strings, and can be passed through an Android Parcel.
 */
package com.calverex.smart.device.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductImageBean implements Parcelable {
    public List<String> urlList;
    public String tag;

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getTag() {
        return tag;
    }


    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the list before the tag; the Parcel constructor reads them back in this same order,
     * so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.urlList);
        dest.writeString(this.tag);
    }

    public ProductImageBean() {
    }

    protected ProductImageBean(Parcel in) {
        this.urlList = in.createStringArrayList();
        this.tag = in.readString();
    }

    /**
     * Static CREATOR field that Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ProductImageBean> CREATOR = new Creator<ProductImageBean>() {
        @Override
        public ProductImageBean createFromParcel(Parcel source) {
            return new ProductImageBean(source);
        }

        @Override
        public ProductImageBean[] newArray(int size) {
            return new ProductImageBean[size];
        }
    };
}
