package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A family as the family pages take it: its home id and whether the user may manage it.
 */
public class FamilyBean implements Serializable {
    private long homeId;
    private String familyName;
    private boolean familyManagerPower;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public boolean isFamilyManagerPower() {
        return familyManagerPower;
    }

    public void setFamilyManagerPower(boolean familyManagerPower) {
        this.familyManagerPower = familyManagerPower;
    }
}
