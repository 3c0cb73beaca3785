/*
 * Carries the format and timing of one audio frame (channel count, sample rate, bit width, stream
 * timestamp, playback progress and duration) so it can be passed through a Parcel. The parcel
 * holds only the first four of these values. writeToParcel and the Parcel constructor handle them
 * in the same order.
 */
package com.calverex.smart.camera.camerasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingAudioFrameInfo implements Parcelable {
    public int getChannelNum() {
        return nChannelNum;
    }

    public void setChannelNum(int channelNum) {
        nChannelNum = channelNum;
    }

    public int getSampleRate() {
        return nSampleRate;
    }

    public void setSampleRate(int sampleRate) {
        nSampleRate = sampleRate;
    }

    public int getBitWidth() {
        return nBitWidth;
    }

    public void setBitWidth(int bitWidth) {
        nBitWidth = bitWidth;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        nTimeStamp = timeStamp;
    }

    public int nChannelNum;
    public int nSampleRate;
    public int nBitWidth;
    public long nTimeStamp;//记录流的时间

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long progress;//记录播放的时间
    public long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Takes the sample rate before the channel count, which differs from the parcel order, so
     * callers must follow this signature. progress and duration stay 0.
     */
    public ThingAudioFrameInfo(int nSampleRate, int nChannelNum, int nBitWidth,long nTimeStamp) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
    }


    public ThingAudioFrameInfo(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
        this.progress = progress;
        this.duration = duration;
    }

    /**
     * Reads must follow writeToParcel's order exactly: channel count, sample rate, bit width, then
     * timestamp. Adding a value means changing both methods together.
     */
    protected ThingAudioFrameInfo(Parcel in) {
        nChannelNum = in.readInt();
        nSampleRate = in.readInt();
        nBitWidth = in.readInt();
        nTimeStamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nChannelNum);
        dest.writeInt(nSampleRate);
        dest.writeInt(nBitWidth);
        dest.writeLong(nTimeStamp);
    }

    /**
     * Used by the Parcelable framework to rebuild single instances or arrays of them.
     */
    public static final Creator<ThingAudioFrameInfo> CREATOR = new Creator<ThingAudioFrameInfo>() {
        @Override
        public ThingAudioFrameInfo createFromParcel(Parcel in) {
            return new ThingAudioFrameInfo(in);
        }

        @Override
        public ThingAudioFrameInfo[] newArray(int size) {
            return new ThingAudioFrameInfo[size];
        }
    };
}
