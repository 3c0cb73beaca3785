/*
 * Parcelable holder for an image's original and thumbnail URLs and its pixel size. The parcel
 * constructor reads two strings and then two ints, in the same order writeToParcel writes them, so
 * reordering either side breaks unparceling. CREATOR is the static field Android looks up to
 * rebuild instances.
 */
package com.calverex.smart.gallerypick.bean

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class PhotoInfo : Parcelable {
    var originalUrl: String? = null
    var thumbnailUrl: String? = null
    var width: Int = 0
    var height: Int = 0

    constructor()

    protected constructor(dataIn: Parcel) {
        originalUrl = dataIn.readString()
        thumbnailUrl = dataIn.readString()
        width = dataIn.readInt()
        height = dataIn.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originalUrl)
        dest.writeString(thumbnailUrl)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    /**
     * Width and height are left out of this text.
     */
    override fun toString(): String {
        return "PhotoInfo{" +
                "originalUrl='" + originalUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Creator<PhotoInfo> = object : Creator<PhotoInfo> {
            override fun createFromParcel(source: Parcel): PhotoInfo {
                return PhotoInfo(source)
            }

            override fun newArray(size: Int): Array<PhotoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
