package com.tencent.ai.tvs.web;

import com.tencent.ai.tvs.web.tms.JsHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the web module that every TVSWebController reads.
 */
public final class TVSWeb {
    private static final Configuration CONFIGURATION = new Configuration();

    private TVSWeb() {
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    public static final class Configuration {
        private boolean enableBinding = true;
        private boolean refreshErrorFinish = false;
        private boolean defaultTitle = false;
        private String networkProbeUrl = "http://localhost/";
        private final List<JsHandle> jsHandles = new ArrayList<>();

        /** The page that TMSWebView fetches to tell whether it is online (a setting: this machine). */
        public String getNetworkProbeUrl() {
            return networkProbeUrl;
        }

        public Configuration setNetworkProbeUrl(String networkProbeUrl) {
            this.networkProbeUrl = networkProbeUrl;
            return this;
        }

        /** Whether logging in from a page binds the controller's device to the account. */
        public boolean isEnableBinding() {
            return enableBinding;
        }

        public Configuration setEnableBinding(boolean enableBinding) {
            this.enableBinding = enableBinding;
            return this;
        }

        /** Whether a failed token refresh closes the page. */
        public boolean isRefreshErrorFinish() {
            return refreshErrorFinish;
        }

        public Configuration setRefreshErrorFinish(boolean refreshErrorFinish) {
            this.refreshErrorFinish = refreshErrorFinish;
            return this;
        }

        /** Whether the page title is replaced by the user centre's default title. */
        public boolean isDefaultTitle() {
            return defaultTitle;
        }

        public Configuration setDefaultTitle(boolean defaultTitle) {
            this.defaultTitle = defaultTitle;
            return this;
        }

        public List<JsHandle> getJsHandles() {
            return new ArrayList<>(jsHandles);
        }

        public void registerJsHandle(JsHandle handle) {
            if (!jsHandles.contains(handle)) {
                jsHandles.add(handle);
            }
        }
    }
}
