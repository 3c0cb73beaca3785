package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.api.MatterActivatorCallback;

import java.io.Serializable;

/**
 * @apiNote MatterActivator ConfigBuilder
 */
public class PairMatterBuilder implements Serializable {

    private SetupPayload setupPayload;
    private String ssid;
    private String password;
    private MatterActivatorCallback mListener;
    /**
     * This default is already in milliseconds: 100,000 ms, which is 100 s.
     */
    private long timeOut = 100 * 1000;
    private String token;

    /**
     * gateway id of commission device to be bound
     */
    private String gwId;

    /**
     * the commission device space id to be bound
     */
    private long spaceId;

    public String getSsid() {
        return ssid;
    }

    /**
     * Setters return this so calls can be chained, and no value is checked.
     */
    public PairMatterBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public PairMatterBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public MatterActivatorCallback getListener() {
        return mListener;
    }

    public PairMatterBuilder setListener(MatterActivatorCallback listener) {
        mListener = listener;
        return this;
    }


    /**
     * Always milliseconds, whether the value is the default or came from setTimeOut.
     */
    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Takes seconds and stores milliseconds, so setTimeOut(60) makes getTimeOut() return 60000.
     * Passing a millisecond value here multiplies it by 1000 a second time.
     */
    public PairMatterBuilder setTimeOut(long timeOut) {
        //转成毫秒
        this.timeOut = timeOut * 1000;
        return this;
    }

    public String getToken() {
        return token;
    }

    public PairMatterBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public SetupPayload getSetupPayload() {
        return setupPayload;
    }

    public PairMatterBuilder setSetupPayload(SetupPayload setupPayload) {
        this.setupPayload = setupPayload;
        return this;
    }

    /**
     * Get the gateway id of commission device to be bound
     */
    public String getGwId() {
        return gwId;
    }

    /**
     * Set the gateway id of commission device to be bound
     */
    public PairMatterBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    /**
     * Get the commission device space id to be bound
     */
    public long getSpaceId() {
        return spaceId;
    }

    /**
     * Set the commission device space id to be bound
     */
    public PairMatterBuilder setSpaceId(long spaceId) {
        // Left at 0 unless set.
        this.spaceId = spaceId;
        return this;
    }

    @Override
    public String toString() {
        return "PairMatterBuilder{" +
                "setupPayload=" + setupPayload +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", timeOut=" + timeOut +
                ", token='" + token + '\'' +
                ", gwId='" + gwId + '\'' +
                ", spaceId=" + spaceId +
                '}';
    }
}
