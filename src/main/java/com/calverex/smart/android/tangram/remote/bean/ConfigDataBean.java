/*
 * Parsed remote config response holding its output items. After construction or setOutput(null),
 * getOutput returns an empty list rather than null.
 */
package com.calverex.smart.android.tangram.remote.bean;

import java.util.ArrayList;
import java.util.List;

public class ConfigDataBean {

    private List<ReturnBeanItem> output = new ArrayList<>();

    public List<ReturnBeanItem> getOutput() {
        return output;
    }

    public void setOutput(List<ReturnBeanItem> output) {
        this.output = output == null ? new ArrayList<ReturnBeanItem>() : output;
    }
}
