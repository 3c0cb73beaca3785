/*
 * Carries one video frame's metadata, not its pixels: codec, size, frame rate, key-frame flag,
 * timestamp, playback progress and duration, SEI text, and, for decoded frames, a fragment id and
 * a rotation value. Each constructor fills a different subset of fields, and any field a
 * constructor skips keeps its initializer value: -1 for type and index, 0 or null for the rest.
 * The class is Parcelable, so it can pass between Android components. writeToParcel and the Parcel
 * constructor must list the same fields in the same order for a round trip to restore them.
 */
package com.calverex.smart.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingCameraVideoFrame implements Parcelable {

    /**
     * Full form without an index; index stays at -1 from its field initializer.
     */
    public ThingCameraVideoFrame(int type,int codecID, int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration, String sSeiInfo) {
        this.type = type;
        this.codecId = codecID;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
        this.seiInfo = sSeiInfo;
    }

    /**
     * Apart from setIndex and the Parcel read, this is the only way index gets set.
     */
    public ThingCameraVideoFrame(int type, int index, int codecID, int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration, String sSeiInfo) {
        this.type = type;
        this.index = index;
        this.codecId = codecID;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
        this.seiInfo = sSeiInfo;
    }

    /**
     * Sets type to -1 explicitly, the same value the initializer gives, so frames built here agree
     * with those from the constructors that never set type.
     */
    public ThingCameraVideoFrame(int codecID, int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration, String sSeiInfo) {
        this.type = -1;
        this.codecId = codecID;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
        this.seiInfo = sSeiInfo;
    }

    /**解码帧: nFragID 以及图像旋转 nRotationSei*/
    public ThingCameraVideoFrame(int codecID, int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration, String sSeiInfo,int nFragID,int nRotationSei) {
        // Decoded frames always get type -1 here; the fragment id and rotation are the only fields
        // beyond the nine-argument form.
        this.type = -1;
        this.codecId = codecID;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
        this.seiInfo = sSeiInfo;
        this.nFragmentId = nFragID;
        this.nRotationSei = nRotationSei;
    }

    /**解码帧: nFragID*/
    public ThingCameraVideoFrame(int codecID, int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration, String sSeiInfo,int nFragID) {
        // Same as the previous constructor, but nRotationSei stays 0.
        this.type = -1;
        this.codecId = codecID;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
        this.seiInfo = sSeiInfo;
        this.nFragmentId = nFragID;
    }

    /**
     * Minimal form: codecId, fragment id and rotation stay 0, seiInfo stays null, and type and
     * index stay -1.
     */
    public ThingCameraVideoFrame(int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
    }

    /**
     * Adds only seiInfo to the minimal form.
     */
    public ThingCameraVideoFrame(int nWidth, int nHeight, int nFrameRate, int nIsKeyframe, long nTimeStamp, long nProgress, long nduration, String sSeiInfo) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyframe;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nduration;
        this.seiInfo = sSeiInfo;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild frames from a Parcel and to create typed
     * arrays of them.
     */
    public static final Creator<ThingCameraVideoFrame> CREATOR = new Creator<ThingCameraVideoFrame>() {
        @Override
        public ThingCameraVideoFrame createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the exact order
            // writeToParcel wrote them.
            return new ThingCameraVideoFrame(in);
        }

        @Override
        public ThingCameraVideoFrame[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new ThingCameraVideoFrame[size];
        }
    };

    public int getCodecId() {
        return codecId;
    }

    public long getDuration() {
        return nDuration;
    }

    public int getFrameRate() {
        return nFrameRate;
    }

    public int getHeight() {
        return nHeight;
    }

    /**
     * Returned as the int that was received, not as a boolean; this class gives no meaning to
     * particular values.
     */
    public int getIsKeyFrame() {
        return nIsKeyFrame;
    }

    public long getProgress() {
        return nProgress;
    }

    public String getSeiInfo() {
        return seiInfo;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public int getWidth() {
        return nWidth;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public void setDuration(long nduration) {
        this.nDuration = nduration;
    }

    public void setFrameRate(int nFrameRate) {
        this.nFrameRate = nFrameRate;
    }

    public void setHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public void setIsKeyFrame(int nIsKeyframe) {
        this.nIsKeyFrame = nIsKeyframe;
    }

    public void setProgress(long nProgress) {
        this.nProgress = nProgress;
    }

    public void setSeiInfo(String sSeiInfo) {
        this.seiInfo = sSeiInfo;
    }

    public void setTimeStamp(long nTimeStamp) {
        this.nTimeStamp = nTimeStamp;
    }

    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: type, index, codec, width,
        // height, frame rate, key-frame flag, timestamp, duration, progress, SEI text, fragment id
        // and rotation. A new field must be added at the same position on both sides.
        dest.writeInt(type);
        dest.writeInt(index);
        dest.writeInt(codecId);
        dest.writeInt(nWidth);
        dest.writeInt(nHeight);
        dest.writeInt(nFrameRate);
        dest.writeInt(nIsKeyFrame);
        dest.writeLong(nTimeStamp);
        // Duration is written before progress, the reverse of their field declaration order. The
        // reader mirrors this, so swapping the order on only one side would exchange the two
        // values.
        dest.writeLong(nDuration);
        dest.writeLong(nProgress);
        dest.writeString(seiInfo);
        dest.writeInt(nFragmentId);
        dest.writeInt(nRotationSei);
    }

    public ThingCameraVideoFrame(Parcel in) {
        type = in.readInt();
        index = in.readInt();
        codecId = in.readInt();
        nWidth = in.readInt();
        nHeight = in.readInt();
        nFrameRate = in.readInt();
        nIsKeyFrame = in.readInt();
        nTimeStamp = in.readLong();
        nDuration = in.readLong();
        nProgress = in.readLong();
        // Parcel's string read gives back null when a null seiInfo was written, so a frame without
        // SEI text survives the round trip.
        seiInfo = in.readString();
        nFragmentId = in.readInt();
        nRotationSei = in.readInt();
    }

    @Override
    public String toString() {
        // seiInfo and nFragmentId are left out, so log output built from this string does not show
        // them.
        return "ThingVideoFrameInfo" + "{type=" + type + "index=" + index + "codecId= " + codecId + "nWidth=" + nWidth + ", nHeight=" + nHeight + ", nFrameRate=" + nFrameRate + ", nIsKeyFrame=" + nIsKeyFrame + ", nTimeStamp=" + nTimeStamp + ", nDuration=" + nDuration + ", nProgress=" + nProgress + ", nRotationSei=" +nRotationSei+ '}';

    }
    /**
     * Fragment id of a decoded frame; it stays 0 unless a decoded-frame constructor or the Parcel
     * constructor sets it.
     */
    public int nFragmentId;

    /**
     * Image rotation value; only the eleven-argument constructor and the Parcel read set it.
     */
    public int nRotationSei;
    /**
     * These fields are declared after the constructors, but Java runs field initializers before
     * any constructor body, so type and index start at -1 in every constructor.
     */
    public int type = -1;
    public int index = -1;
    public int codecId;
    public int nWidth;
    public int nHeight;
    public int nFrameRate;
    public int nIsKeyFrame;
    public long nTimeStamp;
    public long nProgress;
    public long nDuration;
    public String seiInfo;
}
