/*
 * Holds one image or video from the media store and passes it between Android components as a
 * Parcelable. The private parcel constructor reads fields in the same order that writeToParcel
 * writes them, and the CREATOR companion sends unparceling through that constructor. Whether the
 * item is an image or a video is judged from mimeType, and the duration text comes from duration
 * through parseDuration.
 */
package com.calverex.smart.album.bean

import android.content.ContentResolver
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.calverex.smart.album.extend.parseDuration

class MediaBean : IMediaBean, Parcelable {
    var name: String? = null    // file name

    var mediaUri: Uri? = null       // the uri of file

    var mimeType: String? = null    // the mimeType of file

    var createTime: Long = 0    // time

    var duration: Long = 0  // the real duration of video in timestamp, ms

    var resolution: Array<Int>? = null // the resolution of video

    /**
     * whether current file was selected
     */
    var isSelect = false

    constructor() {}

    /**
     * Must read fields in exactly the order writeToParcel writes them, or later fields get the
     * wrong bytes.
     */
    private constructor(parcel: Parcel) {
        name = parcel.readString()
        mediaUri = parcel.readParcelable(Uri::class.java.classLoader)
        mimeType = parcel.readString()
        createTime = parcel.readLong()
        duration = parcel.readLong()
        // Any nonzero byte means selected, which matches the 1 or 0 byte written in writeToParcel.
        isSelect = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(mediaUri, flags)
        dest.writeString(mimeType)
        dest.writeLong(createTime)
        dest.writeLong(duration)
        dest.writeByte((if (isSelect) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reports the fixed item type 1 for every MediaBean.
     */
    override fun getItemType(): Int {
        return 1
    }

    val durationString: String
        get() = duration.parseDuration()

    /**
     * @return true if the uri uses the file scheme
     */
    fun isFileUri(): Boolean {
        // A null mediaUri gives a null scheme here, so the result is false.
        return ContentResolver.SCHEME_FILE == mediaUri?.scheme
    }

    val isImage: Boolean
        get() = MimeType.isImage(mimeType)

    val isVideo: Boolean
        get() = MimeType.isVideo(mimeType)

    companion object CREATOR : Parcelable.Creator<MediaBean> {
        override fun createFromParcel(parcel: Parcel): MediaBean {
            return MediaBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }
}
