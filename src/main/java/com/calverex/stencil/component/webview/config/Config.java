/*
 * Downloads a remote configuration no more than once per interval and keeps it in the
 * "WVConfigStorage" store under keys prefixed by the concrete subclass's class name. updateConfig
 * checks an in-progress flag and the stored last-update time, then passes the URL from
 * getConfigUrl to the shared ConnectManager. The callback decodes the bytes as UTF-8, asks
 * needSaveConfig whether to keep them, writes them through saveConfigFile and records the current
 * time. readConfigFile returns whatever was last saved.
 */
package com.calverex.stencil.component.webview.config;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.connect.ConnectManager;
import com.calverex.stencil.component.webview.connect.HttpConnectListener;
import com.calverex.stencil.component.webview.connect.HttpResponse;
import com.calverex.stencil.component.webview.util.ConfigStorage;

import java.io.UnsupportedEncodingException;

public abstract class Config {
    protected static final String TAG = Config.class.getSimpleName();

    /**
     * 配置存储名称
     */
    protected static final String SPNAME = "WVConfigStorage";

    /**
     * 正在更新中
     */
    private boolean isUpdating = false;

    /**
     * 是否需要更新：
     * isFirstUpdateConfig 为 true 时，时间限制为：半小时内不更新。
     * 否则，时间限制为：6小时内不更新。
     */
    protected boolean isNeedUpdate(boolean isFirstUpdateConfig) {
        long updateTime = ConfigStorage.getLongVal(SPNAME, getStorageKeyPrefix() + "wv-time");
        long timeValue = System.currentTimeMillis() - updateTime;
        long updateInterval = isFirstUpdateConfig ? 30 * 60 * 1000 : 6 * 60 * 60 * 1000;
        // Intervals are 1,800,000 ms when first, else 21,600,000 ms; a save 2 hours ago (7,200,000
        // ms) is due only when first, and a negative difference from a clock set back also counts
        // as due.
        return timeValue > updateInterval || timeValue < 0;
    }


    /**
     * 更新配置。有一定的逻辑控制，如果还不到更新时间，或是已经在更新中，那么不会真正执行更新
     * @param isFirstUpdateConfig 是：更新间隔为半小时
     *                               否：更新间隔为6小时
     */
    public void updateConfig(boolean isFirstUpdateConfig) {
        if (isUpdating) {
            return;
        }

        if (!isNeedUpdate(isFirstUpdateConfig)) {
            return;
        }

        if (SmartLog.getLogStatus()) {
            SmartLog.d(TAG, "doUpdateConfig: " + getConfigUrl());
        }

        // Set before the request starts, so a second call made while the download is in flight
        // returns at the isUpdating check.
        isUpdating = true;
        ConnectManager.getInstance().connect(getConfigUrl(), new HttpConnectListener<HttpResponse>() {
            @Override
            public void onFinish(HttpResponse data, int token) {
                // An empty response clears the flag but leaves the stored time unchanged, so a
                // later call is still due.
                if (data == null || data.getData() == null) {
                    isUpdating = false;
                    return;
                }

                try {
                    String content = new String(data.getData(), "utf-8");
                    if (SmartLog.getLogStatus()) {
                        // Inside the listener, this is the anonymous listener object, so the
                        // logged class name is the listener's.
                        SmartLog.d(TAG, "callback: Download config successfully.\nclass = " +
                                this.getClass().getName() + "\ncontent=" + content);
                    }
                    if (Config.this.needSaveConfig(content)) {
                        Config.this.saveConfigFile(content);
                    }
                    // The time is recorded even when needSaveConfig declined the content, so a
                    // rejected download still restarts the interval.
                    ConfigStorage.putLongVal(SPNAME, getStorageKeyPrefix() + "wv-time", System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    // On a decoding failure the stored time is not updated.
                    SmartLog.e(TAG, "config encoding error. " + e.getMessage());
                } finally {
                    // Runs on every exit from onFinish, including the encoding failure.
                    isUpdating = false;
                }
            }
        });
    }


    /**
     * 判断下载的配置内容是否需要保存
     *
     * @return true 表示需要保存，false表示不需要保存
     */
    protected abstract boolean needSaveConfig(String content);


    /**
     * 读取配置内容
     */
    protected String readConfigFile() {
        return ConfigStorage.getStringVal(SPNAME, getStorageKeyPrefix() + "wv-data");
    }

    /**
     * 保存配置内容到本地
     */
    protected void saveConfigFile(String content) {
        ConfigStorage.putStringVal(SPNAME, getStorageKeyPrefix() + "wv-data", content);
    }

    protected abstract String getConfigUrl();

    /**
     * Using the runtime class name gives each subclass its own "wv-time" and "wv-data" entries in
     * the shared store.
     */
    private String getStorageKeyPrefix() {
        return this.getClass().getName();
    }
}
