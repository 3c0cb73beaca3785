package com.calverex.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.calverex.smart.jsbridge.jscomponent.databus.SimpleDataBus;

/**
 * What a popup page's bridge knows: its popup id, the data it was created with, the activity it
 * shows over and the bus back to the page that showed it.
 */
public class NestedContextWrap {
    private final String popId;
    private final Object data;
    private final Activity activity;
    private final SimpleDataBus simpleDataBus;

    public NestedContextWrap(String popId, Object data, Activity activity, SimpleDataBus simpleDataBus) {
        this.popId = popId;
        this.data = data;
        this.activity = activity;
        this.simpleDataBus = simpleDataBus;
    }

    public String getPopId() {
        return popId;
    }

    public Object getData() {
        return data;
    }

    public Activity getActivity() {
        return activity;
    }

    public SimpleDataBus getSimpleDataBus() {
        return simpleDataBus;
    }
}
