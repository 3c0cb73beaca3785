/*
 * Carries one stock between components as a Parcelable, written and read field by field in the
 * same order.
 */
package com.calverex.smart.messagepush.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A stock on the watch's watch list: its symbol, name, and the day's opening and current prices. */
public class StockBean implements Parcelable {
    public String symbol = "";
    public String name = "";
    public double openingPrice;
    public double currentPrice;

    public StockBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: symbol, name, opening price, then current
     * price. A field added to one must go in the same place in the other.
     */
    protected StockBean(Parcel in) {
        symbol = in.readString();
        name = in.readString();
        openingPrice = in.readDouble();
        currentPrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeDouble(openingPrice);
        dest.writeDouble(currentPrice);
    }

    @Override
    public int describeContents() {
        // Zero, as the bean holds no file descriptors.
        return 0;
    }

    /**
     * Parcel uses this to rebuild StockBean objects and arrays of them.
     */
    public static final Creator<StockBean> CREATOR = new Creator<StockBean>() {
        @Override
        public StockBean createFromParcel(Parcel in) {
            return new StockBean(in);
        }

        @Override
        public StockBean[] newArray(int size) {
            return new StockBean[size];
        }
    };

    @Override
    public String toString() {
        return "StockBean{" + symbol + ", " + name + ", " + openingPrice + " -> " + currentPrice + "}";
    }
}
