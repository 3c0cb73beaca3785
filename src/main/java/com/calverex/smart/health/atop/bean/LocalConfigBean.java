package com.calverex.smart.health.atop.bean;

import java.util.ArrayList;

/**
 * How a product's dps become health data: one entry a health type.
 */
public class LocalConfigBean {
    private ArrayList<ConfigDetailVO> config;

    public ArrayList<ConfigDetailVO> getConfig() {
        return config;
    }

    public void setConfig(ArrayList<ConfigDetailVO> config) {
        this.config = config;
    }
}
