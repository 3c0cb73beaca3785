// Stand-in for the SDK's panel bundle downloader (RN and H5 panel packages from the cloud's CDN): the
// stand-in cloud serves no panel packages, so every download ends with PANEL_NOT_SERVED.
package com.calverex.stencil.global.model;

import android.os.Handler;
import android.os.Looper;

public class ThingUIDownloader {

    public static final String PANEL_NOT_SERVED = "PANEL_NOT_SERVED";

    public interface IUIDownloaderListener {
        void onError(Builder builder, String code, String error);

        void onSuccess(Builder builder);

        void onProgress(Builder builder, int progress);
    }

    private final Builder builder;
    private IUIDownloaderListener listener;
    private volatile boolean destroyed;

    private ThingUIDownloader(Builder builder) {
        this.builder = builder;
    }

    public void setListener(IUIDownloaderListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK's downloader does, unless destroyed meanwhile. */
    public void startDownload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onError(builder, PANEL_NOT_SERVED, "no panel package " + builder.getUIDirName());
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }

    public static class Builder {
        private Object tag;
        private String uiType;
        private String uiPhase;
        private String appRNVersion;
        private String uiId;
        private String uiVersion;
        private IUIDownloaderListener downloaderListener;

        public Builder setTag(Object tag) { this.tag = tag; return this; }
        public Object getTag() { return tag; }
        public Builder setUiType(String uiType) { this.uiType = uiType; return this; }
        public Builder setUiPhase(String uiPhase) { this.uiPhase = uiPhase; return this; }
        public Builder setAppRNVersion(String appRNVersion) { this.appRNVersion = appRNVersion; return this; }
        public Builder setUiId(String uiId) { this.uiId = uiId; return this; }
        public Builder setUiVersion(String uiVersion) { this.uiVersion = uiVersion; return this; }
        public Builder setDownloaderListener(IUIDownloaderListener listener) { this.downloaderListener = listener; return this; }
        public IUIDownloaderListener getDownloaderListener() { return downloaderListener; }

        /** The panel's folder name: its id, version and the RN version it needs. */
        public String getUIDirName() {
            return uiId + "_" + uiVersion + (appRNVersion == null ? "" : "_" + appRNVersion);
        }

        public ThingUIDownloader build() {
            return new ThingUIDownloader(this);
        }
    }
}
