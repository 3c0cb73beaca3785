/*
 * Describes one video frame: codec, size, frame rate, key-frame flag, stream timestamp, playback
 * progress and duration, and SEI text. It also holds a display size, a first-frame flag, a
 * fragment id, and a type and index. Instances are filled through one of the constructors or the
 * public fields and setters. They cross a Parcel carrying the values from codec id through SEI
 * text. type and index start at -1, so an unset value can be told apart from 0.
 */
package com.calverex.smart.camera.camerasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingVideoFrameInfo implements Parcelable {


    public int getCodecId() {
        return codecId;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    /**
     * Stays 0 unless set by the nine-argument constructor, the setter or the parcel.
     */
    public int codecId;
    public int nWidth;//画面宽度
    public int nHeight;//画面高度
    public int nFrameRate;//帧率
    public int nIsKeyFrame;//是否为关键帧
    public long nTimeStamp;//记录流的时间
    public long nDuration;
    /**
     * Declared, and parcelled, with duration before progress, while every constructor takes
     * progress before duration.
     */
    public long nProgress;

    public String getSeiInfo() {
        return seiInfo;
    }

    public void setSeiInfo(String seiInfo) {
        this.seiInfo = seiInfo;
    }

    public String seiInfo;

    public int getnRotationSei() {
        return nRotationSei;
    }

    public void setnRotationSei(int nRotationSei) {
        this.nRotationSei = nRotationSei;
    }

    public int nRotationSei;

    public int getWidth() {
        return nWidth;
    }

    public void setWidth(int width) {
        nWidth = width;
    }

    public int getHeight() {
        return nHeight;
    }

    public void setHeight(int height) {
        nHeight = height;
    }

    public int getFrameRate() {
        return nFrameRate;
    }

    public void setFrameRate(int frameRate) {
        nFrameRate = frameRate;
    }

    public int getIsKeyFrame() {
        return nIsKeyFrame;
    }

    public void setIsKeyFrame(int isKeyFrame) {
        nIsKeyFrame = isKeyFrame;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.nTimeStamp = timeStamp;
    }

    public long getDuration() {
        return nDuration;
    }

    public void setDuration(long duration) {
        this.nDuration = duration;
    }

    public long getProgress() {
        return nProgress;
    }

    public void setProgress(long progress) {
        this.nProgress = progress;
    }

    /**
     * Leaves codecId at 0 and seiInfo null. The last two arguments are progress, then duration.
     */
    public ThingVideoFrameInfo(int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
    }

    public ThingVideoFrameInfo(int codecId, int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
        this.codecId = codecId;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
        this.seiInfo = seiInfo;
    }

    /**
     * Same as the nine-argument form without codecId, which stays 0.
     */
    public ThingVideoFrameInfo(int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
        this.seiInfo = seiInfo;
    }

    /**
     * Reads in exactly writeToParcel's order: the codec id, width, height, frame rate and
     * key-frame flag as ints, then timestamp, duration and progress as longs, then the SEI text.
     * The two methods must change together.
     */
    protected ThingVideoFrameInfo(Parcel in) {

        codecId = in.readInt();
        nWidth = in.readInt();
        nHeight = in.readInt();
        nFrameRate = in.readInt();
        nIsKeyFrame = in.readInt();
        nTimeStamp = in.readLong();
        nDuration = in.readLong();
        nProgress = in.readLong();
        seiInfo = in.readString();
    }

    public static final Creator<ThingVideoFrameInfo> CREATOR = new Creator<ThingVideoFrameInfo>() {
        @Override
        public ThingVideoFrameInfo createFromParcel(Parcel in) {
            return new ThingVideoFrameInfo(in);
        }

        @Override
        public ThingVideoFrameInfo[] newArray(int size) {
            return new ThingVideoFrameInfo[size];
        }
    };


    /**
     * Leaves every numeric field at 0 and seiInfo null, except type and index, which start at -1.
     */
    public ThingVideoFrameInfo() {

    }

    @Override
    public String toString() {
        return "ThingVideoFrameInfo{" +
                "codecId= "+ codecId+
                "nWidth=" + nWidth +
                ", nHeight=" + nHeight +
                ", nFrameRate=" + nFrameRate +
                ", nIsKeyFrame=" + nIsKeyFrame +
                ", nTimeStamp=" + nTimeStamp +
                ", nDuration=" + nDuration +
                ", nProgress=" + nProgress +
                ", type=" + type +
                ", index=" + index +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints first, then longs, then the string; the Parcel constructor depends on this exact
        // sequence.
        dest.writeInt(codecId);
        dest.writeInt(nWidth);
        dest.writeInt(nHeight);
        dest.writeInt(nFrameRate);
        dest.writeInt(nIsKeyFrame);
        dest.writeLong(nTimeStamp);
        dest.writeLong(nDuration);
        dest.writeLong(nProgress);
        dest.writeString(seiInfo);
    }

    public int getShowWidth() {
        return showWidth;
    }

    public void setShowWidth(int showWidth) {
        this.showWidth = showWidth;
    }

    public int getShowHeight() {
        return showHeight;
    }

    public void setShowHeight(int showHeight) {
        this.showHeight = showHeight;
    }

    /**
     * Display size, kept separate from nWidth and nHeight and set through these fields or their
     * setters.
     */
    public int showWidth;
    public int showHeight;
    public boolean firstFrame;

    public boolean isFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    /**
     * 码流分片ID
     *
     * @return the id of fragment
     */
    public int getFragmentId() {
        return nFragmentId;
    }

    /**
     * 设置码流分片Id
     *
     * @param id the id to set for this fragment frame
     */
    public void setFragmentId(int id) {
        nFragmentId = id;
    }

    /**
     * Defaults to 0 and is set only through the field or setFragmentId.
     */
    public int nFragmentId;

    ///  记录原始视频索引
    final int defaultType = -1;
    /**
     * Starts at -1 through defaultType, so an unassigned type is distinguishable from 0.
     */
    public int type = defaultType;
    /**
     * Starts at -1, so 0 can be a real position.
     */
    public int index = -1;

    /**
     * 视频类型
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 分片视频索引
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
