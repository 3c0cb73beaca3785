package com.calverex.smart.ipc.panel.api.bean;

import java.util.List;

/**
 * A camera's value-added service config (e.g. AI package detection): whether the device has the
 * service, and its config items by code with their states (1 on).
 */
public class IPCServiceConfigBean {
    private boolean isHadService;
    private List<ConfigItem> configItemList;

    public boolean isHadService() {
        return isHadService;
    }

    public void setHadService(boolean hadService) {
        isHadService = hadService;
    }

    public List<ConfigItem> getConfigItemList() {
        return configItemList;
    }

    public void setConfigItemList(List<ConfigItem> configItemList) {
        this.configItemList = configItemList;
    }

    public static class ConfigItem {
        private String configCode;
        private int configState;

        public String getConfigCode() {
            return configCode;
        }

        public void setConfigCode(String configCode) {
            this.configCode = configCode;
        }

        public int getConfigState() {
            return configState;
        }

        public void setConfigState(int configState) {
            this.configState = configState;
        }
    }
}
