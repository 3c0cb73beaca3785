package com.calverex.smart.device.list.api.bean;

import android.os.Parcelable;

/** Extra state a device card carries; two cards differ when their compare strings differ. */
public interface DiffExtra extends Parcelable {
    String toCompareString();
}
