/*
 * Carries a gateway id fixed at construction plus an optional Bundle of extra info that can be
 * attached later and read back, with no checks on either value.
 */
package com.calverex.stencil.event.type;

import android.os.Bundle;

public class DevControlPanelEventModel {
    private String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    private Bundle mExtraInfo;

    public void setExtraInfo(Bundle info) {
        mExtraInfo = info;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
