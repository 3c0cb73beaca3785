package com.calverex.smart.activator.core.kit.bean;

/**
 * A gateway's pairing properties as the cloud tells them: whether it takes the home's new sub-devices
 * by itself (auto relation) and how many sub-devices of each kind it still takes.
 */
public class GatewayPropertyBean {
    private String gwId;
    private boolean gwAutoRelation;
    private SubMaximum subMaximum;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public boolean isGwAutoRelation() {
        return gwAutoRelation;
    }

    public void setGwAutoRelation(boolean gwAutoRelation) {
        this.gwAutoRelation = gwAutoRelation;
    }

    public SubMaximum getSubMaximum() {
        return subMaximum;
    }

    public void setSubMaximum(SubMaximum subMaximum) {
        this.subMaximum = subMaximum;
    }

    /** The sub-devices a gateway still takes, by kind (blu: Bluetooth). */
    public static class SubMaximum {
        public int blu;

        public int getBlu() {
            return blu;
        }

        public void setBlu(int blu) {
            this.blu = blu;
        }
    }

    @Override
    public String toString() {
        return "GatewayPropertyBean{gwId=" + gwId + ", autoRelation=" + gwAutoRelation + ", blu=" + (subMaximum == null ? null : subMaximum.blu) + "}";
    }
}
