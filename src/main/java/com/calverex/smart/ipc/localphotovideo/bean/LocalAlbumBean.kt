/*
 * LocalAlbumBean holds one item of a device's local album, photo, video or panorama, and can be
 * sent between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * agree field by field on order and encoding. getOriginName derives the path of the full-size
 * image from filename and type.
 */
package com.calverex.smart.ipc.localphotovideo.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.calverex.smart.album.bean.IMediaBean

class LocalAlbumBean() : IMediaBean, Parcelable, MediaContentBean {
    var channel = 0
    override var createTime: Long = 0
    var dir = 0
    override var duration: String? = null
    override var durationLong: Long = 0L
    override var filename = ""
    override var startTime = 0
    override var thumbnailName = ""
    var idx = 0
    override var type = TYPE_PHOTO
    var isSelect = false
    var status = ThumbnailStatus.SUCCESS
    override var isVideo = false

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both. A null duration comes back as an empty string. durationLong and
     * startTime are not parceled and return as their defaults.
     */
    constructor(parcel: Parcel) : this() {
        channel = parcel.readInt()
        createTime = parcel.readLong()
        dir = parcel.readInt()
        duration = parcel.readString() ?: ""
        filename = parcel.readString() ?: ""
        thumbnailName = parcel.readString() ?: ""
        idx = parcel.readInt()
        type = parcel.readInt()
        isSelect = parcel.readByte().toInt() != 0
        // status changes only when a name was read. valueOf throws IllegalArgumentException for a
        // name that is not a ThumbnailStatus constant.
        parcel.readString()?.apply {
            status = ThumbnailStatus.valueOf(this)
        }
        isVideo = parcel.readByte().toInt() != 0

    }

    override fun getItemType(): Int {
        return 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(channel)
            writeLong(createTime)
            writeInt(dir)
            writeString(duration)
            writeString(filename)
            writeString(thumbnailName)
            writeInt(idx)
            writeInt(type)
            // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
            writeByte(if (isSelect) 1 else 0.toByte())
            writeString(status.name)
            writeByte(if (isVideo) 1 else 0.toByte())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("DefaultLocale")
    override fun toString(): String {
        return "LocalAlbumBean(channel=$channel, createTime=$createTime, dir=$dir, duration=$duration, filename='$filename', thumbnailName='$thumbnailName', idx=$idx, type=$type, isSelect=$isSelect, status=$status, isVideo=$isVideo)"
    }

    companion object CREATOR : Parcelable.Creator<LocalAlbumBean> {
        override fun createFromParcel(parcel: Parcel): LocalAlbumBean {
            return LocalAlbumBean(parcel)
        }

        override fun newArray(size: Int): Array<LocalAlbumBean?> {
            return arrayOfNulls(size)
        }

        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2
        const val TYPE_PANORAMA = 3
    }

    /**
     * Name of the original image: panorama items keep it under a subpath of the filename,
     * other items use the filename itself.
     */
    fun getOriginName(): String {
        // Example: filename "abc" with TYPE_PANORAMA gives "abc/panorama/panorama.jpg"; a photo
        // named "abc.jpg" returns "abc.jpg".
        if (type == TYPE_PANORAMA) {
            return "$filename/panorama/panorama.jpg"
        }
        return filename
    }
}
