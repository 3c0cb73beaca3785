/*
 * Wraps an optional Bitmap as a marker icon that can cross a Parcel: writeToParcel stores the
 * bitmap as one parcelable entry, and CREATOR rebuilds the icon through the Parcel constructor,
 * which reads that entry back.
 */
package com.calverex.smart.map.marker

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * 以[Bitmap]创建的Marker图标
 * @param bitmap 图标的[Bitmap]
 */
class ThingMapMarkerBitmapIcon(val bitmap: Bitmap?) : IThingMapMarkerIcon {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Bitmap::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A null dest writes nothing, and a null bitmap is written as a null entry and reads back
        // as null.
        dest?.writeParcelable(bitmap, flags)
    }

    companion object CREATOR : Parcelable.Creator<ThingMapMarkerBitmapIcon> {

        override fun createFromParcel(source: Parcel): ThingMapMarkerBitmapIcon {
            return ThingMapMarkerBitmapIcon(source)
        }

        override fun newArray(size: Int): Array<ThingMapMarkerBitmapIcon?> {
            return arrayOfNulls(size)
        }
    }
}
