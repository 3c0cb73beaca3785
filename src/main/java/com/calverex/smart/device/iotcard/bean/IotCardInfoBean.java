/*
 * Plain data holder for an IoT card's status: the card's iccid, three nullable Long traffic
 * figures (total, used, remaining), a flowOut flag and an exceedLimit value. Each one is a public
 * field with a matching getter and setter.
 */
package com.calverex.smart.device.iotcard.bean;

public class IotCardInfoBean {

    /**
     * iccid
     */
    public String iccid;

    /**
     * 总流量
     */
    public Long usable;
    /**
     * 已用流量
     */
    public Long used;
    /**
     * 剩余流量
     */
    public Long surplus;

    /**
     * A primitive, so it reads false when never set, unlike the Long fields.
     */
    public boolean flowOut;

    /**
     * A boxed Long like the traffic fields, so it may be null; unboxing it without a check can
     * throw.
     */
    public Long exceedLimit;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public Long getUsable() {
        return usable;
    }

    public void setUsable(Long usable) {
        this.usable = usable;
    }

    public Long getUsed() {
        return used;
    }

    public void setUsed(Long used) {
        this.used = used;
    }

    public Long getSurplus() {
        return surplus;
    }

    public void setSurplus(Long surplus) {
        this.surplus = surplus;
    }

    public boolean isFlowOut() {
        return flowOut;
    }

    public void setFlowOut(boolean flowOut) {
        this.flowOut = flowOut;
    }

    public Long getExceedLimit() {
        return exceedLimit;
    }

    public void setExceedLimit(Long exceedLimit) {
        this.exceedLimit = exceedLimit;
    }
}
