/*
 * Marker icon identified by a resource ID and parcelled as a single int: writeToParcel writes
 * resId, and CREATOR rebuilds the icon through the Parcel constructor, which reads that int back.
 */
package com.calverex.smart.map.marker

import android.os.Parcel
import android.os.Parcelable

/**
 * 以资源ID创建的Marker图标
 * @param resId 图标的资源ID
 */
class ThingMapMarkerResIdIcon(val resId: Int) : IThingMapMarkerIcon {

    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Skipped when dest is null, so nothing is written.
        dest?.writeInt(resId)
    }

    companion object CREATOR : Parcelable.Creator<ThingMapMarkerResIdIcon> {

        override fun createFromParcel(source: Parcel): ThingMapMarkerResIdIcon {
            return ThingMapMarkerResIdIcon(source)
        }

        override fun newArray(size: Int): Array<ThingMapMarkerResIdIcon?> {
            return arrayOfNulls(size)
        }
    }
}
